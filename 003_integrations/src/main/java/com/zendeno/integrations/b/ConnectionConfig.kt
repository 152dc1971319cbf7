/*
 * Default per-connection settings, each an open method a subclass can override: both descriptor
 * kinds go by id, and serializers come from KryoSerializerFactory.
 */
package com.zendeno.integrations.b

import com.esotericsoftware.kryo.factories.SerializerFactory

open class ConnectionConfig {
    /** Whether a class descriptor goes by its id alone once it has gone in full. */
    open fun classesById() = true

    /** Whether a method descriptor goes by its id alone once it has gone in full. */
    open fun methodsById() = true

    open fun serializerFactoryClass(): Class<out SerializerFactory> = KryoSerializerFactory::class.java
}

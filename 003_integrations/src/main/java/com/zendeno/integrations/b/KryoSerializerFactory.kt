/*
 * Chooses a Kryo serializer for each requested type: File, ClassDescriptor and MethodDescriptor
 * get their own serializers, and every other type goes to GenericSerializer. The ID sets and
 * descriptor maps belong to the factory instance, so each descriptor serializer it creates for a
 * given kind is handed the same set and map as the earlier ones.
 */
package com.zendeno.integrations.b

import com.esotericsoftware.kryo.Kryo
import com.esotericsoftware.kryo.Serializer
import com.esotericsoftware.kryo.factories.SerializerFactory
import com.zendeno.integrations.data.ClassDescriptor
import com.zendeno.integrations.data.MethodDescriptor
import gnu.trove.map.hash.TLongObjectHashMap
import gnu.trove.set.hash.TLongHashSet
import java.io.File

open class KryoSerializerFactory(protected val context: ProtocolContext) : SerializerFactory {
    /**
     * Class IDs tracked by the class descriptor serializer.
     */
    protected val classIds = TLongHashSet()

    /**
     * Method IDs tracked by the method descriptor serializer.
     */
    protected val methodIds = TLongHashSet()

    /**
     * Private maps keyed by long ID, each passed with the matching ID set only to the descriptor
     * serializer of the same kind.
     */
    private val classDescriptors = TLongObjectHashMap<ClassDescriptor>()
    private val methodDescriptors = TLongObjectHashMap<MethodDescriptor>()

    /**
     * The else branch casts the type to Class<Any> so that GenericSerializer can be built for any
     * type Kryo asks about.
     */
    override fun makeSerializer(kryo: Kryo, type: Class<*>): Serializer<*> = when (type) {
        File::class.java -> FileSerializer()
        ClassDescriptor::class.java -> {
            ClassDescriptorSerializer(kryo, type, context, classIds, classDescriptors, ClassDescriptor.UNKNOWN)
        }
        MethodDescriptor::class.java -> {
            MethodDescriptorSerializer(kryo, context, methodIds, methodDescriptors, MethodDescriptor.UNKNOWN)
        }
        else -> GenericSerializer<Any>(kryo, type as Class<Any>, context)
    }
}

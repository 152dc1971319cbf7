/*
 * Serializes an object by reflection as the ordered values of its annotated fields, filtered by
 * the protocol version in the shared context, and rebuilds it on read.
 */
package com.zendeno.integrations.b

import com.esotericsoftware.kryo.Kryo
import com.esotericsoftware.kryo.Serializer
import com.esotericsoftware.kryo.io.Input
import com.esotericsoftware.kryo.io.Output
import com.zendeno.integrations.commands.PostProcessable
import com.zendeno.integrations.commands.Serialize
import java.lang.reflect.Field
import java.lang.reflect.Modifier

/**
 * Writes the @Serialize fields of a class and its superclasses that the negotiated version carries,
 * each with its class, so nulls, subclasses and generic values arrive as sent.
 */
open class GenericSerializer<T>(kryo: Kryo, type: Class<T>, protected val context: ProtocolContext) : Serializer<T>() {
    /**
     * Superclass fields come first, and each class's fields are sorted by name because
     * getDeclaredFields has no fixed order. Both ends must build the same list.
     */
    private val fields: List<Pair<Field, Int>> =
        generateSequence<Class<*>>(type) { it.superclass }.toList().asReversed().flatMap { c ->
            c.declaredFields.filter { !Modifier.isStatic(it.modifiers) && it.isAnnotationPresent(Serialize::class.java) }
                .sortedBy { it.name }
                .map { it.isAccessible = true; it to it.getAnnotation(Serialize::class.java).value }
        }

    override fun write(kryo: Kryo, output: Output, obj: T) {
        for ((field, version) in fields) {
            // A field marked with a higher version than the context's is skipped on both sides, so
            // both must hold the same protocolVersion.
            if (version <= context.protocolVersion) kryo.writeClassAndObject(output, field.get(obj))
        }
    }

    override fun read(kryo: Kryo, input: Input, type: Class<T>): T {
        val obj = kryo.newInstance(type)
        // Registering obj before reading its fields lets fields that refer back to it resolve to
        // this instance.
        kryo.reference(obj)
        for ((field, version) in fields) {
            if (version <= context.protocolVersion) field.set(obj, kryo.readClassAndObject(input))
        }
        if (obj is PostProcessable) obj.postProcessCreation()
        return obj
    }
}

/*
 * Applies ClassDescriptorSerializer's id caching to MethodDescriptor, switched by the context's
 * methodsById instead of classesById. The id set and descriptor map it uses are passed in.
 */
package com.zendeno.integrations.b

import com.esotericsoftware.kryo.Kryo
import com.zendeno.integrations.data.MethodDescriptor
import gnu.trove.map.hash.TLongObjectHashMap
import gnu.trove.set.hash.TLongHashSet

class MethodDescriptorSerializer(
    kryo: Kryo,
    context: ProtocolContext,
    ids: TLongHashSet,
    descriptors: TLongObjectHashMap<MethodDescriptor>,
    unknown: MethodDescriptor
) : ClassDescriptorSerializer<MethodDescriptor>(kryo, MethodDescriptor::class.java, context, ids, descriptors, unknown) {

    override val byId get() = context.methodsById
}

/*
 * Extends GenericSerializer with an id cache. Each write puts a long id and a full-or-not flag
 * before the fields, and each full read is remembered so that later bare ids resolve to the same
 * object.
 */
package com.zendeno.integrations.b

import com.esotericsoftware.kryo.Kryo
import com.esotericsoftware.kryo.io.Input
import com.esotericsoftware.kryo.io.Output
import com.zendeno.integrations.data.IdObject
import gnu.trove.map.hash.TLongObjectHashMap
import gnu.trove.set.hash.TLongHashSet

/**
 * A descriptor goes in full the first time its id is written, then by the id alone; the reader
 * keeps what it read by id and answers an id it doesn't hold with unknown.
 */
open class ClassDescriptorSerializer<T : IdObject>(
    kryo: Kryo,
    type: Class<*>,
    context: ProtocolContext,
    private val ids: TLongHashSet,
    private val descriptors: TLongObjectHashMap<T>,
    private val unknown: T
) : GenericSerializer<T>(kryo, type as Class<T>, context) {

    protected open val byId get() = context.classesById

    override fun write(kryo: Kryo, output: Output, obj: T) {
        // ids.add returns true only for an unseen id and runs even with byId off. Example: id 5 is
        // written full, and the next id 5 goes bare.
        val full = ids.add(obj.id) || !byId
        output.writeLong(obj.id)
        output.writeBoolean(full)
        if (full) super.write(kryo, output, obj)
    }

    override fun read(kryo: Kryo, input: Input, type: Class<T>): T {
        val id = input.readLong()
        if (!input.readBoolean()) return descriptors.get(id) ?: unknown
        // A full read replaces any earlier object stored under that id.
        return super.read(kryo, input, type).also { descriptors.put(id, it) }
    }

    fun invalidate(ids: Collection<Long>) {
        ids.forEach { this.ids.remove(it) }
    }
}

/*
 * Describes a method by id, name, signature and owning class descriptor. The private constructor
 * and both placeholders point at ClassDescriptor.UNKNOWN.
 */
package com.zendeno.integrations.data

import com.zendeno.integrations.commands.Serialize

@Serialize
class MethodDescriptor(
        id: Long,
        @Serialize
        val name: String,
        @Serialize
        val signature: String,
        @Serialize
        val classDescriptor: ClassDescriptor
) : IdObject(id) {

    private constructor() : this(0, "", "", ClassDescriptor.UNKNOWN)

    override fun toString(): String {
        return "MethodDescriptor(name='$name', signature='$signature', class=${classDescriptor.name})"
    }

    companion object {
        /**
         * UNKNOWN and SELF both use id 0, signature "()V" and the unknown class, and differ only
         * in name.
         */
        val UNKNOWN = MethodDescriptor(0, "<unknown>", "()V", ClassDescriptor.UNKNOWN)
        val SELF = MethodDescriptor(0, "<self>", "()V", ClassDescriptor.UNKNOWN)
    }
}

/*
 * Describes a class by id, name, lambdaStart and lambdaContiguous, each serialized field by field.
 * UNKNOWN is a shared placeholder with id 0 and lambdaStart -1, used as the fallback class.
 */
package com.zendeno.integrations.data

import com.zendeno.integrations.commands.Serialize

@Serialize
class ClassDescriptor(
        id: Long,
        @Serialize
        val name: String,

        @Serialize
        val lambdaStart: Int,

        @Serialize(2)
        val lambdaContiguous: Boolean
) : IdObject(id) {
    private constructor() : this(0, "", 0, true)

    override fun toString(): String {
        return "ClassDescriptor(name='$name')"
    }

    companion object {
        val UNKNOWN = ClassDescriptor(0, "unknown", -1, true)
    }
}

/*
 * Wraps a method descriptor of generic type T with serialized count, value and selfValue totals.
 * It also holds a transient edge list, which MethodGraph.postProcessCreation fills with both
 * incoming and outgoing edges. Equality and hash code depend only on the descriptor, so the
 * counters and edges are ignored.
 */
package com.zendeno.integrations.data

import com.zendeno.integrations.commands.MethodDescField
import com.zendeno.integrations.commands.Serialize

@Serialize
class MethodNode<T>(@MethodDescField @Serialize val methodDescriptor: T) {

    private constructor() : this(MethodDescriptor.UNKNOWN as T)

    @Serialize
    var count: Long = 0
    @Serialize
    var value: Long = 0
    @Serialize
    var selfValue: Long = 0

    // transient
    val edges = mutableListOf<MethodEdge<T>>()

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false

        other as MethodNode<*>

        if (methodDescriptor != other.methodDescriptor) return false

        return true
    }

    override fun hashCode(): Int {
        return methodDescriptor.hashCode()
    }

    override fun toString(): String {
        return "Node(methodDescriptor=$methodDescriptor, count=$count, value=$value, selfValue=$selfValue)"
    }
}

/*
 * Represents a directed call from one method node to another at a line number. It carries
 * serialized count and value totals and a transient algoData slot. Identity is only the pair of
 * endpoint nodes, so two edges between the same nodes but at different lines are equal. Such edges
 * can be merged with += to sum their totals.
 */
package com.zendeno.integrations.data

import com.zendeno.integrations.commands.Serialize

@Serialize
class MethodEdge<T>(
        @Serialize
        val startNode: MethodNode<T>,
        @Serialize
        val endNode: MethodNode<T>,
        @Serialize
        val lineNumber: Short
) {

    /**
     * The unchecked casts let the generic no-argument constructor reuse unknownMethodNode for both
     * ends.
     */
    private constructor() : this(unknownMethodNode as MethodNode<T>, unknownMethodNode as MethodNode<T>, 0)

    @Serialize
    var count: Long = 0
    @Serialize
    var value: Long = 0

    /**
     * Transient data that is not part of the server response and can be used for per-edge data
     */
    var algoData: Any? = null

    /**
     * Merges the data from another edge into this edge
     */
    operator fun plusAssign(methodEdge: MethodEdge<T>) {
        this.count += methodEdge.count
        this.value += methodEdge.value

        // Keeps the existing algoData and takes the other edge's value only when this edge has
        // none.
        if (algoData == null && methodEdge.algoData != null) {
            algoData = methodEdge.algoData
        }
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false

        other as MethodEdge<*>

        if (startNode != other.startNode) return false
        if (endNode != other.endNode) return false

        return true
    }

    /**
     * Combines only the start and end node hashes so that it stays consistent with equals.
     */
    override fun hashCode(): Int {
        var result = startNode.hashCode()
        result = 31 * result + endNode.hashCode()
        return result
    }

    override fun toString(): String {
        return "Edge(startNode=$startNode, endNode=$endNode, count=$count, value=$value)"
    }
}

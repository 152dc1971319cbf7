/*
 * Holds serialized lists of method nodes and edges. After creation, postProcessCreation links each
 * edge into the transient edge lists of both its endpoint nodes.
 */
package com.zendeno.integrations.data

import com.zendeno.integrations.commands.PostProcessable
import com.zendeno.integrations.commands.Serialize

@Serialize
open class MethodGraph<T>(
        @Serialize
        val nodes: List<MethodNode<T>>,
        @Serialize
        val edges: List<MethodEdge<T>>
) : PostProcessable {

    private constructor() : this(emptyList(), emptyList())

    override fun toString(): String {
        return "MethodGraph(nodes=${nodes.joinToString("\n")}\n\nedges=${edges.joinToString("\n")})"
    }

    /**
     * Must run once only, because a second call appends every edge again. A self-call edge whose
     * two ends are the same node lands in that node's list twice.
     */
    override fun postProcessCreation() {
        edges.forEach { edge ->
            edge.startNode.edges.add(edge)
            edge.endNode.edges.add(edge)
        }
    }
}

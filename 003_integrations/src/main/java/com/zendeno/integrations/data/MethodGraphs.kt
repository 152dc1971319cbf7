/*
 * Single shared instances: an empty method graph and a node for MethodDescriptor.UNKNOWN.
 */
package com.zendeno.integrations.data

val emptyMethodGraph = MethodGraph<MethodDescriptor>(emptyList(), emptyList())

val unknownMethodNode = MethodNode(MethodDescriptor.UNKNOWN)

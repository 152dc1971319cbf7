package com.zendeno.integrations.data

val emptyMethodGraph = MethodGraph<MethodDescriptor>(emptyList(), emptyList())

val unknownMethodName = MethodNode(MethodDescriptor.UNKNOWN)

/*
 * Shared defaults: an empty AllocSelection, and a CPU configuration covering all threads with
 * instrumentation on.
 */
package com.zendeno.integrations.commands

val noAllocSelection = AllocSelection()

val emptyGraphConfiguration = GraphConfiguration.CpuConfiguration(threadStatus = ThreadStatus.ALL, instrumentation = true, threadDescription = null)

/*
 * Describes how a method graph is viewed. Every configuration carries a root method list, a view
 * filter string and removal entries. Each sealed subclass adds the fields for its data kind and
 * reports that kind through dataType. The subclasses default root and removalEntries to empty
 * lists and viewFilter to an empty string, so callers can pass only the kind-specific fields.
 */
package com.zendeno.integrations.commands

import com.zendeno.integrations.data.MethodDescriptor

@Serialize sealed class GraphConfiguration(@Serialize val root: List<@Serialize MethodDescriptor>, @Serialize
                                           val viewFilter: String, @Serialize val removalEntries: List<@Serialize RemovalEntry>) {

  /**
   * Each subclass computes this in a getter instead of storing it, so it always matches the
   * subclass: ALLOC, CPU or PROBE.
   */
  abstract val dataType: DataType

  /**
   * The allocation view; allocSelection defaults to the shared noAllocSelection instance.
   */
  @Serialize class AllocConfiguration(
    @Serialize val liveness: Liveness,
    @Serialize val allocSelection: AllocSelection = noAllocSelection,
    root: List<MethodDescriptor> = emptyList(),
    viewFilter: String = "",
    removalEntries: List<RemovalEntry> = emptyList()
  ) : GraphConfiguration(root, viewFilter, removalEntries) {

    override val dataType: DataType
      get() = DataType.ALLOC

    private constructor() : this(Liveness.LIVE)
  }

  /**
   * The CPU view; threadDescription has no default here, so callers must pass null explicitly when
   * they have no description.
   */
  @Serialize class CpuConfiguration(
    @Serialize val instrumentation: Boolean,
    @Serialize val threadStatus: ThreadStatus,
    @Serialize val threadDescription: String?,
    root: List<MethodDescriptor> = emptyList(),
    viewFilter: String = "",
    removalEntries: List<RemovalEntry> = emptyList()
  ) : GraphConfiguration(root, viewFilter, removalEntries) {

    override val dataType: DataType
      get() = DataType.CPU

    private constructor() : this(instrumentation = true, threadStatus = ThreadStatus.ALL, threadDescription = null)
  }

  /**
   * The probe view; unlike CpuConfiguration, threadDescription defaults to null.
   */
  @Serialize class ProbeConfiguration(
    @Serialize val probeName: String,
    @Serialize val threadStatus: ThreadStatus,
    @Serialize val threadDescription: String? = null,
    root: List<MethodDescriptor> = emptyList(),
    viewFilter: String = "",
    removalEntries: List<RemovalEntry> = emptyList()
  ) : GraphConfiguration(root, viewFilter, removalEntries) {
    override val dataType: DataType
      get() = DataType.PROBE
    private constructor() : this(probeName = "", threadStatus = ThreadStatus.ALL)
  }
}

/*
 * A sealed family of commands that carry a typed payload in data, an optional session id, and a
 * mutable requestId that defaults to 0. The four subclasses fix the payload type: probe
 * descriptors, a DataType to clear, an error message, or a MethodGraph paired with its
 * GraphConfiguration.
 */
package com.zendeno.integrations.commands

import com.zendeno.integrations.data.MethodGraph
import com.zendeno.integrations.data.emptyMethodGraph

sealed class DataCommand<T : Any>(@Serialize val data: T, sessionId: String? = null, @Serialize var requestId: Int = 0) : Command(sessionId) {

  @Serialize class ProbeNameDataCommand(sessionId: String, probeDescriptors: List<ProbeDescriptor>) : DataCommand<List<ProbeDescriptor>>(probeDescriptors, sessionId) {
    private constructor() : this("", emptyList())
  }

  /**
   * Passes no session id, so sessionId takes the null default and requestId stays 0.
   */
  @Serialize class ClearMethodGraphDataCommand(dataType: DataType) : DataCommand<DataType>(dataType) {
    private constructor() : this(DataType.CPU)
  }

  @Serialize class ErrorDataCommand(sessionId: String?, requestId: Int, message: String) : DataCommand<String>(message, sessionId, requestId) {
    /**
     * An error tied to no session or request; for example, ErrorDataCommand("x") gives sessionId
     * null and requestId 0.
     */
    constructor(message: String) : this(null, 0, message)
    private constructor() : this("")
  }

  /**
   * Besides the graph payload, this keeps the configuration the graph was built with, so both
   * travel together.
   */
  @Serialize class MethodGraphDataCommand(data: MethodGraph<*>, @Serialize val graphConfiguration: GraphConfiguration) : DataCommand<MethodGraph<*>>(data) {
    private constructor() : this(emptyMethodGraph, emptyGraphConfiguration)
  }
}

/*
 * Command that asks to show a given analysis type over a data type for one method in a session,
 * and is marked as needing window activation.
 */
package com.zendeno.integrations.commands

import com.zendeno.integrations.data.MethodDescriptor

@Serialize
@NeedsWindowActivation
class ShowAnalysisCommand constructor(
  sessionId: String,
  @field:Serialize val dataType: DataType,
  @field:Serialize val analysisType: AnalysisType,
  @field:Serialize val methodDescriptor: MethodDescriptor
) : Command(sessionId) {
  private constructor() : this("", DataType.CPU, AnalysisType.BACKTRACES, MethodDescriptor.UNKNOWN)
}

/*
 * Command that switches CPU or memory recording on or off in a session.
 */
package com.zendeno.integrations.commands

@Serialize
class SetRecordingCommand constructor(
  sessionId: String,
  @field:Serialize val recordingType: RecordingType,
  @field:Serialize val enabled: Boolean
) : Command(sessionId) {
  private constructor() : this("", RecordingType.CPU, false)
}

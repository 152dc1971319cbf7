/*
 * Command that turns recording for one named probe on or off in a session.
 */
package com.zendeno.integrations.commands

@Serialize
class SetProbeRecordingCommand constructor(
  sessionId: String,
  @field:Serialize val probeName: String,
  @field:Serialize val enabled: Boolean
) : Command(sessionId) {
  private constructor() : this("", "", false)
}

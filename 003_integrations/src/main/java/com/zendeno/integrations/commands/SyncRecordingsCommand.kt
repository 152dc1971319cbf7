/*
 * Serializable command carrying a session id plus the sets of enabled recording types and enabled
 * probe names.
 */
package com.zendeno.integrations.commands

@Serialize
class SyncRecordingsCommand(sessionId: String, @Serialize val enabledRecordingTypes: Set<RecordingType>, @Serialize val enabledProbeNames: Set<String>) : Command(sessionId) {
    private constructor() : this("", emptySet(), emptySet())

}

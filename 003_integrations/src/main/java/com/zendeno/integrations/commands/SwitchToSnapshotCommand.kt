/*
 * Serializable command carrying only a session id; the private constructor supplies an empty one.
 */
package com.zendeno.integrations.commands

@Serialize
class SwitchToSnapshotCommand(sessionId: String) : Command(sessionId) {
    private constructor() : this("")
}

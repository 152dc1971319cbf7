/*
 * Serializable command holding a session id and an optional frontend view key.
 */
package com.zendeno.integrations.commands

@Serialize
@NeedsWindowActivation
class ShowFrontendWindowCommand(sessionId: String, @Serialize val frontendViewKey: FrontendViewKey? = null) : Command(sessionId) {
    private constructor() : this("", null)
}

/*
 * Command carrying only a session ID; it has no legacy form, so toLegacyRequest returns null.
 */
package com.zendeno.integrations.commands

@Serialize
class CleanupFrontendSessionCommand(sessionId: String) : Command(sessionId) {
    @Suppress("unused")
    private constructor() : this("")
}

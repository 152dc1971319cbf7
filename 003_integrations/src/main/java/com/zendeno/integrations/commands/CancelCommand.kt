/*
 * Session-scoped command whose legacy form is a CancelRequest carrying the same session ID.
 */
package com.zendeno.integrations.commands

import com.zendeno.integrations.protocol.CancelRequest

@Serialize
class CancelCommand(sessionId: String) : Command(sessionId) {
    @Suppress("unused")
    private constructor() : this("")

    override fun toLegacyRequest(): CancelRequest {
        return CancelRequest(sessionId)
    }
}

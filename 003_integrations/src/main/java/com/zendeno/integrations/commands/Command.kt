/*
 * Base command holding a mutable session ID, with null stored as empty, and an optional legacy
 * request.
 */
package com.zendeno.integrations.commands

import com.zendeno.integrations.protocol.AbstractRequest

abstract class Command(
    sessionId: String?
) {
    @field:Serialize
    var sessionId: String = sessionId ?: ""

    open fun toLegacyRequest(): AbstractRequest? = null
}

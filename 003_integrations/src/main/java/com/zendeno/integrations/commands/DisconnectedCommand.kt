/*
 * A session command whose legacy request form is a plain PingRequest, which carries no session id.
 */
package com.zendeno.integrations.commands

import com.zendeno.integrations.protocol.PingRequest

@Serialize class DisconnectedCommand(sessionId: String) : Command(sessionId) {
  private constructor() : this("")

  override fun toLegacyRequest() = PingRequest()
}

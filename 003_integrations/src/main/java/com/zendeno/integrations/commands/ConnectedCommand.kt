/*
 * A Command that carries only a session id; its private no-argument constructor passes an empty
 * id.
 */
package com.zendeno.integrations.commands

@Serialize class ConnectedCommand(sessionId: String) : Command(sessionId) {
  private constructor() : this("")
}

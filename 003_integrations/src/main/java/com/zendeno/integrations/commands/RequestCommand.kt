/*
 * Base for commands that expect a reply; each instance takes the next id from a shared counter
 * that starts at 1.
 */
package com.zendeno.integrations.commands

import java.util.concurrent.atomic.AtomicInteger

abstract class RequestCommand constructor(sessionId: String) : Command(sessionId) {
  companion object {
    private val nextId = AtomicInteger(1)
  }

  @field:Serialize
  val requestId = nextId.getAndIncrement()
}

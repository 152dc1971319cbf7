/*
 * Command that shows an error message under an empty session id and converts to a
 * ShowErrorRequest.
 */
package com.zendeno.integrations.commands

import com.zendeno.integrations.protocol.ShowErrorRequest

@Serialize
@NeedsWindowActivation
class ShowErrorCommand constructor(@field:Serialize val message: String) : Command("") {
  private constructor() : this("")

  override fun toLegacyRequest() = ShowErrorRequest(message)
}

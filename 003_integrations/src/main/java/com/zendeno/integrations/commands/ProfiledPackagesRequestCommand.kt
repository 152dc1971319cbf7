/*
 * Request asking a session for its profiled packages; responseClass names the reply type it
 * expects.
 */
package com.zendeno.integrations.commands

@Serialize
class ProfiledPackagesRequestCommand : BlockingRequestCommand<ProfiledPackagesResponseCommand> {
  private constructor() : this("")

  constructor(sessionId: String) : super(sessionId)

  override val responseClass get() = ProfiledPackagesResponseCommand::class.java
}

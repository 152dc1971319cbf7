/*
 * Serializable command that attaches profiling to a remote host and port, with flags to skip the
 * startup dialog and to mark a test runner. @JvmOverloads lets Java callers leave out the two
 * trailing defaulted flags.
 */
package com.zendeno.integrations.commands

import com.zendeno.integrations.protocol.RemoteProfilingRequest
import java.io.File

@Serialize
class RemoteProfilingCommand @JvmOverloads constructor(
  newWindow: Boolean,
  sessionName: String,
  sourcePath: Array<File>?,
  classPath: Array<File>?,
  externalKey: String?,
  @field:Serialize val host: String?,
  @field:Serialize val port: Int,
  @field:Serialize val skipStartupDialog: Boolean = false,
  @field:Serialize val testRunner: Boolean = false
) : AbstractProfilingCommand(newWindow, sessionName, sourcePath, classPath, externalKey) {
  private constructor() : this(false, "", null, null, null, null, 0, false, false)

  /**
   * Of this class's own fields, only host and port are passed on, and the id comes from sessionId.
   */
  override fun toLegacyRequest(): RemoteProfilingRequest {
    val request = RemoteProfilingRequest(this.isNewWindow, this.sessionName, this.sourcePath, this.classPath, this.externalKey,
        this.host, this.port)
    request.id = this.sessionId
    return request
  }
}

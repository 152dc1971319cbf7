/*
 * Serializable command that starts a local profiling session, carrying paths, main class or jar,
 * arguments, working directory and Java home. A null boot class path, arguments or JVM arguments
 * become empty values at construction, and toLegacyRequest copies every field into a
 * ProfilingRequest.
 */
package com.zendeno.integrations.commands

import com.zendeno.integrations.protocol.ProfilingRequest
import java.io.File

@Serialize
class ProfilingCommand constructor(
  newWindow: Boolean, sessionName: String,
  sourcePath: Array<File>?,
  classPath: Array<File>?,
  bootclassPath: Array<File>?,
  @field:Serialize val mainClassOrJar: String,
  arguments: String?,
  jvmArguments: String?,
  @field:Serialize val workingDirectory: File?,
  @field:Serialize val javaHome: File,
  externalKey: String?
) : AbstractProfilingCommand(newWindow, sessionName, sourcePath, classPath, externalKey) {
  private constructor() : this(
    false, "", null, null, null, "", null, null, null, File(""), null
  )

  @field:Serialize
  val bootclassPath: Array<File> = bootclassPath ?: emptyArray()

  @field:Serialize
  val arguments = arguments ?: ""

  @field:Serialize
  val jvmArguments = jvmArguments ?: ""

  override fun toLegacyRequest(): ProfilingRequest {
    val request = ProfilingRequest(this.isNewWindow, this.sessionName, this.sourcePath, this.classPath, this.bootclassPath,
        this.mainClassOrJar, this.arguments, this.jvmArguments, this.workingDirectory, this.javaHome,
        this.externalKey)
    // The legacy constructor takes no id, so the id is set from sessionId afterwards.
    request.id = this.sessionId
    return request
  }
}

package com.zendeno.integrations.commands

import java.io.File

@Serialize class CreateHprofSessionCommand(
  sessionId: String,
  @Serialize val snapshotFile: File,
  @Serialize val customizeHeapAnalysisOptions: Boolean,
  @Serialize
  val deobfuscate: Boolean
) : Command(sessionId) {
  /**
   * Placeholder values: empty session id, current directory, both flags false.
   */
  private constructor() : this("", File("."), false, false)
}

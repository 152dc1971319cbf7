package com.zendeno.integrations.commands

import com.zendeno.integrations.protocol.LoadSnapshotRequest

import java.io.File

@Serialize class LoadSnapshotCommand(
  @Serialize val snapshotFile: File,
  @Serialize val customizeHeapAnalysisOptions: Boolean,
  @Serialize val deobfuscate: Boolean,
  @Serialize
  val directHprof: Boolean,
  newWindow: Boolean
) : AbstractProfilingCommand(newWindow, "", null, null, null) {
  /**
   * This short form sets all three option flags to false.
   */
  constructor(snapshotFile: File, newWindow: Boolean) : this(snapshotFile, false, false, false, newWindow)

  private constructor() : this(File("."), false)

  override fun toLegacyRequest() = LoadSnapshotRequest(snapshotFile, isNewWindow).also { it.id = sessionId }
}

/*
 * Kinds of recording, each displayed by its verbose label.
 */
package com.zendeno.integrations.commands

enum class RecordingType constructor(val verbose: String) {
  CPU("CPU"),
  MEMORY("memory");

  override fun toString() = verbose
}

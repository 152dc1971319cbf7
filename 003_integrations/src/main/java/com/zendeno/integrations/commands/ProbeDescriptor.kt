/*
 * Serializable data record describing a probe by name, description, category and whether its call
 * tree is suppressed.
 */
package com.zendeno.integrations.commands

@Serialize
data class ProbeDescriptor constructor(
  @field:Serialize val probeName: String,
  @field:Serialize val description: String,
  @field:Serialize val category: String,
  @field:Serialize val suppressCallTree: Boolean
) {
  private constructor() : this("", "", "", false)

  /**
   * Displays as the description alone.
   */
  override fun toString() = description
}

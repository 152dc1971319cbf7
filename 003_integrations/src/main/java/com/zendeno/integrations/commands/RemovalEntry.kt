/*
 * Serializable record naming a method to remove, whether its subtree goes with it, and an optional
 * removal scope.
 */
package com.zendeno.integrations.commands

import com.zendeno.integrations.data.MethodDescriptor

@Serialize
data class RemovalEntry constructor(
  @field:Serialize val methodDescriptor: MethodDescriptor,
  @field:Serialize val isSubtree: Boolean,
  @field:Serialize(4) val removalScope: String? = null
) {
  private constructor() : this(MethodDescriptor.UNKNOWN, false)
}

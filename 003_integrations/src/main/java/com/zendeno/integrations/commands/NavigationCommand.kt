/*
 * Serializable command that asks for navigation to a class or method within a session. Null
 * parameter types and a null signature become empty values at construction, and toLegacyRequest
 * copies the fields onto a NavigationRequest.
 */
package com.zendeno.integrations.commands

import com.zendeno.integrations.protocol.NavigationRequest

@Serialize
class NavigationCommand constructor(
  @field:Serialize val packageName: String,
  @field:Serialize val className: String,
  @field:Serialize val lambdaStart: Int,
  @field:Serialize(2) val lambdaContiguous: Boolean,
  @field:Serialize val methodName: String?,
  parameterTypes: Array<String>?,
  methodSignature: String?,
  sessionId: String,
  @field:Serialize val isBytecode: Boolean
) : Command(sessionId) {
  private constructor() : this("", "", -1, true, null, null, null, "", false)

  @field:Serialize
  val parameterTypes: Array<String> = parameterTypes ?: emptyArray()

  @field:Serialize
  val methodSignature = methodSignature ?: ""

  /**
   * lambdaStart and lambdaContiguous are not passed on to the legacy request.
   */
  override fun toLegacyRequest() = NavigationRequest(
    packageName, className, methodName, parameterTypes, methodSignature, sessionId, isBytecode
  )
}

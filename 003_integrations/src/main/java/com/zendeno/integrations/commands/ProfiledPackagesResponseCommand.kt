/*
 * Reply that carries the profiled package names, linked to its request by requestId.
 */
package com.zendeno.integrations.commands

@Serialize
class ProfiledPackagesResponseCommand constructor(
  requestId: Int,
  @field:Serialize val profiledPackages: List<String>) : ResponseCommand(requestId) {
  private constructor() : this(0, emptyList())
}

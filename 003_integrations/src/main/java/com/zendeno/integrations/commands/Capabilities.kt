/*
 * Feature flags and the IDE process ID sent during the handshake; every field defaults to false or
 * 0.
 */
package com.zendeno.integrations.commands

@Serialize
data class Capabilities(
    @field:Serialize val idePid: Int = 0,
    @field:Serialize val isSourceNavigation: Boolean = false,
    @field:Serialize val isBytecodeNavigation: Boolean = false,
    @field:Serialize val isDataHandler: Boolean = false,
    @field:Serialize(3) val isProfiledPackagesCalculator: Boolean = false
)

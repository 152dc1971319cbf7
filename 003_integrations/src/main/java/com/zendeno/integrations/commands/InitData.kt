/*
 * Carries a protocol version number, which is 0 when not given.
 */
package com.zendeno.integrations.commands

@Serialize data class InitData(@Serialize val protocolVersion: Int = 0)

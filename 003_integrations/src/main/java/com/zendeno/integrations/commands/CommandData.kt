/*
 * Holds one Command, which defaults to a new NoCommand when none is given.
 */
package com.zendeno.integrations.commands

@Serialize data class CommandData(@Serialize val command: Command = NoCommand())

/*
 * A serializable command carrying nothing, built with a null Command argument.
 */
package com.zendeno.integrations.commands

@Serialize
class NoCommand : Command(null)

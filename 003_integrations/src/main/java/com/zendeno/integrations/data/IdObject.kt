package com.zendeno.integrations.data

import com.zendeno.integrations.commands.Serialize

/**
 * Descriptors with this id go over a connection in full once, then by the id alone.
 */
abstract class IdObject(@Serialize val id: Long)

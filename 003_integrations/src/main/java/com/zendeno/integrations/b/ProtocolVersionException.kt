/*
 * A fixed-message IOException, seen as the cause when no protocol version is shared.
 */
package com.zendeno.integrations.b

import java.io.IOException

class ProtocolVersionException : IOException("no protocol version in common with the IDE")

/*
 * Request command that names, through responseClass, the ResponseCommand type that answers it.
 */
package com.zendeno.integrations.commands

abstract class BlockingRequestCommand<R: ResponseCommand>(sessionId: String) : RequestCommand(sessionId) {
    abstract val responseClass: Class<R>
}

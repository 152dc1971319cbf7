/*
 * Profiling command that converts to an AttachProfilingRequest built from its fields.
 */
package com.zendeno.integrations.commands

import com.zendeno.integrations.protocol.AttachProfilingRequest
import java.io.File

@Serialize
class AttachProfilingCommand(
    newWindow: Boolean,
    sessionName: String,
    sourcePath: Array<File>?,
    classPath: Array<File>?,
    externalKey: String
) : AbstractProfilingCommand(newWindow, sessionName, sourcePath, classPath, externalKey) {
    @Suppress("unused")
    private constructor() : this(false, "", null, null, "")

    override fun toLegacyRequest(): AttachProfilingRequest {
        val req = AttachProfilingRequest(isNewWindow, sessionName, sourcePath, classPath, externalKey)
        // The request constructor does not take the ID, so the command's sessionId is set on the
        // request afterwards.
        req.setId(sessionId)
        return req
    }
}

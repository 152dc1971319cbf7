/*
 * Base for profiling commands that carry window and session settings plus source and class paths.
 * Each instance takes its session ID from a counter shared by all subclasses, and null paths are
 * stored as empty arrays.
 */
package com.zendeno.integrations.commands

import java.io.File

@NeedsWindowActivation
abstract class AbstractProfilingCommand(
    @field:Serialize
    val isNewWindow: Boolean,
    @field:Serialize
    val sessionName: String,
    sourcePath: Array<File>?,
    classPath: Array<File>?,
    externalKey: String?
) : Command(
    nextSessionId
) {
    @Serialize
    val externalKey: String?

    @Serialize
    val sourcePath: Array<File>

    @Serialize
    val classPath: Array<File>

    init {
        this.externalKey = externalKey
        this.sourcePath = sourcePath ?: emptyArray()
        this.classPath = classPath ?: emptyArray()
    }

    companion object {
        private var nextId = 1

        /**
         * The synchronized getter keeps two threads from receiving the same value. IDs start at
         * "1" and rise by one for each command constructed.
         */
        @get:Synchronized
        private val nextSessionId: String
            get() = nextId++.toString()
    }
}

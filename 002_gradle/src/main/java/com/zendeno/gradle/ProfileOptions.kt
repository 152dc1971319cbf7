/*
 * Options for the profiling agent, with calls that turn them into an -agentpath argument and add
 * it to a forked JVM's options.
 */
package com.zendeno.gradle

import java.io.File

import org.gradle.api.Project
import org.gradle.process.JavaForkOptions

interface ProfileOptions {
    var debugOptions: Iterable<Any>?
    var configFile: File?
    var nowait: Boolean
    var offline: Boolean
    var port: Int
    var sessionId: Int

    fun addAgentParameter(options: JavaForkOptions, project: Project)

    fun toAgentPathParameter(project: Project): String
}

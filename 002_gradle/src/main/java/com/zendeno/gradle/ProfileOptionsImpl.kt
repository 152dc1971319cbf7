/*
 * Holds the agent options as plain mutable properties and builds one -agentpath argument from
 * them, which addAgentParameter appends to a forked JVM's arguments.
 */
package com.zendeno.gradle

import java.io.File

import org.gradle.api.GradleException
import org.gradle.api.Project
import org.gradle.process.JavaForkOptions

class ProfileOptionsImpl : ProfileOptions {
    override var debugOptions: Iterable<Any>? = null
    override var configFile: File? = null
    override var nowait = false
    override var offline = false
    override var port = DEFAULT_PORT
    override var sessionId = 0

    override fun addAgentParameter(options: JavaForkOptions, project: Project) {
        options.jvmArgs(toAgentPathParameter(project))
    }

    /** The agent library of the ZendeNo installation named by the project property zendeno.home, with these options. */
    override fun toAgentPathParameter(project: Project): String {
        val home = project.findProperty(HOME_PROPERTY)
            ?: throw GradleException("The ZendeNo installation directory is not set: give the project property $HOME_PROPERTY in gradle.properties or with -P$HOME_PROPERTY=...")
        // Options keep a fixed order, joined by commas: port, nowait, offline, config and id, then
        // the debug options. With nothing set the list is just port=DEFAULT_PORT.
        val options = mutableListOf("port=$port")
        if (nowait) options += "nowait"
        if (offline) options += "offline"
        // id goes only together with config, so a sessionId set without a configFile is left out.
        configFile?.let { options += listOf("config=$it", "id=$sessionId") }
        debugOptions?.forEach { options += it.toString() }
        // System.mapLibraryName gives the platform's file name for the library, such as
        // libzendenoagent.so on Linux.
        return "-agentpath:" + File(home.toString(), "bin/" + System.mapLibraryName("zendenoagent")) + "=" + options.joinToString(",")
    }

    companion object {
        const val DEFAULT_PORT = 10001
        const val HOME_PROPERTY = "zendeno.home"
    }
}

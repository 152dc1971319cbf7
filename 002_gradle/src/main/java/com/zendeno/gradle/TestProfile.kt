package com.zendeno.gradle

import java.io.File

import org.gradle.api.Project
import org.gradle.api.plugins.jvm.JvmTestSuite
import org.gradle.api.tasks.Input
import org.gradle.api.tasks.InputFile
import org.gradle.api.tasks.Optional
import org.gradle.api.tasks.testing.Test
import org.gradle.process.JavaForkOptions
import org.gradle.testing.base.TestingExtension
import org.gradle.util.GradleVersion

abstract class TestProfile : Test(), ProfileOptions {
    private val profileOptions = ProfileOptionsImpl()

    init {
        group = "ZendeNo"

        // From Gradle 8.1 on, take the test classes and the runtime classpath from the "test" suite.
        if (GradleVersion.current() >= GradleVersion.version("8.1")) {
            // Deferred until the build script is evaluated, so the "test" suite is configured by
            // then.
            project.afterEvaluate {
                // Without a JvmTestSuite named "test", the inherited test classes and classpath
                // stay unchanged.
                val testSuite = project.extensions.getByType(TestingExtension::class.java).suites.findByName("test") as? JvmTestSuite
                if (testSuite != null) {
                    // The sources are read only when these file collections are resolved.
                    val sourceSet = project.provider { testSuite.sources }
                    testClassesDirs = project.files(sourceSet.map { it.output.classesDirs })
                    classpath = project.files(sourceSet.map { it.runtimeClasspath })
                }
            }
        }
    }

    /** Additional options for the profiling agent. */
    @get:Optional
    @get:Input
    override var debugOptions: Iterable<Any>? by profileOptions::debugOptions

    /** Path to a configuration XML file. */
    @get:Optional
    @get:InputFile
    override var configFile: File? by profileOptions::configFile

    /** Whether the JVM starts without waiting for the profiler. */
    @get:Input
    override var nowait: Boolean by profileOptions::nowait

    /** Whether the session is configured offline. */
    @get:Input
    override var offline: Boolean by profileOptions::offline

    /** Port for communication with the ZendeNo GUI. */
    @get:Input
    override var port: Int by profileOptions::port

    /** Session ID used with a configuration file. */
    @get:Input
    override var sessionId: Int by profileOptions::sessionId

    override fun addAgentParameter(options: JavaForkOptions, project: Project) = profileOptions.addAgentParameter(options, project)

    override fun toAgentPathParameter(project: Project) = profileOptions.toAgentPathParameter(project)

    override fun executeTests() {
        // Added at execution rather than in init, so options set during configuration are used;
        // this task is itself the JavaForkOptions being changed.
        addAgentParameter(this, project)
        super.executeTests()
    }
}

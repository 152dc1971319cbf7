/*
 * Drives the TestProfile task on ProjectBuilder projects: its agent argument for several option
 * sets, its test classes and classpath after evaluation, and its failure without an installation
 * directory.
 */
package com.zendeno.gradle

import org.gradle.api.GradleException
import org.gradle.api.Project
import org.gradle.api.internal.project.ProjectInternal
import org.gradle.api.tasks.SourceSetContainer
import org.gradle.testfixtures.ProjectBuilder
import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Assertions.assertThrows
import org.junit.jupiter.api.Assertions.assertTrue
import org.junit.jupiter.api.Test
import java.io.File
import java.nio.file.Files

class TestProfileTest {
    private val library = File("/opt/zendeno/bin", System.mapLibraryName("zendenoagent")).path
    private val defaultPort = ProfileOptionsImpl.DEFAULT_PORT

    /**
     * Each project gets a fresh temporary directory. The java plugin supplies the test source set
     * that testSuiteAfterEvaluation compares against, and a null home leaves zendeno.home unset.
     */
    private fun project(home: String? = "/opt/zendeno"): Project =
        ProjectBuilder.builder().withProjectDir(Files.createTempDirectory("project").toFile()).build().also {
            if (home != null) it.extensions.extraProperties.set("zendeno.home", home)
            it.pluginManager.apply("java")
        }

    /**
     * Registers and realizes the task, running configure in the registration action.
     */
    private fun Project.testProfile(configure: (TestProfile) -> Unit = {}) =
        tasks.register("testProfile", TestProfile::class.java) { configure(it) }.get()

    /** The JVM argument the task's action adds, up to where Gradle's test executer stops for want of a distribution. */
    private fun agentParameter(configure: (TestProfile) -> Unit): String {
        val task = project().testProfile(configure)
        // Any failure other than the expected stop, a missing zendeno.home for one, fails the
        // check below and prints itself.
        val failure = runCatching { task.executeTests() }.exceptionOrNull()
        assertTrue(failure?.message.orEmpty().contains("gradle-worker-main"), failure.toString())
        // single() also checks that exactly one JVM argument was added.
        return task.jvmArgs!!.single()
    }

    @Test
    fun agentParameterFromOptions() {
        // The expected strings follow toAgentPathParameter's order: port, nowait, offline, config
        // with id, then the debug options in list order.
        assertEquals("-agentpath:$library=port=$defaultPort", agentParameter {})
        assertEquals("-agentpath:$library=port=9000,nowait,offline", agentParameter { it.port = 9000; it.nowait = true; it.offline = true })
        assertEquals("-agentpath:$library=port=$defaultPort,config=${File("/tmp/config.xml")},id=3",
            agentParameter { it.configFile = File("/tmp/config.xml"); it.sessionId = 3 })
        assertEquals("-agentpath:$library=port=$defaultPort,trace=all,depth=5", agentParameter { it.debugOptions = listOf("trace=all", "depth=5") })
    }

    @Test
    fun testSuiteAfterEvaluation() {
        val project = project()
        // Test classes and classpath are first pointed elsewhere, so the equality checks below
        // show that afterEvaluate replaced them with the test source set's.
        val task = project.testProfile { it.testClassesDirs = project.files("elsewhere"); it.classpath = project.files("elsewhere") }
        // What the project's evaluation does last, which ProjectBuilder's project can't do as a whole without a distribution.
        (project as ProjectInternal).let { it.projectEvaluationBroadcaster.afterEvaluate(it, it.state) }
        val test = project.extensions.getByType(SourceSetContainer::class.java).getByName("test")
        assertEquals(test.output.classesDirs.files, task.testClassesDirs.files)
        assertEquals(test.runtimeClasspath.files, task.classpath.files)
        assertEquals("ZendeNo", task.group)
    }

    @Test
    fun missingInstallationDirectory() {
        val task = project(home = null).testProfile()
        // The message names the property the user has to set.
        assertTrue(assertThrows(GradleException::class.java) { task.executeTests() }.message!!.contains("zendeno.home"))
    }
}

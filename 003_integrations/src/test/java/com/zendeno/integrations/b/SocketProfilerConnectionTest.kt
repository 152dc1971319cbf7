/*
 * Exercises SocketProfilerConnection end to end over loopback: the handshake and its refusal,
 * fields dropped under a lower protocol version, round trips of several commands and a method
 * graph, descriptors sent by id, conversion to the legacy request classes, and merging of edges.
 * The IDE side is one default connection, while each connect builds a new ZendeNo side with the
 * versions under test. roundTrip always writes from the IDE and reads on the ZendeNo side.
 */
package com.zendeno.integrations.b

import com.esotericsoftware.kryo.Kryo
import com.esotericsoftware.kryo.io.Input
import com.esotericsoftware.kryo.io.Output
import com.zendeno.integrations.commands.*
import com.zendeno.integrations.data.ClassDescriptor
import com.zendeno.integrations.data.MethodDescriptor
import com.zendeno.integrations.data.MethodEdge
import com.zendeno.integrations.data.MethodGraph
import com.zendeno.integrations.data.MethodNode
import org.junit.jupiter.api.Assertions.*
import org.junit.jupiter.api.Test
import java.io.File
import java.net.InetAddress
import java.net.ServerSocket
import java.net.Socket
import java.util.concurrent.CompletableFuture

class SocketProfilerConnectionTest {
    private val ide = SocketProfilerConnection()
    private lateinit var zendeNo: SocketProfilerConnection

    /** Connects both sides over loopback; returns what the ZendeNo side read and what the IDE side returned. */
    private fun connect(max: Int, min: Int, capabilities: Capabilities = Capabilities(idePid = 42)): Pair<Result<Capabilities>, Boolean> {
        // The ZendeNo side dials from another thread because initFromIDE here first waits in
        // server.accept() until that side connects.
        zendeNo = SocketProfilerConnection(ConnectionConfig(), max, min)
        ServerSocket(0, 1, InetAddress.getLoopbackAddress()).use { server ->
            val zendeNoSide = CompletableFuture.supplyAsync { zendeNo.initFromZendeNo(Socket(server.inetAddress, server.localPort)) }
            val accepted = ide.initFromIDE(server.accept(), capabilities)
            // join wraps a failure, so callers look at the cause of the Result's exception.
            return runCatching { zendeNoSide.join() } to accepted
        }
    }

    /**
     * Unchecked cast: the caller names the command type it expects back.
     */
    private fun <C : Command> roundTrip(command: C): C {
        ide.writeCommand(command)
        @Suppress("UNCHECKED_CAST")
        return zendeNo.readCommand() as C
    }

    @Test
    fun handshake() {
        val sent = Capabilities(42, true, false, true, true)
        val (negotiated, accepted) = connect(3, 2, sent)
        assertTrue(accepted)
        // With a highest version of 3 and a lowest of 2 the sides agree, and every capability flag
        // arrives unchanged.
        assertEquals(sent, negotiated.getOrThrow())

        // A lowest version of 5 above a highest of 4 leaves nothing to share. The IDE returns
        // false, and the ZendeNo side fails with ProtocolVersionException as the cause.
        val (refused, ideAccepted) = connect(4, 5)
        assertFalse(ideAccepted)
        assertInstanceOf(ProtocolVersionException::class.java, refused.exceptionOrNull()?.cause)

        // The launch arguments start with -ide and the given port.
        assertEquals(listOf("-ide", "4711", "4", "1"), ide.getZendeNoArguments(4711))
    }

    @Test
    fun fieldsAboveTheVersionAreLeftOut() {
        // Capped at version 2, isProfiledPackagesCalculator is not carried and reads false
        // although it was sent true.
        assertFalse(connect(2, 1, Capabilities(42, isProfiledPackagesCalculator = true)).first.getOrThrow().isProfiledPackagesCalculator)
        // Every field of these two commands survives the same cap.
        val navigation = roundTrip(NavigationCommand("p", "C", 3, false, "m", arrayOf("int"), "(I)V", "s1", true))
        assertEquals(listOf("p", "C", 3, false, "m", listOf("int"), "(I)V", "s1", true), listOf(navigation.packageName, navigation.className,
            navigation.lambdaStart, navigation.lambdaContiguous, navigation.methodName, navigation.parameterTypes.toList(),
            navigation.methodSignature, navigation.sessionId, navigation.isBytecode))
        val snapshot = roundTrip(CreateHprofSessionCommand("s1", File("/tmp/a.hprof"), true, false))
        assertEquals(File("/tmp/a.hprof"), snapshot.snapshotFile)
        assertTrue(snapshot.customizeHeapAnalysisOptions)
    }

    @Test
    fun commands() {
        connect(4, 1)
        // classPath is sent null and expected back as an empty list, and sessionId is filled in
        // although none was given.
        val remote = roundTrip(RemoteProfilingCommand(true, "app", arrayOf(File("src")), null, null, "localhost", 9100, skipStartupDialog = true))
        assertEquals(listOf(true, "app", listOf(File("src")), listOf<File>(), null, "localhost", 9100, true, false),
            listOf(remote.isNewWindow, remote.sessionName, remote.sourcePath.toList(), remote.classPath.toList(), remote.externalKey,
                remote.host, remote.port, remote.skipStartupDialog, remote.testRunner))
        assertTrue(remote.sessionId.isNotEmpty())

        val recording = roundTrip(SyncRecordingsCommand("s2", setOf(RecordingType.MEMORY), setOf("jdbc", "jms")))
        assertEquals(setOf(RecordingType.MEMORY), recording.enabledRecordingTypes)
        assertEquals(setOf("jdbc", "jms"), recording.enabledProbeNames)
        assertEquals("s2", recording.sessionId)
        assertNull(roundTrip(ShowFrontendWindowCommand("s3")).frontendViewKey)
        // Lists inside commands come through, an empty mutable one included; the second call
        // checks only the request id.
        assertEquals(listOf("a.b", "c"), roundTrip(ProfiledPackagesResponseCommand(7, listOf("a.b", "c"))).profiledPackages)
        assertEquals(7, roundTrip(ProfiledPackagesResponseCommand(7, mutableListOf())).requestId)

        // A two-node graph with one edge, whose configuration refers to the callee's descriptor,
        // so reading must rebuild shared references.
        val method = MethodDescriptor(1, "run", "()V", ClassDescriptor(1, "app.Main", 0, true))
        val root = MethodNode(MethodDescriptor.SELF)
        val callee = MethodNode(method)
        val edge = MethodEdge(root, callee, 12).apply { count = 3; value = 30 }
        val config = GraphConfiguration.AllocConfiguration(Liveness.GCED, AllocSelection("app"), mutableListOf(method))
        val data = roundTrip(DataCommand.MethodGraphDataCommand(MethodGraph(mutableListOf(root, callee), mutableListOf(edge)), config))
        val graph = data.data as MethodGraph<*>
        val (readRoot, readCallee) = graph.nodes
        val readEdge = graph.edges.single()
        // Node identity is kept: the edge starts at the very first node, and both nodes list the
        // edge.
        assertSame(readRoot, readEdge.startNode)
        assertEquals(listOf(readEdge), readRoot.edges)
        assertEquals(listOf(readEdge), readCallee.edges)
        assertEquals("run", (readCallee.methodDescriptor as MethodDescriptor).name)
        // The line number reads back as a Short, and count and value as Long.
        assertEquals(listOf<Any>(12.toShort(), 3L, 30L), listOf(readEdge.lineNumber, readEdge.count, readEdge.value))
        val readConfig = data.graphConfiguration as GraphConfiguration.AllocConfiguration
        assertEquals(Liveness.GCED, readConfig.liveness)
        assertEquals("app", readConfig.allocSelection.packageName)
        // The configuration's root is the same descriptor object that the callee node holds.
        assertSame(readCallee.methodDescriptor, readConfig.root.single())
    }

    @Test
    fun descriptorsGoByIdAfterTheFirstTime() {
        connect(4, 1)
        val mainClass = ClassDescriptor(5, "app.Main", 0, true)
        val run = MethodDescriptor(9, "run", "()V", mainClass)
        // The first send of method 9 carries class 5 in full. A second send of the same method is
        // a bare id that resolves to the same instance.
        val first = roundTrip(ShowAnalysisCommand("s", DataType.CPU, AnalysisType.METHOD, run)).methodDescriptor
        assertEquals("app.Main", first.classDescriptor.name)
        assertSame(first, roundTrip(ShowAnalysisCommand("s", DataType.CPU, AnalysisType.METHOD, run)).methodDescriptor)

        val stop = MethodDescriptor(10, "stop", "()V", mainClass)
        // A new method in class 5 reuses the class descriptor already read.
        assertSame(first.classDescriptor, roundTrip(ShowAnalysisCommand("s", DataType.CPU, AnalysisType.METHOD, stop)).methodDescriptor.classDescriptor)
        // Dropping id 5 from the IDE's sent set forces a full resend, which the reader stores as a
        // new object with the same name.
        ide.invalidateClassCache(listOf(5L))
        val again = roundTrip(ShowAnalysisCommand("s", DataType.CPU, AnalysisType.METHOD, MethodDescriptor(11, "start", "()V", mainClass)))
        assertNotSame(first.classDescriptor, again.methodDescriptor.classDescriptor)
        assertEquals("app.Main", again.methodDescriptor.classDescriptor.name)
    }

    @Test
    fun unknownIdReadsAsUnknown() {
        // Each call makes a Kryo with its own factory and context, so writer and reader share no
        // descriptor cache.
        fun kryo() = Kryo().apply { setDefaultSerializer(KryoSerializerFactory(ProtocolContext(4, true, true))) }
        val writer = kryo()
        val method = MethodDescriptor(3, "run", "()V", ClassDescriptor(2, "app.Main", 0, true))
        fun write() = Output(256).also { writer.writeObject(it, method) }.toBytes()
        // The first write sends method 3 in full, and the second, returned write is id-only. A
        // fresh reader that never saw the id yields MethodDescriptor.UNKNOWN.
        write()
        assertSame(MethodDescriptor.UNKNOWN, kryo().readObject(Input(write()), MethodDescriptor::class.java))
    }

    @Test
    fun legacyRequests() {
        // A null sourcePath converts to an empty array.
        val remote = RemoteProfilingCommand(false, "app", null, arrayOf(File("a.jar")), "key", "localhost", 9100).toLegacyRequest()
        assertEquals(listOf<Any?>(false, "app", listOf<File>(), listOf(File("a.jar")), "key", "localhost", 9100),
            listOf(remote.newWindow, remote.sessionName, remote.sourcePath.toList(), remote.classPath.toList(), remote.externalKey, remote.host, remote.port))
        val attach = AttachProfilingCommand(true, "attach", null, null, "")
        // A legacy request's id is the command's sessionId.
        assertEquals(attach.sessionId, attach.toLegacyRequest().id)
        assertEquals("attach", attach.toLegacyRequest().sessionName)
        val profiling = ProfilingCommand(false, "p", null, null, null, "app.Main", "-v", null, File("/w"), File("/jdk"), null)
        // A null jvmArguments becomes an empty string.
        assertEquals(listOf<Any?>("app.Main", "-v", "", File("/w"), File("/jdk"), profiling.sessionId), profiling.toLegacyRequest().let {
            listOf(it.mainClassOrJar, it.arguments, it.jvmArguments, it.workingDirectory, it.javaHome, it.id) })
        val snapshot = LoadSnapshotCommand(File("s.zsnap"), true)
        assertEquals(listOf<Any?>(File("s.zsnap"), true, snapshot.sessionId), snapshot.toLegacyRequest().let { listOf(it.snapshotFile, it.newWindow, it.id) })
        assertEquals("s7", CancelCommand("s7").toLegacyRequest().sessionId)
        assertEquals("boom", ShowErrorCommand("boom").toLegacyRequest().message)
        assertNotNull(DisconnectedCommand("s").toLegacyRequest())
        assertEquals("s8", NavigationCommand("p", "C", 0, true, null, null, null, "s8", false).toLegacyRequest().sessionId)
        // ShowIDECommand converts to null.
        assertNull(ShowIDECommand("s").toLegacyRequest())
    }

    @Test
    fun edgesMerge() {
        val a = MethodNode(MethodDescriptor.SELF)
        val edge = MethodEdge(a, a, 1).apply { count = 1; value = 10 }
        // Merging sums count and value although the line numbers differ.
        edge += MethodEdge(a, a, 2).apply { count = 2; value = 20; algoData = "x" }
        edge += MethodEdge(a, a, 3).apply { algoData = "y" }
        // algoData keeps the first non-null value: x, not y.
        assertEquals(listOf<Any?>(3L, 30L, "x"), listOf(edge.count, edge.value, edge.algoData))
    }
}

/*
 * Runs a Kryo protocol over a socket. One side proposes a protocol version and reads back
 * Capabilities. The other side reads that version and answers with its own Capabilities. After
 * that, both sides exchange commands wrapped in CommandData. Reading and writing use separate Kryo
 * instances, each locked on its own, so a read can overlap a write but two writes cannot
 * interleave. One of the two init methods must run first, because they create the streams that
 * every read and write needs.
 */
package com.zendeno.integrations.b

import com.esotericsoftware.kryo.Kryo
import com.esotericsoftware.kryo.KryoException
import com.esotericsoftware.kryo.factories.SerializerFactory
import com.esotericsoftware.kryo.io.Input
import com.esotericsoftware.kryo.io.Output
import com.esotericsoftware.kryo.serializers.CollectionSerializer
import com.zendeno.integrations.commands.Capabilities
import com.zendeno.integrations.commands.Command
import com.zendeno.integrations.commands.CommandData
import com.zendeno.integrations.commands.InitData
import com.zendeno.integrations.data.ClassDescriptor
import java.io.IOException
import java.lang.reflect.Constructor
import java.net.Socket
import kotlin.math.max
import kotlin.math.min
import kotlin.reflect.KClass

class SocketProfilerConnection @JvmOverloads constructor(
    private val config: ConnectionConfig = ConnectionConfig(),
    private val maxProtocolVersion: Int = DEFAULT_MAX_PROTOCOL_VERSION,
    private val minProtocolVersion: Int = DEFAULT_MIN_PROTOCOL_VERSION
) : ProfilerConnection {
    // shared by the serializer factories of readKryo and writeKryo
    private val context = ProtocolContext(1, config.classesById(), config.methodsById())
    /**
     * Null until an init method wraps the socket streams; writeValue and readValue throw
     * IllegalStateException while they are null.
     */
    private var output: Output? = null
    private var input: Input? = null

    /**
     * This must follow the context property, because createKryo passes connection.context to the
     * factory constructor and Kotlin initialises properties in declaration order.
     */
    private val readKryo = createKryo(this)
    private val writeKryo = createKryo(this)

    /**
     * With the defaults, localMinVersion is max(1, 1) = 1 and maxVersion is min(4, 4) = 4, so 4 is
     * sent. With maxProtocolVersion = 0, maxVersion is 0, which is below 1, so version stays 0.
     * That 0 is still written to the peer before ProtocolVersionException is thrown. A
     * maxProtocolVersion above 4 is capped at 4.
     */
    override fun initFromZendeNo(socket: Socket): Capabilities {
        output = Output(socket.getOutputStream())
        input = Input(socket.getInputStream())
        var version = 0
        val localMinVersion = max(1, minProtocolVersion)
        val maxVersion = min(maxProtocolVersion, DEFAULT_MAX_PROTOCOL_VERSION)
        if (maxVersion >= localMinVersion) version = maxVersion
        writeValue(InitData(version))
        if (version == 0) throw ProtocolVersionException()
        context.updateProtocolVersion(version)
        return readValue(Capabilities::class) ?: throw IOException("could not read capabilities")
    }

    /**
     * If InitData is missing or its version is below 1, this returns false without writing
     * anything. Otherwise the received version is adopted as it is, without checking it against
     * this instance's own minimum and maximum.
     */
    override fun initFromIDE(socket: Socket, capabilities: Capabilities): Boolean {
        output = Output(socket.getOutputStream())
        input = Input(socket.getInputStream())
        val version = readValue(InitData::class)?.protocolVersion ?: 0
        if (version < 1) return false
        context.updateProtocolVersion(version)
        writeValue(capabilities)
        return true
    }

    override fun writeCommand(command: Command) {
        writeValue(CommandData(command))
    }

    override fun readCommand(): Command? = readValue(CommandData::class)?.command

    /**
     * Takes the writeKryo lock, as writeValue does, so invalidation cannot run in the middle of a
     * write. It does nothing when a custom factory gives ClassDescriptor a serializer that is not
     * a ClassDescriptorSerializer.
     */
    override fun invalidateClassCache(ids: Collection<Long>) {
        synchronized(writeKryo) {
            val serializer = writeKryo.getDefaultSerializer(ClassDescriptor::class.java)
            if (serializer is ClassDescriptorSerializer<*>) serializer.invalidate(ids)
        }
    }

    /**
     * Flushing after every object sends each value straight away. A KryoException is rethrown as
     * its cause when it has one, so callers see the underlying error rather than Kryo's wrapper.
     */
    private fun writeValue(value: Any) {
        val output: Output = this.output ?: throw IllegalStateException("output not ready")
        synchronized(writeKryo) {
            try {
                writeKryo.writeObject(output, value)
                output.flush()
            } catch (e: KryoException) {
                throw (e.cause ?: e)
            }
        }
    }

    /**
     * Unwraps KryoException the same way as writeValue, but under the separate readKryo lock.
     */
    private fun <R: Any> readValue(type: KClass<R>): R? {
        val input: Input = this.input ?: throw IllegalStateException("input not ready")
        return synchronized(readKryo) {
            try {
                readKryo.readObject(input, type.java)
            } catch (e: KryoException) {
                throw (e.cause ?: e)
            }
        }
    }

    /**
     * Launch arguments for the peer: the flag, the port, and then the class default maximum and
     * minimum versions (4 and 1), not the values passed to the constructor.
     */
    override fun getZendeNoArguments(port: Int): List<String> =
        listOf(IDE_FLAG, port.toString(), DEFAULT_MAX_PROTOCOL_VERSION.toString(), DEFAULT_MIN_PROTOCOL_VERSION.toString())

    companion object {
        private const val DEFAULT_MAX_PROTOCOL_VERSION = 4
        private const val DEFAULT_MIN_PROTOCOL_VERSION = 1
        const val IDE_FLAG = "-ide"
        // The factory class from config is built through its public constructor that takes a
        // single ProtocolContext. A factory class without such a constructor fails here with
        // NoSuchMethodException.
        private fun createKryo(connection: SocketProfilerConnection): Kryo {
            val kryo = Kryo()
            synchronized(kryo) {
                val factoryClass = connection.config.serializerFactoryClass()
                val factoryConstructor: Constructor<out SerializerFactory> =
                    factoryClass.getConstructor(ProtocolContext::class.java)
                kryo.setDefaultSerializer(factoryConstructor.newInstance(connection.context))
                kryo.instantiatorStrategy = ObjenesisInstantiatorStrategy()
                // Kotlin's listOf(a, b) is a fixed-size Arrays.asList that Kryo can't add to when reading.
                kryo.addDefaultSerializer(listOf(0, 0).javaClass, object : CollectionSerializer() {
                    override fun create(kryo: Kryo, input: Input, type: Class<Collection<*>>) = ArrayList<Any?>()
                })
            }
            return kryo
        }
    }
}

/*
 * One end of the socket link between the IDE and ZendeNo: each end initializes from its own side,
 * then commands are written and read.
 */
package com.zendeno.integrations.b

import com.zendeno.integrations.commands.Capabilities
import com.zendeno.integrations.commands.Command
import java.net.Socket

interface ProfilerConnection {
    fun initFromZendeNo(socket: Socket): Capabilities
    fun initFromIDE(socket: Socket, capabilities: Capabilities): Boolean
    fun writeCommand(command: Command)
    fun readCommand(): Command?
    fun invalidateClassCache(ids: Collection<Long>)
    fun getZendeNoArguments(port: Int): List<String>
}

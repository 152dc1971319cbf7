/*
 * Starts sessions in ZendeNo from NetBeans. attach sends one command; profile first launches the
 * project's build with the agent on a free port, then tells ZendeNo to connect there. Both go
 * through send, which on first use launches bin/zendeno and waits for it to dial back. Failures
 * are shown as an error dialog rather than thrown.
 */
package com.zendeno.integrations.netbeans;

import com.zendeno.integrations.b.SocketProfilerConnection;
import com.zendeno.integrations.commands.AttachProfilingCommand;
import com.zendeno.integrations.commands.Capabilities;
import com.zendeno.integrations.commands.Command;
import com.zendeno.integrations.commands.RemoteProfilingCommand;
import com.zendeno.integrations.netbeans.actions.ProfileProjectAction;

import java.io.File;
import java.io.IOException;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.util.ArrayList;
import java.util.List;
import java.util.Properties;

import org.apache.tools.ant.module.api.support.ActionUtils;
import org.netbeans.api.project.Project;
import org.netbeans.spi.project.ActionProvider;
import org.openide.loaders.DataObject;
import org.openide.util.lookup.Lookups;

/**
 * Starts profiling sessions in ZendeNo over the one connection to it, made when first needed.
 */
public class ProfilingSessionHandler {

    /**
     * Null until the first successful connect. A connect that throws leaves it null, so the next
     * send tries again.
     */
    private SocketProfilerConnection connection;

    public void attach(String sessionName) {
        try {
            send(new AttachProfilingCommand(false, sessionName, null, null, ""));
        } catch (Exception e) {
            ZendeNoModule.error(e.getMessage());
        }
    }

    /**
     * Runs the project's build with the agent's VM parameter in <tt>run.jvmargs.ide</tt>: the given targets,
     * or the project's profile action when there are none; then ZendeNo connects to that agent.
     */
    public void profile(DataObject mainClass, String sessionName, Properties sessionInfo, Project project,
                        Properties projectProperties, String[] targets) {
        try {
            int port;
            // Binding port 0 lets the system pick a free port, which is read and then released for
            // the agent to listen on.
            try (ServerSocket socket = new ServerSocket(0)) {
                port = socket.getLocalPort();
            }
            Properties properties = new Properties();
            // A copy, so that adding run.jvmargs.ide leaves the caller's sessionInfo untouched.
            properties.putAll(sessionInfo);
            properties.setProperty("run.jvmargs.ide",
                "-agentpath:" + new File(home(), "bin/" + System.mapLibraryName("zendenoagent")) + "=port=" + port);
            if (targets != null) {
                // Freeform projects run their targets from the file named by IDE_TARGETS_FILE,
                // other projects from build.xml.
                String buildFile = sessionInfo.containsKey(ProfileProjectAction.FREEFORM_PROJECT) ? ProfileProjectAction.IDE_TARGETS_FILE : "build.xml";
                ActionUtils.runTarget(project.getProjectDirectory().getFileObject(buildFile), targets, properties);
            } else {
                project.getLookup().lookup(ActionProvider.class).invokeAction(ActionProvider.COMMAND_PROFILE, Lookups.fixed(properties));
            }
            // Sent after the build or profile action has been started. The final true is
            // skipStartupDialog.
            send(new RemoteProfilingCommand(false, sessionName, null, null, null, "localhost", port, true));
        } catch (Exception e) {
            ZendeNoModule.error(e.getMessage());
        }
    }

    /**
     * Synchronized so that concurrent callers create only one connection and don't interleave
     * their writes.
     */
    private synchronized void send(Command command) throws IOException {
        if (connection == null) {
            connection = connect();
        }
        connection.writeCommand(command);
    }

    /**
     * Starts ZendeNo against a free loopback port and negotiates with it.
     */
    private SocketProfilerConnection connect() throws IOException {
        SocketProfilerConnection connection = new SocketProfilerConnection();
        // Listens on loopback with a backlog of one for the single incoming connection. The
        // accepted socket outlives this listening socket, which closes at the end of the block.
        try (ServerSocket server = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
            List<String> command = new ArrayList<>();
            command.add(new File(home(), "bin/zendeno").getPath());
            command.addAll(connection.getZendeNoArguments(server.getLocalPort()));
            new ProcessBuilder(command).inheritIO().start();
            // A ZendeNo that started but never connects is reported instead of waited on forever.
            server.setSoTimeout(60000);
            // The IDE offers its own process id and leaves all four flags off.
            Capabilities capabilities = new Capabilities((int) ProcessHandle.current().pid(), false, false, false, false);
            if (!connection.initFromIDE(server.accept(), capabilities)) {
                throw new IOException("ZendeNo speaks no protocol version of this module.");
            }
        }
        return connection;
    }

    private static File home() throws IOException {
        // This is a JVM system property, whereas the Gradle plugin reads a project property of the
        // same name.
        String home = System.getProperty("zendeno.home");
        if (home == null) {
            throw new IOException("The ZendeNo installation directory is not set (system property zendeno.home).");
        }
        return new File(home);
    }
}

/*
 * Checks ProfileProjectAction and AttachAction against real NetBeans project files. A refused
 * project must yield exactly one message. An accepted one must send a command to ZendeNo and hand
 * its session properties to the build or to the project's profile action. A fake ZendeNo home is
 * installed once: its script writes the port it is given, and a background future connects a
 * SocketProfilerConnection there, which every test then reads commands from in order. Because that
 * connection is shared, each accepted perform must be matched by exactly one readCommand, or later
 * tests would read a stale command. Messages collects what the actions show into the static list
 * that refusal reads.
 */
package com.zendeno.integrations.netbeans.actions;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.zendeno.integrations.b.ConnectionConfig;
import com.zendeno.integrations.b.SocketProfilerConnection;
import com.zendeno.integrations.commands.AttachProfilingCommand;
import com.zendeno.integrations.commands.RemoteProfilingCommand;

import java.beans.PropertyChangeListener;
import java.io.File;
import java.io.Reader;
import java.net.InetAddress;
import java.net.Socket;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.concurrent.CompletableFuture;

import javax.swing.Icon;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.Timeout;
import org.netbeans.api.java.classpath.ClassPath;
import org.netbeans.api.java.classpath.GlobalPathRegistry;
import org.netbeans.api.project.Project;
import org.netbeans.api.project.ProjectInformation;
import org.netbeans.spi.java.classpath.support.ClassPathSupport;
import org.netbeans.spi.project.ActionProvider;
import org.openide.DialogDescriptor;
import org.openide.DialogDisplayer;
import org.openide.NotifyDescriptor;
import org.openide.filesystems.FileObject;
import org.openide.filesystems.FileUtil;
import org.openide.util.Lookup;
import org.openide.util.actions.SystemAction;
import org.openide.util.lookup.Lookups;

/**
 * Each test gets 120 seconds, and SEPARATE_THREAD runs it on its own thread so JUnit can fail it
 * even while it is blocked on a socket read or on the future.
 */
@Timeout(value = 120, threadMode = Timeout.ThreadMode.SEPARATE_THREAD)
class ProfileProjectActionTest {
    /**
     * Filled by Messages.notify and cleared by refusal before each perform, so a refusal's size
     * check sees only that perform's messages.
     */
    private static final List<String> messages = new ArrayList<>();
    /**
     * The fake ZendeNo home, kept so refusals can restore the zendeno.home property after clearing
     * it.
     */
    private static Path home;
    /** ZendeNo's end: the bin/zendeno script below records its arguments, and this side connects to their port. */
    private static CompletableFuture<SocketProfilerConnection> zendeNo;

    @BeforeAll
    static void installZendeNo() throws Exception {
        home = Files.createTempDirectory("zendeno");
        // The script writes its second argument, the port (the position ZendeNoGui reads as
        // args[1]), to port.tmp and only then renames it to port, so the poller below never sees a
        // half-written file.
        write(home, "bin/zendeno", "#!/bin/sh\necho \"$2\" > \"$(dirname \"$0\")/port.tmp\" && mv \"$(dirname \"$0\")/port.tmp\" \"$(dirname \"$0\")/port\"\n");
        // Files.writeString leaves the script without the execute bit, so it could not be started
        // as a program without this.
        home.resolve("bin/zendeno").toFile().setExecutable(true);
        // Everything reading zendeno.home in this JVM, Ant included, now sees this home.
        System.setProperty("zendeno.home", home.toString());
        // Runs once for the whole class: it waits for the first perform that starts the script,
        // and the resulting connection is then reused by every test through zendeNo.get().
        zendeNo = CompletableFuture.supplyAsync(() -> {
            try {
                // The wait polls every 50 ms with no limit of its own; only the class timeout ends
                // it if the script never runs.
                Path port = home.resolve("bin/port");
                while (!Files.exists(port)) Thread.sleep(50);
                SocketProfilerConnection connection = new SocketProfilerConnection(new ConnectionConfig(), 4, 1);
                // echo appends a newline, so the file holds for example "40123\n", and trim leaves
                // "40123" for parseInt.
                connection.initFromZendeNo(new Socket(InetAddress.getLoopbackAddress(), Integer.parseInt(Files.readString(port).trim())));
                return connection;
            } catch (Exception e) {
                // A Supplier cannot throw checked exceptions; the wrapped failure reaches each
                // test as an ExecutionException from zendeNo.get().
                throw new RuntimeException(e);
            }
        });
    }

    @Test
    void refusals() throws Exception {
        // A null project stands for having no main project.
        assertEquals("There is no main project.", refusal(null));
        assertTrue(refusal(project("build.gradle", "")).startsWith("Gradle projects cannot be profiled"));
        assertTrue(refusal(project("README", "")).contains("type that cannot be profiled"));
        // project.properties alone, without nbproject/private/private.properties, fails at reading
        // the private file.
        assertEquals("The private project properties could not be read.", refusal(project("nbproject/project.properties", "")));
        assertEquals("No main class has been set for the project.", refusal(j2se("", "")));
        assertEquals("Cannot find demo.Missing", refusal(j2se("main.class=demo.Missing", "")));
        // Even with an empty project.properties the web-server message comes out, so a server
        // instance in the private properties is checked before any main class is required.
        assertTrue(refusal(j2se("", "j2ee.server.instance=deployer:jboss")).startsWith("Profiling web projects is only possible"));
        // A bracketed GlassFish instance needs matching InstanceProperties; none has this url,
        // including those sessionsReachTheBuild creates, so the result holds in either test order.
        assertEquals("The properties for the server instance cannot be read.",
            refusal(j2se("", "j2ee.server.instance=[/gf]deployer:gf9ee:localhost:1")));
        // A Maven project passes the earlier checks and then needs zendeno.home; the finally puts
        // it back so later tests still reach the script.
        System.clearProperty("zendeno.home");
        try {
            assertTrue(refusal(project("nbactions.xml", "")).contains("zendeno.home"));
        } finally {
            System.setProperty("zendeno.home", home.toString());
        }
    }

    @Test
    void sessionsReachTheBuild() throws Exception {
        Project main = j2se("main.class=demo.Hello", "");
        // demo.Hello must exist on a registered source path, or the action refuses with "Cannot
        // find" as in refusals; the registration stays for the rest of the JVM.
        write(dir(main), "src/demo/Hello.java", "package demo; class Hello {}");
        GlobalPathRegistry.getDefault().register(ClassPath.SOURCE, new ClassPath[]{ClassPathSupport.createClassPath(main.getProjectDirectory().getFileObject("src"))});
        // Once profile strips zendeno.home and run.jvmargs.ide, main.class is the only property
        // left for a plain project.
        assertEquals(Map.of("main.class", "demo.Hello"), profile(main, "build.xml", "run"));

        // A freeform project is recognized by its IDE targets file and run at its profile target,
        // which then sees the freeform flag.
        assertEquals(Map.of(ProfileProjectAction.FREEFORM_PROJECT, "true"),
            profile(project(ProfileProjectAction.IDE_TARGETS_FILE, ""), ProfileProjectAction.IDE_TARGETS_FILE, ProfileProjectAction.FREEFORM_PROFILE_TARGET));
        // With no build file, the Maven session info is what TestProject.invokeAction received.
        assertEquals(Map.of(ProfileProjectAction.MAVEN_PROJECT, "true"), profile(project(ProfileProjectAction.NBACTIONS_FILE, ""), null, null));

        String tomcat = ProfileProjectAction.SERVER_TYPE_TOMCAT, glassfish = ProfileProjectAction.SERVER_TYPE_GLASSFISH;
        // With both home and base in the instance id, TOMCAT_HOME takes the base, /srv/base;
        // without a base, as in the next case, it falls back to /opt/tomcat.
        assertEquals(Map.of(ProfileProjectAction.SERVER_TYPE, tomcat, ProfileProjectAction.TOMCAT_HOME, "/srv/base"),
            profile(j2se("", "j2ee.server.instance=tomcat90:home=/opt/tomcat:base=/srv/base"), "build.xml", "run"));
        assertEquals(Map.of(ProfileProjectAction.SERVER_TYPE, tomcat, ProfileProjectAction.TOMCAT_HOME, "/opt/tomcat"),
            profile(j2se("", "j2ee.server.instance=tomcat90:home=/opt/tomcat"), "build.xml", "run"));
        // An unbracketed deployer:Sun:AppServer id is recognized as GlassFish but yields no home,
        // domains directory or domain.
        assertEquals(Map.of(ProfileProjectAction.SERVER_TYPE, glassfish),
            profile(j2se("", "j2ee.server.instance=deployer:Sun:AppServer::localhost:4848"), "build.xml", "run"));

        // Instance entries are matched by their url attribute in the config tree under
        // J2EE/InstanceProperties.
        FileObject instances = FileUtil.createFolder(FileUtil.getConfigRoot(), "J2EE/InstanceProperties");
        FileObject sun = FileUtil.createData(instances, "sun");
        // This style gives the home from the bracket, /opt/gf2, and the domains directory and
        // domain from LOCATION and DOMAIN.
        sun.setAttribute("url", "[/opt/gf2]deployer:Sun:AppServer::localhost:4949");
        sun.setAttribute("LOCATION", "/opt/gf2/domains");
        sun.setAttribute("DOMAIN", "domain2");
        assertEquals(Map.of(ProfileProjectAction.SERVER_TYPE, glassfish, ProfileProjectAction.GLASSFISH_HOME, "/opt/gf2",
                ProfileProjectAction.GLASSFISH_DOMAINS_DIR, "/opt/gf2/domains", ProfileProjectAction.GLASSFISH_DOMAIN, "domain2"),
            profile(j2se("", "j2ee.server.instance=[/opt/gf2]deployer:Sun:AppServer::localhost:4949"), "build.xml", "run"));
        FileObject gf = FileUtil.createData(instances, "gf");
        // Here the home is the homefolder attribute, /opt/gf7/glassfish, not the bracketed
        // /opt/gf7.
        gf.setAttribute("url", "[/opt/gf7]deployer:gfv7ee9:localhost:4848");
        gf.setAttribute("homefolder", "/opt/gf7/glassfish");
        gf.setAttribute("domainsfolder", "/opt/gf7/glassfish/domains");
        gf.setAttribute("domainname", "domain1");
        assertEquals(Map.of(ProfileProjectAction.SERVER_TYPE, glassfish, ProfileProjectAction.GLASSFISH_HOME, "/opt/gf7/glassfish",
                ProfileProjectAction.GLASSFISH_DOMAINS_DIR, "/opt/gf7/glassfish/domains", ProfileProjectAction.GLASSFISH_DOMAIN, "domain1"),
            profile(j2se("", "j2ee.server.instance=[/opt/gf7]deployer:gfv7ee9:localhost:4848"), "build.xml", "run"));
    }

    @Test
    void attachSendsItsCommand() throws Exception {
        Project project = project("README", "");
        SystemAction.get(AttachAction.class).perform(project);
        // The session name is the project directory's name, here a temp name such as project12345.
        assertEquals(dir(project).getFileName().toString(), ((AttachProfilingCommand) zendeNo.get().readCommand()).getSessionName());
        // Without a project, the fixed session name netbeans_attach is used.
        SystemAction.get(AttachAction.class).perform(null);
        assertEquals("netbeans_attach", ((AttachProfilingCommand) zendeNo.get().readCommand()).getSessionName());
    }

    /**
     * Profiles the project; returns the session info that reached the given target of its build file, or its
     * profile action where there is none, after checking the agent parameter against ZendeNo's command.
     */
    private static Properties profile(Project project, String buildFile, String target) throws Exception {
        // Maven cases pass no build file and read TestProject.invoked instead of Ant's output.
        if (buildFile != null) {
            // Next to the build file, since the test JVM's basedir property overrides Ant's.
            write(dir(project), buildFile, "<project><target name='" + target + "'><dirname property='here' file='${ant.file}'/>" +
                "<echoproperties destfile='${here}/out.tmp'><propertyset><propertyref prefix='zendeno.'/><propertyref name='main.class'/>" +
                "<propertyref name='run.jvmargs.ide'/></propertyset></echoproperties>" +
                "<move file='${here}/out.tmp' tofile='${here}/out.properties'/></target></project>");
        }
        SystemAction.get(ProfileProjectAction.class).perform(project);
        // Blocks until this perform's command arrives; the cast fails if anything but a
        // RemoteProfilingCommand comes first.
        RemoteProfilingCommand command = (RemoteProfilingCommand) zendeNo.get().readCommand();
        assertEquals("localhost", command.getHost());
        assertTrue(command.getSkipStartupDialog());
        // For Ant builds this is replaced below by what the build file echoed.
        Properties properties = ((TestProject) project).invoked;
        if (buildFile != null) {
            Path out = dir(project).resolve(buildFile).resolveSibling("out.properties");
            // The build runs apart from this thread, so this waits up to 600 × 50 ms, 30 seconds,
            // for the moved output file; load then fails if it never came.
            for (int i = 0; i < 600 && !Files.exists(out); i++) Thread.sleep(50);
            properties = load(out);
            properties.remove("zendeno.home"); // this JVM's system property, which Ant sees too
        }
        // On Linux this expects for example -agentpath:<home>/bin/libzendenoagent.so=port=<port>,
        // with the port the command names; remove both checks the value and drops it from the
        // returned properties.
        assertEquals("-agentpath:" + new File(home.toFile(), "bin/" + System.mapLibraryName("zendenoagent")) + "=port=" + command.getPort(),
            properties.remove("run.jvmargs.ide"));
        return properties;
    }

    private static Properties load(Path file) throws Exception {
        Properties properties = new Properties();
        try (Reader in = Files.newBufferedReader(file)) {
            properties.load(in);
        }
        return properties;
    }

    private static String refusal(Project project) {
        messages.clear();
        SystemAction.get(ProfileProjectAction.class).perform(project);
        // Exactly one message is required, and the list is shown on failure.
        assertEquals(1, messages.size(), messages.toString());
        return messages.get(0);
    }

    private static Project j2se(String projectProperties, String privateProperties) throws Exception {
        // A J2SE-style project here is just the two property files.
        Project project = project("nbproject/project.properties", projectProperties);
        write(dir(project), "nbproject/private/private.properties", privateProperties);
        return project;
    }

    private static Project project(String file, String text) throws Exception {
        // Each call gets a fresh temp directory, so projects never share files.
        Path dir = Files.createTempDirectory("project");
        write(dir, file, text);
        return new TestProject(FileUtil.toFileObject(dir.toFile()));
    }

    private static Path dir(Project project) {
        return FileUtil.toFile(project.getProjectDirectory()).toPath();
    }

    private static void write(Path dir, String name, String text) throws Exception {
        Files.createDirectories(dir.resolve(name).getParent());
        Files.writeString(dir.resolve(name), text);
        // Files written through java.nio reach NetBeans' file objects only once the filesystem is
        // refreshed for the folder, so lookups such as getFileObject("src") can see them.
        FileUtil.refreshFor(dir.toFile());
    }

    /**
     * Replaces NetBeans' dialogs: each notify message is stored as a string and answered with OK,
     * while createDialog throws, so an action that needs a full dialog fails the test.
     */
    public static class Messages extends DialogDisplayer {
        public Object notify(NotifyDescriptor descriptor) {
            messages.add(String.valueOf(descriptor.getMessage()));
            return NotifyDescriptor.OK_OPTION;
        }

        public java.awt.Dialog createDialog(DialogDescriptor descriptor) {
            throw new UnsupportedOperationException();
        }
    }

    /** A project as NetBeans hands it to the actions; its profile action records the properties it is given. */
    static class TestProject implements Project, ProjectInformation, ActionProvider {
        private final FileObject dir;
        Properties invoked;

        TestProject(FileObject dir) {
            this.dir = dir;
        }

        public FileObject getProjectDirectory() { return dir; }
        /**
         * Lookups.fixed(this) makes this one object serve as ProjectInformation and ActionProvider
         * to whoever looks up the project.
         */
        public Lookup getLookup() { return Lookups.fixed(this); }
        public String getName() { return dir.getName(); }
        public String getDisplayName() { return dir.getName(); }
        public Icon getIcon() { return null; }
        public Project getProject() { return this; }
        public void addPropertyChangeListener(PropertyChangeListener listener) { }
        public void removePropertyChangeListener(PropertyChangeListener listener) { }
        /**
         * Only the profile command is offered, and isActionEnabled says yes to anything.
         */
        public String[] getSupportedActions() { return new String[]{COMMAND_PROFILE}; }
        public boolean isActionEnabled(String command, Lookup context) { return true; }
        public void invokeAction(String command, Lookup context) {
            assertEquals(COMMAND_PROFILE, command);
            // The stored Properties is null if the action passed none in its context.
            invoked = context.lookup(Properties.class);
        }
    }
}

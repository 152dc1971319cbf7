// NetBeans' part for the ZendeNo module, which NetBeans can't host here: a small Ant project opened as the main
// project, the module's actions performed on it, and a DialogDisplayer that prints the messages they show.

import com.zendeno.integrations.netbeans.actions.AttachAction;
import com.zendeno.integrations.netbeans.actions.ProfileProjectAction;

import java.beans.PropertyChangeListener;
import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;

import javax.swing.Icon;

import org.netbeans.api.java.classpath.ClassPath;
import org.netbeans.api.java.classpath.GlobalPathRegistry;
import org.netbeans.api.project.Project;
import org.netbeans.api.project.ProjectInformation;
import org.netbeans.spi.java.classpath.support.ClassPathSupport;
import org.openide.DialogDescriptor;
import org.openide.DialogDisplayer;
import org.openide.NotifyDescriptor;
import org.openide.filesystems.FileObject;
import org.openide.filesystems.FileUtil;
import org.openide.util.Lookup;
import org.openide.util.actions.SystemAction;
import org.openide.util.lookup.Lookups;

public class NetBeansExample {
    public static void main(String[] args) throws Exception {
        // NetBeans' default lookup finds the displayer through META-INF/services of this class's loader.
        Thread.currentThread().setContextClassLoader(NetBeansExample.class.getClassLoader());
        // The actions look for ZendeNo under this home; the path is relative, so the example must
        // run from the folder holding stubs.
        System.setProperty("zendeno.home", new File("stubs/zendeno").getAbsolutePath());

        Path dir = Files.createTempDirectory("demo");
        write(dir, "src/demo/Hello.java", "package demo; public class Hello { public static void main(String[] a) { System.out.println(\"Hello from the profiled project\"); } }");
        write(dir, "nbproject/project.properties", "main.class=demo.Hello\n");
        // An empty private.properties is still needed: without the file the action refuses, as the
        // test's refusals show.
        write(dir, "nbproject/private/private.properties", "");
        // run.jvmargs.ide defaults to empty so the build also runs on its own; since an Ant
        // property keeps its first value, one passed in by the action wins over this default. The
        // run target compiles, forks Hello with those arguments and touches done when it returns.
        write(dir, "build.xml", "<project name='demo'>\n  <property name='run.jvmargs.ide' value=''/>\n  <target name='run'>\n" +
            "    <mkdir dir='build'/>\n    <javac srcdir='src' destdir='build' includeantruntime='false'/>\n" +
            "    <java classname='${main.class}' classpath='build' fork='true'><jvmarg line='${run.jvmargs.ide}'/></java>\n" +
            "    <touch file='done'/>\n  </target>\n</project>\n");
        Project project = new ExampleProject(dir);
        // The action refuses a main class it cannot find on a registered source path, so src is
        // registered first.
        GlobalPathRegistry.getDefault().register(ClassPath.SOURCE,
            new ClassPath[]{ClassPathSupport.createClassPath(project.getProjectDirectory().getFileObject("src"))});
        Path gradle = Files.createTempDirectory("gradle-demo");
        // A second project, a Gradle one, is made only to show its refusal message.
        write(gradle, "build.gradle", "apply plugin: 'java'\n");

        // Attach, then profile, then the Gradle refusal; any messages they show come out through
        // PrintingDisplayer.
        SystemAction.get(AttachAction.class).perform(project);
        SystemAction.get(ProfileProjectAction.class).perform(project);
        SystemAction.get(ProfileProjectAction.class).perform(new ExampleProject(gradle));
        // Waits up to 600 × 100 ms, 60 seconds, for the build's done file, since the run goes on
        // apart from this thread.
        for (int i = 0; i < 600 && !Files.exists(dir.resolve("done")); i++) {
            Thread.sleep(100);
        }
        Thread.sleep(500);
        System.exit(0);
    }

    private static void write(Path dir, String name, String text) throws Exception {
        // Unlike the test, no refresh follows; each folder's files are written before the
        // ExampleProject for it is made.
        Files.createDirectories(dir.resolve(name).getParent());
        Files.writeString(dir.resolve(name), text);
    }

    /**
     * Prints each message on standard output and answers OK; createDialog throws, so any action
     * asking for a full dialog stops there.
     */
    public static class PrintingDisplayer extends DialogDisplayer {
        public Object notify(NotifyDescriptor descriptor) {
            System.out.println("NetBeans message: " + descriptor.getMessage());
            return NotifyDescriptor.OK_OPTION;
        }

        public java.awt.Dialog createDialog(DialogDescriptor descriptor) {
            throw new UnsupportedOperationException();
        }
    }

    /**
     * Its lookup holds only itself, with no ActionProvider, unlike the test's TestProject.
     */
    static class ExampleProject implements Project, ProjectInformation {
        private final FileObject dir;

        ExampleProject(Path dir) {
            this.dir = FileUtil.toFileObject(dir.toFile());
        }

        public FileObject getProjectDirectory() { return dir; }
        public Lookup getLookup() { return Lookups.fixed(this); }
        public String getName() { return dir.getName(); }
        public String getDisplayName() { return dir.getName(); }
        public Icon getIcon() { return null; }
        public Project getProject() { return this; }
        public void addPropertyChangeListener(PropertyChangeListener listener) { }
        public void removePropertyChangeListener(PropertyChangeListener listener) { }
    }
}

// Gradle's part for the TestProfile task, which no served Gradle distribution can host here: Gradle's own
// ProjectBuilder makes a project with the java plugin, registers the task as a build script would, evaluates the
// project and runs the task's action.

import com.zendeno.gradle.TestProfile;

import java.io.File;
import java.nio.file.Files;
import java.util.List;

import org.gradle.api.Project;
import org.gradle.api.internal.project.ProjectInternal;
import org.gradle.testfixtures.ProjectBuilder;

public class GradleExample {
    public static void main(String[] args) throws Exception {
        File dir = Files.createTempDirectory("gradle-example").toFile();
        Project project = ProjectBuilder.builder().withProjectDir(dir).build();
        // The task finds ZendeNo's home through this extra property, here the stubs/zendeno folder
        // under the working directory.
        project.getExtensions().getExtraProperties().set("zendeno.home", new File("stubs/zendeno").getAbsolutePath());
        project.getPluginManager().apply("java");
        // get() creates and configures the task at once, running this action, so the port, nowait
        // and debug options are set before the project's afterEvaluate actions fire below.
        TestProfile task = project.getTasks().register("testProfile", TestProfile.class, t -> {
            t.setPort(10500);
            t.setNowait(true);
            t.setDebugOptions(List.of("trace=all"));
        }).get();
        // ProjectInternal.evaluate() needs Gradle's module manifests, which only a distribution has: this fires the
        // project's afterEvaluate actions as the evaluation does.
        ProjectInternal internal = (ProjectInternal) project;
        internal.getProjectEvaluationBroadcaster().afterEvaluate(internal, internal.getState());
        try {
            // Expected to fail outside a distribution; catching it lets the lines below still
            // print what the task set up.
            task.executeTests();
        } catch (Exception e) {
            System.out.println("Gradle's test executer stops here, since gradle-api is no Gradle distribution: " + e.getMessage());
        }
        System.out.println("group: " + task.getGroup());
        System.out.println("test classes dirs: " + task.getTestClassesDirs().getFiles());
        System.out.println("classpath: " + task.getClasspath().getFiles());
        System.out.println("JVM arguments: " + task.getJvmArgs());
        // Exits at once with status 0, whatever threads Gradle's services leave running.
        System.exit(0);
    }
}

/*
 * Starts a profiling session for the main project by sorting it into one of several project kinds
 * and filling a Properties object with settings for the session handler. perform first reads the
 * standard project properties. When they are missing, it refuses Gradle projects and otherwise
 * picks Maven or freeform handling from marker files. When they are present, it reads the private
 * properties to choose between an application server and a plain main class. Each helper adds its
 * settings to the shared sessionInfo and then calls the handler's profile with a target list: null
 * for Maven, the freeform target, or "run". Any failure ends with a message to the user and no
 * session.
 */
package com.zendeno.integrations.netbeans.actions;

import com.zendeno.integrations.netbeans.ZendeNoModule;

import java.io.File;
import java.util.Properties;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.netbeans.api.java.classpath.GlobalPathRegistry;
import org.netbeans.api.project.Project;
import org.netbeans.api.project.ProjectInformation;
import org.openide.NotifyDescriptor;
import org.openide.filesystems.FileObject;
import org.openide.loaders.DataObject;
import org.openide.loaders.DataObjectNotFoundException;

/**
 * Action for profiling the main project.
 */
public class ProfileProjectAction extends MainProjectAction {

    /**
     * Keys under which the helpers store settings in sessionInfo; the Maven and freeform keys
     * carry the string "true" as a flag.
     */
    public static final String SERVER_TYPE = "zendeno.serverType";
    public static final String GLASSFISH_HOME = "zendeno.glassfishHome";
    public static final String GLASSFISH_DOMAINS_DIR = "zendeno.glassfishDomainDir";
    public static final String GLASSFISH_DOMAIN = "zendeno.glassfishDomain";
    public static final String TOMCAT_HOME = "zendeno.tomcatHome";
    public static final String FREEFORM_PROJECT = "zendeno.freeformProject";
    public static final String MAVEN_PROJECT = "zendeno.mavenProject";

    public static final String SERVER_TYPE_TOMCAT = "tomcat";
    public static final String SERVER_TYPE_GLASSFISH = "glassfish";

    /**
     * Target name passed to the handler when a freeform project is profiled.
     */
    public static final String FREEFORM_PROFILE_TARGET = "profile-zendeno";

    /**
     * Marker files looked up in the project directory: nbactions.xml selects Maven handling and
     * the ide-targets file selects freeform handling, checked in that order.
     */
    public static final String IDE_TARGETS_FILE = "nbproject/ide-targets.xml";
    public static final String NBACTIONS_FILE = "nbactions.xml";

    /**
     * @inheritDoc
     */
    public String getName() {
        return "Profile Main Project With ZendeNo";
    }

    /**
     * @inheritDoc
     */
    protected String iconResource() {
        return "com/zendeno/integrations/netbeans/actions/resources/profile.png";
    }

    /**
     * @inheritDoc
     */
    public void perform(Project project) {
        // A null project ends the action with an information message before anything is read.
        if (project == null) {
            ZendeNoModule.message("There is no main project.", NotifyDescriptor.INFORMATION_MESSAGE);
            return;
        }

        // Assumes the project's lookup holds a ProjectInformation; its display name becomes the
        // session name.
        String sessionName = project.getLookup().lookup(ProjectInformation.class).getDisplayName();

        Properties sessionInfo = new Properties();
        // A null result means the standard project properties were not found, so the project is
        // classed as Gradle, Maven or freeform by the files it contains.
        Properties projectProperties = ActionUtil.readProjectProperties(project);
        if (projectProperties == null) {
            FileObject gradlePropertiesFile = project.getProjectDirectory().getFileObject("gradle.properties");
            FileObject buildGradleFile = project.getProjectDirectory().getFileObject("build.gradle");
            FileObject buildKtsFile = project.getProjectDirectory().getFileObject("build.gradle.kts");

            // Any one of the three Gradle files stops the action here; this check runs before the
            // marker-file checks, so a Gradle project that also has nbactions.xml is still
            // refused.
            if (gradlePropertiesFile != null || buildGradleFile != null || buildKtsFile != null) {
                ZendeNoModule.message(
                    "Gradle projects cannot be profiled from NetBeans, because there is no\n" +
                    "way to pass VM parameters to the JVM.\n\n" +

                    "Please use the ZendeNo Gradle plugin and its JavaProfile or TestProfile tasks\n" +
                    "to profile the application.",
                    NotifyDescriptor.INFORMATION_MESSAGE
                );

                return;
            }

            // No project properties exist in this branch, so null is passed for them; when both
            // marker files exist, Maven handling wins.
            if (project.getProjectDirectory().getFileObject(NBACTIONS_FILE) != null) {
                profileMavenProject(sessionInfo, sessionName, project, null);
            } else if (project.getProjectDirectory().getFileObject(IDE_TARGETS_FILE) != null) {
                profileFreeformProject(sessionInfo, sessionName, project, null);
            } else {
                ActionUtil.debugErrorMessage();
            }
        } else {
            // Only reached when the project properties were read; the private properties decide
            // whether the project deploys to a server.
            Properties privateProperties = ActionUtil.readPrivateProperties(project);
            if (privateProperties == null) {
                ZendeNoModule.message("The private project properties could not be read.", NotifyDescriptor.INFORMATION_MESSAGE);
                return;
            }

            // A set j2ee.server.instance marks a project bound to a server; without it the project
            // is run from its main class.
            String serverInstance = privateProperties.getProperty("j2ee.server.instance");
            if (serverInstance != null) {
                configureServerProperties(serverInstance, sessionInfo, sessionName, project, projectProperties);
            } else {
                profileMainClass(sessionInfo, sessionName, project, projectProperties);
            }
        }
    }

    /**
     * Profile the maven project.
     *
     * @param sessionInfo the session info properties
     * @param sessionName the session name
     * @param project the current project
     * @param projectProperties project properties or <tt>null</tt>
     */
    private void profileMavenProject(Properties sessionInfo, String sessionName, Project project, Properties projectProperties) {
        // Maven runs pass no data object and a null target list to the handler.
        sessionInfo.put(MAVEN_PROJECT, "true");
        ZendeNoModule.getProfilingSessionHandler().profile(null, sessionName, sessionInfo, project, projectProperties, null);
    }

    /**
     * Profile the freeform project.
     *
     * @param sessionInfo the session info properties
     * @param sessionName the session name
     * @param project the current project
     * @param projectProperties project properties or <tt>null</tt>
     */
    private void profileFreeformProject(Properties sessionInfo, String sessionName, Project project, Properties projectProperties) {
        sessionInfo.put(FREEFORM_PROJECT, "true");
        ZendeNoModule.getProfilingSessionHandler().profile(null, sessionName, sessionInfo, project, projectProperties, new String[]{FREEFORM_PROFILE_TARGET});
    }

    /**
     * Profile the main class of the project.
     *
     * @param sessionInfo the session info properties
     * @param sessionName the session name
     * @param project the current project
     * @param projectProperties the project properties
     */
    private void profileMainClass(Properties sessionInfo, String sessionName, Project project, Properties projectProperties) {
        // The empty default makes a missing and an empty main.class behave the same.
        String mainClassName = projectProperties.getProperty("main.class", "");
        if (mainClassName.length() == 0) {
            ZendeNoModule.message("No main class has been set for the project.", NotifyDescriptor.INFORMATION_MESSAGE);
            return;
        }

        // Turns the class name into a source path, e.g. com.example.App becomes
        // com/example/App.java, which is then searched for across the globally registered paths.
        String fileName = mainClassName.replace('.', '/') + ".java";
        FileObject mainClassFO = GlobalPathRegistry.getDefault().findResource(fileName);
        if (mainClassFO == null) {
            ZendeNoModule.message("Cannot find " + mainClassName, NotifyDescriptor.ERROR_MESSAGE);
            return;
        }

        DataObject mainClassDO;
        try {
            // The data object for the source file is passed as the first argument to profile,
            // together with the "run" target.
            mainClassDO = DataObject.find(mainClassFO);
        } catch (DataObjectNotFoundException ex) {
            ZendeNoModule.message("Cannot find data object for " + mainClassName, NotifyDescriptor.ERROR_MESSAGE);
            return;
        }

        // The name is copied into sessionInfo only after every lookup has succeeded, so an early
        // return leaves sessionInfo empty.
        sessionInfo.setProperty("main.class", mainClassName);
        ZendeNoModule.getProfilingSessionHandler().profile(mainClassDO, sessionName, sessionInfo, project, projectProperties, new String[]{"run"});
    }

    /**
     * Configure the project properties for specific application servers.
     *
     * @param serverInstance server instance specifier
     * @param sessionInfo the session info properties
     * @param sessionName the session name
     * @param project the current project
     * @param projectProperties the project properties
     */
    private void configureServerProperties(String serverInstance, Properties sessionInfo, String sessionName, Project project, Properties projectProperties) {
        // Tomcat instances always get SERVER_TYPE; TOMCAT_HOME is set only when the instance
        // string does not contain $bundled_home.
        if (serverInstance.startsWith("tomcat")) {
            sessionInfo.setProperty(SERVER_TYPE, SERVER_TYPE_TOMCAT);
            if (!serverInstance.contains("$bundled_home")) {
                // The base directory is preferred over home, and both patterns are greedy:
                // tomcat60:home=/opt/tc:base=/srv/base yields /srv/base, while
                // tomcat60:home=/opt/tc falls back to the second pattern and yields /opt/tc.
                Matcher matcher = Pattern.compile("tomcat.*:home=.*:base=(.*)").matcher(serverInstance);
                if (!matcher.find()) {
                    matcher = Pattern.compile("tomcat.*:home=(.*)").matcher(serverInstance);
                    if (!matcher.find()) {
                        ZendeNoModule.message("Cannot find Tomcat home.", NotifyDescriptor.ERROR_MESSAGE);
                        return;
                    }
                }
                String tomcatHome = matcher.group(1);
                // A relative path is resolved against the netbeans.user system property, and its
                // bin directory is created when it does not exist; mkdir creates only that last
                // directory level.
                if (!new File(tomcatHome).isAbsolute()) {
                    tomcatHome = new File(System.getProperty("netbeans.user"), tomcatHome).getPath();
                    File binDir = new File(tomcatHome, "bin");
                    if (!binDir.exists()) {
                        binDir.mkdir();
                    }
                }
                sessionInfo.setProperty(TOMCAT_HOME, tomcatHome);
            }
        } else if (serverInstance.equals("deployer:Sun:AppServer::localhost:4848")) {
            sessionInfo.setProperty(SERVER_TYPE, SERVER_TYPE_GLASSFISH);
        } else if (serverInstance.indexOf("deployer:Sun:AppServer::") > 0 && serverInstance.indexOf(']') > 0) {
            // A null result stops with an error and no session; LOCATION and DOMAIN supply the
            // domains directory and the domain name.
            Properties glassfishProperties = ZendeNoModule.getGlassfishProperties(serverInstance);
            if (glassfishProperties == null) {
                ZendeNoModule.error("The properties for the server instance cannot be read.");
                return;
            }

            sessionInfo.setProperty(SERVER_TYPE, SERVER_TYPE_GLASSFISH);
            sessionInfo.setProperty(GLASSFISH_HOME, serverInstance.substring(1, serverInstance.indexOf(']')));
            sessionInfo.setProperty(GLASSFISH_DOMAINS_DIR, glassfishProperties.getProperty("LOCATION"));
            sessionInfo.setProperty(GLASSFISH_DOMAIN, glassfishProperties.getProperty("DOMAIN"));
        } else if (serverInstance.indexOf("deployer:gf") > 0 && serverInstance.indexOf(']') > 0) {
            Properties glassfishProperties = ZendeNoModule.getGlassfishProperties(serverInstance);
            if (glassfishProperties == null) {
                ZendeNoModule.error("The properties for the server instance cannot be read.");
                return;
            }

            sessionInfo.setProperty(SERVER_TYPE, SERVER_TYPE_GLASSFISH);
            sessionInfo.setProperty(GLASSFISH_HOME, glassfishProperties.getProperty("homefolder"));
            sessionInfo.setProperty(GLASSFISH_DOMAINS_DIR, glassfishProperties.getProperty("domainsfolder"));
            sessionInfo.setProperty(GLASSFISH_DOMAIN, glassfishProperties.getProperty("domainname"));
        } else {
            // Any other server ends with this hint and no profiling run.
            ZendeNoModule.message("Profiling web projects is only possible with Tomcat servers and\n" +
                                    "GlassFish application servers.\n\n" +

                                    "For other application servers, please use the integration wizard in the\n" +
                                    "ZendeNo GUI.",
                                    NotifyDescriptor.INFORMATION_MESSAGE);

            return;
        }

        // This is reached by the Tomcat branch, the default local GlassFish instance, the
        // deployer:Sun:AppServer branch with a home and the deployer:gf branch. All of them run the
        // "run" target.
        ZendeNoModule.getProfilingSessionHandler().profile(null, sessionName, sessionInfo, project, projectProperties, new String[]{"run"});
    }
}

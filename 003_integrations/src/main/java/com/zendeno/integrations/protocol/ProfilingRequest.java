/*
 * Everything needed to launch a program under profiling: class paths, main class or jar, program
 * and JVM arguments as single strings, working directory and Java home, plus session name, window
 * choice and external key. The constructor stores each argument as given with no defaults, so a
 * null stays null.
 */
package com.zendeno.integrations.protocol;

import java.io.File;

public class ProfilingRequest extends AbstractRequest {
    public final boolean newWindow;
    public final String sessionName;
    public final File[] sourcePath;
    public final File[] classPath;
    public final File[] bootclassPath;
    public final String mainClassOrJar;
    public final String arguments;
    public final String jvmArguments;
    public final File workingDirectory;
    public final File javaHome;
    public final String externalKey;

    public ProfilingRequest(boolean newWindow, String sessionName, File[] sourcePath, File[] classPath, File[] bootclassPath,
                            String mainClassOrJar, String arguments, String jvmArguments, File workingDirectory, File javaHome,
                            String externalKey) {
        this.newWindow = newWindow;
        this.sessionName = sessionName;
        this.sourcePath = sourcePath;
        this.classPath = classPath;
        this.bootclassPath = bootclassPath;
        this.mainClassOrJar = mainClassOrJar;
        this.arguments = arguments;
        this.jvmArguments = jvmArguments;
        this.workingDirectory = workingDirectory;
        this.javaHome = javaHome;
        this.externalKey = externalKey;
    }
}

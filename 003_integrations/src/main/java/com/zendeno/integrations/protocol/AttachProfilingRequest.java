/*
 * An attach request as plain final fields, each stored as given, with arrays kept uncopied. The
 * inherited id stays null until setId is called.
 */
package com.zendeno.integrations.protocol;

import java.io.File;

public class AttachProfilingRequest extends AbstractRequest {
    public final boolean newWindow;
    public final String sessionName;
    public final File[] sourcePath;
    public final File[] classPath;
    public final String externalKey;

    public AttachProfilingRequest(boolean newWindow, String sessionName, File[] sourcePath, File[] classPath, String externalKey) {
        this.newWindow = newWindow;
        this.sessionName = sessionName;
        this.sourcePath = sourcePath;
        this.classPath = classPath;
        this.externalKey = externalKey;
    }
}

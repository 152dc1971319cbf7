/*
 * Has the same session name, paths and key as an attach request, plus the host and port to connect
 * to. Every field is final and stored as given, with arrays kept uncopied.
 */
package com.zendeno.integrations.protocol;

import java.io.File;

public class RemoteProfilingRequest extends AbstractRequest {
    public final boolean newWindow;
    public final String sessionName;
    public final File[] sourcePath;
    public final File[] classPath;
    public final String externalKey;
    public final String host;
    public final int port;

    public RemoteProfilingRequest(boolean newWindow, String sessionName, File[] sourcePath, File[] classPath, String externalKey,
                                  String host, int port) {
        this.newWindow = newWindow;
        this.sessionName = sessionName;
        this.sourcePath = sourcePath;
        this.classPath = classPath;
        this.externalKey = externalKey;
        this.host = host;
        this.port = port;
    }
}

/*
 * Names a snapshot file to open and whether it opens in a new window.
 */
package com.zendeno.integrations.protocol;

import java.io.File;

public class LoadSnapshotRequest extends AbstractRequest {
    public final File snapshotFile;
    public final boolean newWindow;

    public LoadSnapshotRequest(File snapshotFile, boolean newWindow) {
        this.snapshotFile = snapshotFile;
        this.newWindow = newWindow;
    }
}

/*
 * Gives module-wide access to the one ProfilingSessionHandler, shows messages through the NetBeans
 * DialogDisplayer, and reads the stored attributes of a server instance.
 */
package com.zendeno.integrations.netbeans;

import java.util.Collections;
import java.util.Properties;

import org.openide.DialogDisplayer;
import org.openide.NotifyDescriptor;
import org.openide.filesystems.FileObject;
import org.openide.filesystems.FileUtil;

public class ZendeNoModule {

    /**
     * One handler for the whole module, so every session shares its single connection.
     */
    private static final ProfilingSessionHandler profilingSessionHandler = new ProfilingSessionHandler();

    public static ProfilingSessionHandler getProfilingSessionHandler() {
        return profilingSessionHandler;
    }

    /**
     * Shows a message of NetBeans' message type: 0 error, 1 information, 2 warning.
     */
    public static void message(String text, int type) {
        DialogDisplayer.getDefault().notify(new NotifyDescriptor.Message(text, type));
    }

    public static void error(String text) {
        message(text, NotifyDescriptor.ERROR_MESSAGE);
    }

    /**
     * The attributes that NetBeans keeps for a server instance, or <tt>null</tt> when it keeps none.
     */
    public static Properties getGlassfishProperties(String serverInstance) {
        // Instances are looked up under the configuration folder J2EE/InstanceProperties; without
        // that folder there is nothing to search.
        FileObject instances = FileUtil.getConfigFile("J2EE/InstanceProperties");
        if (instances == null) {
            return null;
        }
        // The first instance whose url attribute equals serverInstance wins. Each value becomes a
        // string through String.valueOf, so a null value is stored as "null".
        for (FileObject instance : instances.getChildren()) {
            if (serverInstance.equals(instance.getAttribute("url"))) {
                Properties properties = new Properties();
                for (String name : Collections.list(instance.getAttributes())) {
                    properties.setProperty(name, String.valueOf(instance.getAttribute(name)));
                }
                return properties;
            }
        }
        return null;
    }
}

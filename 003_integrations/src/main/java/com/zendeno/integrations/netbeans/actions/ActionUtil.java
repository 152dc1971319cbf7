/*
 * Helpers for NetBeans project actions: reading the project's shared and private properties files,
 * and telling the user that a project type can't be profiled.
 */
package com.zendeno.integrations.netbeans.actions;

import com.zendeno.integrations.netbeans.ZendeNoModule;

import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

import org.netbeans.api.project.Project;
import org.openide.NotifyDescriptor;
import org.openide.filesystems.FileObject;

public class ActionUtil {

    public static Properties readProjectProperties(Project project) {
        return readProperties(project, "nbproject/project.properties");
    }

    public static Properties readPrivateProperties(Project project) {
        return readProperties(project, "nbproject/private/private.properties");
    }

    /**
     * Tells the user that this kind of project cannot be profiled.
     */
    public static void debugErrorMessage() {
        // Shown as information, not as an error.
        ZendeNoModule.message("The main project is of a type that cannot be profiled from NetBeans.\n\n" +
                              "Please use the integration wizard in the ZendeNo GUI.", NotifyDescriptor.INFORMATION_MESSAGE);
    }

    /**
     * A properties file of the project's directory, or <tt>null</tt> when it is missing or unreadable.
     */
    private static Properties readProperties(Project project, String path) {
        // Paths are relative to the project directory. A missing file and a failed read both give
        // null, so callers can't tell them apart.
        FileObject file = project.getProjectDirectory().getFileObject(path);
        if (file == null) {
            return null;
        }
        try (InputStream in = file.getInputStream()) {
            Properties properties = new Properties();
            // Properties.load on a stream reads the file as ISO 8859-1 with escapes, the usual
            // format of these files.
            properties.load(in);
            return properties;
        } catch (IOException e) {
            return null;
        }
    }
}

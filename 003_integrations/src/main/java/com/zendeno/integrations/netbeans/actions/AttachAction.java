/*
 * Attaches the profiler to a JVM that is already running. The base class passes in the main
 * project, and the session is named after that project's display name, or after a fixed name when
 * there is no main project.
 */
package com.zendeno.integrations.netbeans.actions;

import com.zendeno.integrations.netbeans.ZendeNoModule;

import org.netbeans.api.project.Project;
import org.netbeans.api.project.ProjectInformation;

public class AttachAction extends MainProjectAction {

    /**
     * @inheritDoc
     */
    public String getName() {
        return "Attach ZendeNo To A Running JVM";
    }

    /**
     * @inheritDoc
     */
    protected String iconResource() {
        return "com/zendeno/integrations/netbeans/actions/resources/attach.png";
    }

    /**
     * @inheritDoc
     */
    public void perform(Project project) {
        ZendeNoModule.getProfilingSessionHandler().attach(resolveSessionName(project));
    }

    /**
     * Resolve the session name.
     *
     * @param project the project or <tt>null</tt>
     * @return the session name
     */
    private String resolveSessionName(Project project) {
        if (project != null) {
            return project.getLookup().lookup(ProjectInformation.class).getDisplayName();
        } else {
            // Fixed session name used when the project is null.
            return "netbeans_attach";
        }
    }
}

package com.zendeno.integrations.netbeans.actions;

import java.awt.event.ActionEvent;

import javax.swing.Action;
import javax.swing.SwingUtilities;

import org.netbeans.api.project.Project;
import org.netbeans.spi.project.ui.support.MainProjectSensitiveActions;
import org.netbeans.spi.project.ui.support.ProjectActionPerformer;
import org.openide.util.HelpCtx;
import org.openide.util.actions.CallableSystemAction;

/**
 * Abstract base class for actions that operate on the main project.
 */
public abstract class MainProjectAction extends CallableSystemAction implements ProjectActionPerformer {

    /**
     * This wrapper tracks the main project and calls back perform(Project) on this object through
     * the ProjectActionPerformer interface.
     */
    private Action sensitiveAction;

    /**
     * Default constructor.
     */
    public MainProjectAction() {
        // getName() runs during this constructor, before any subclass fields are initialized, so
        // overrides must return constants.
        sensitiveAction = MainProjectSensitiveActions.mainProjectSensitiveAction(this, getName(), null);
    }

    /**
     * Perform the action.
     *
     * @see org.openide.util.actions.CallableSystemAction#performAction()
     */
    public void performAction() {
        // The delegate runs later on the Swing event thread, not inside the current performAction
        // call.
        SwingUtilities.invokeLater(new Runnable() {
            public void run() {
                // The event source is the Runnable, with id 0 and no command string.
                sensitiveAction.actionPerformed(new ActionEvent(this, 0, null));
            }
        });
    }

    /**
     * Indicate that the action is not performed asynchronously.
     *
     * @return <tt>false</tt>
     */
    protected boolean asynchronous() {
        return false;
    }

    /**
     * The action is always enabled.
     *
     * @see org.netbeans.spi.project.ui.support.ProjectActionPerformer#enable(org.netbeans.api.project.Project)
     */
    public boolean enable(Project project) {
        return true;
    }

    public HelpCtx getHelpCtx() {
        return HelpCtx.DEFAULT_HELP;
    }
}

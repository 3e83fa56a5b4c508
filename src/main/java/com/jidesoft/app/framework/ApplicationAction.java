package com.jidesoft.app.framework;

import javax.swing.Action;

/**
 * An Action that is told when it is put into and removed from the {@link ApplicationActionMap} of an application.
 *
 * @see AbstractApplicationAction
 */
public interface ApplicationAction extends Action {
    /**
     * Called after the action was put into the application's action map.
     *
     * @param application the application
     */
    void install(DesktopApplication application);

    /**
     * Called after the action was removed from the application's action map.
     *
     * @param application the application
     */
    void uninstall(DesktopApplication application);
}

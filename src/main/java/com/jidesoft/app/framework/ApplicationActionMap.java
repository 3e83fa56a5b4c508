package com.jidesoft.app.framework;

import java.awt.event.ActionEvent;

import javax.swing.Action;
import javax.swing.ActionMap;

/**
 * The ActionMap of a {@link DesktopApplication}. An action put into it gets the application in its value
 * "Application" and, if it is an {@link ApplicationAction} or {@link AbstractApplicationAction}, is installed;
 * an action that leaves the map is uninstalled.
 */
public class ApplicationActionMap extends ActionMap {
    private static final long serialVersionUID = -6829325489046117455L;

    private DesktopApplication application;

    /**
     * Creates the action map of an application.
     *
     * @param application the application
     */
    public ApplicationActionMap(DesktopApplication application) {
        this.application = application;
    }

    /**
     * Returns the application of this map.
     *
     * @return the application
     */
    public DesktopApplication getApplication() {
        return application;
    }

    /**
     * Puts an action, stores the application in it and installs it, unless it was already in the map under
     * another key. An action it replaces is uninstalled unless still mapped under another key. A null action
     * removes the key.
     */
    public void put(Object key, Action action) {
        // A null action goes straight to the superclass, with none of the install bookkeeping
        // below.
        if (action == null) {
            super.put(key, null);
            return;
        }
        Action old = get(key);
        // This is checked before super.put, because afterwards the action is always in the map.
        boolean installed = contains(action);
        // This is stored even for an action already mapped elsewhere, where the value is the same
        // application.
        action.putValue("Application", application);
        super.put(key, action);
        // Putting the same action again under its key neither uninstalls nor reinstalls it. If A
        // sits under "x" and "y", replacing "x" leaves A installed, since "y" still maps it.
        if (old != null && old != action && !contains(old)) {
            uninstall(old);
        }
        // Install runs after the action is mapped, so install sees it in the map.
        if (!installed) {
            install(action);
        }
    }

    /**
     * Removes the action of a key and uninstalls it unless it is still mapped under another key.
     */
    public void remove(Object key) {
        // The old action is fetched before removal, since it is gone afterwards.
        Action old = get(key);
        super.remove(key);
        if (old != null && !contains(old)) {
            uninstall(old);
        }
    }

    /**
     * Runs the enabled action of the given name with an ActionEvent from the application.
     *
     * @param actionName the action key
     * @return true if an action was run, false if none is mapped or it is disabled
     */
    public boolean execute(String actionName) {
        Action action = get(actionName);
        // A disabled action is not run and returns false, just like an unmapped one.
        if (action == null || !action.isEnabled()) {
            return false;
        }
        // The event's source is the application, and its command is the action key.
        action.actionPerformed(new ActionEvent(application, ActionEvent.ACTION_PERFORMED, actionName));
        return true;
    }

    /**
     * Tells whether the action is mapped under any key.
     */
    protected boolean contains(Action action) {
        // Only this map's own keys are scanned, not a parent's, and keys() may be null for an
        // empty map.
        Object[] keys = keys();
        if (keys != null) {
            for (Object key : keys) {
                // Actions are compared by identity, not equals.
                if (get(key) == action) {
                    return true;
                }
            }
        }
        return false;
    }

    private void install(Action action) {
        // An action that is both types is installed once, through the interface.
        if (action instanceof ApplicationAction) {
            ((ApplicationAction) action).install(application);
        }
        else if (action instanceof AbstractApplicationAction) {
            ((AbstractApplicationAction) action).install(application);
        }
    }

    private void uninstall(Action action) {
        if (action instanceof ApplicationAction) {
            ((ApplicationAction) action).uninstall(application);
        }
        else if (action instanceof AbstractApplicationAction) {
            ((AbstractApplicationAction) action).uninstall(application);
        }
    }
}

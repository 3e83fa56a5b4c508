/*
 * Gives every ApplicationLifecycleListener method an empty body, so a subclass overrides only the
 * events it needs; opening and closing may throw ApplicationVetoException.
 */
package com.jidesoft.app.framework;

/**
 * An {@link ApplicationLifecycleListener} whose methods do nothing, for extending.
 */
public class ApplicationLifecycleAdapter implements ApplicationLifecycleListener {
    public void applicationOpening(ApplicationLifecycleEvent event) throws ApplicationVetoException {
    }

    public void applicationOpened(ApplicationLifecycleEvent event) {
    }

    public void applicationClosing(ApplicationLifecycleEvent event) throws ApplicationVetoException {
    }

    public void applicationClosed(ApplicationLifecycleEvent event) {
    }
}

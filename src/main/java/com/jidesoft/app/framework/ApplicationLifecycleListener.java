package com.jidesoft.app.framework;

import java.util.EventListener;

/**
 * Listener of the lifecycle of a {@link DesktopApplication}. Opening and closing can be vetoed by throwing an
 * {@link ApplicationVetoException}.
 *
 * @see ApplicationLifecycleAdapter
 */
public interface ApplicationLifecycleListener extends EventListener {
    /**
     * The application is about to open. A veto ends the process.
     *
     * @param event the event
     * @throws ApplicationVetoException to stop the application from running
     */
    void applicationOpening(ApplicationLifecycleEvent event) throws ApplicationVetoException;

    /**
     * The application has opened.
     *
     * @param event the event
     */
    void applicationOpened(ApplicationLifecycleEvent event);

    /**
     * The application is about to exit. A veto keeps it running.
     *
     * @param event the event
     * @throws ApplicationVetoException to cancel the exit
     */
    void applicationClosing(ApplicationLifecycleEvent event) throws ApplicationVetoException;

    /**
     * The application has closed.
     *
     * @param event the event
     */
    void applicationClosed(ApplicationLifecycleEvent event);
}

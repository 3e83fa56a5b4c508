package com.jidesoft.app.framework;

import java.util.EventObject;

/**
 * An event about the lifecycle of a {@link DesktopApplication}, delivered to {@link ApplicationLifecycleListener}s.
 * The source is the application.
 */
public class ApplicationLifecycleEvent extends EventObject {
    private static final long serialVersionUID = -5183524853064128710L;

    private int id;

    /**
     * Creates an ApplicationLifecycleEvent.
     *
     * @param application the application
     * @param id          the event ID
     */
    public ApplicationLifecycleEvent(DesktopApplication application, int id) {
        super(application);
        // The ID is stored as given; the constructor does not check it.
        this.id = id;
    }

    /**
     * Returns the application the event is about.
     *
     * @return the application
     */
    public DesktopApplication getApplication() {
        // The cast holds because the constructor only accepts a DesktopApplication as the source.
        return (DesktopApplication) getSource();
    }

    /**
     * Returns the event ID, from 453423 (opening) to 453426 (closed).
     *
     * @return the event ID
     */
    public int getEventID() {
        return id;
    }
}

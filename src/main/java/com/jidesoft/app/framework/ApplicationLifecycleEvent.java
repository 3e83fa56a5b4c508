package com.jidesoft.app.framework;

import java.util.EventObject;

/**
 * An event about the lifecycle of a {@link DesktopApplication}, delivered to {@link ApplicationLifecycleListener}s.
 * The source is the application.
 */
public class ApplicationLifecycleEvent extends EventObject {
    private static final long serialVersionUID = -5183524853064128710L;

    /**
     * Event ID indicating that the application is opening.
     */
    public static final int APPLICATION_OPENING = 453423;
    /**
     * Event ID indicating that the application has opened.
     */
    public static final int APPLICATION_OPENED = 453424;
    /**
     * Event ID indicating that the application is closing.
     */
    public static final int APPLICATION_CLOSING = 453425;
    /**
     * Event ID indicating that the application has closed.
     */
    public static final int APPLICATION_CLOSED = 453426;

    private int id;

    /**
     * Creates an ApplicationLifecycleEvent.
     *
     * @param application the application
     * @param id          the event ID
     */
    public ApplicationLifecycleEvent(DesktopApplication application, int id) {
        super(application);
        this.id = id;
    }

    /**
     * Returns the application the event is about.
     *
     * @return the application
     */
    public DesktopApplication getApplication() {
        return (DesktopApplication) getSource();
    }

    /**
     * Returns the event ID, one of the APPLICATION constants.
     *
     * @return the event ID
     */
    public int getEventID() {
        return id;
    }
}

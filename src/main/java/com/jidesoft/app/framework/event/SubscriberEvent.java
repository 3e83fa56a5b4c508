package com.jidesoft.app.framework.event;

import com.jidesoft.app.framework.DesktopApplication;

import java.util.EventObject;

/**
 * EventObjects passed into {@link EventSubscriber#doEvent(SubscriberEvent)}.
 */
public class SubscriberEvent extends EventObject {
    private String event;
    private long when;
    private DesktopApplication application;
    private EventContext context;

    /**
     * Constructor.
     *
     * @param application The desktop application owning the EventManager that delivered the event.
     * @param source      The source that generated the event.
     * @param event       The name of the event.
     * @param context     The EventContext.
     */
    public SubscriberEvent(DesktopApplication application, Object source, String event, EventContext context) {
        // Set when the event is built, once per publish; every subscriber, on any thread, sees the
        // same time.
        super(source);
        when = System.currentTimeMillis();
        this.application = application;
        this.event = event;
        this.context = context;
    }

    /**
     * Get the time the event occurred.
     *
     * @return The timestamp of the event.
     */
    public long getWhen() {
        return when;
    }

    /**
     * Get the name of the event.
     *
     * @return The event name.
     */
    public String getEvent() {
        return event;
    }

    /**
     * Check if this event has a particular name.
     *
     * @param event The name for the event.
     * @return Return true if the event names match.
     */
    public boolean isEvent(String event) {
        // Throws NullPointerException if the event name given to the constructor was null; a null
        // argument with a non-null name gives false.
        return this.event.equals(event);
    }

    /**
     * Get the EventContext.
     *
     * @return The EventContext the event uses.
     */
    public EventContext getContext() {
        return context;
    }

    /**
     * Get the DesktopApplication that owns the message.
     *
     * @return The desktop application.
     */
    public DesktopApplication getApplication() {
        return application;
    }
}

package com.jidesoft.app.framework.event;

import com.jidesoft.app.framework.DesktopApplication;

import java.util.List;

/**
 * An EventContext is used to deliver a {@link SubscriberEvent} to a list of
 * EventSubscribers.
 */
public interface EventContext {

    /**
     * Publish an event.
     *
     * @param application The DesktopApplication that the EventManager belongs to.
     * @param source The source that generated the event.
     * @param event The name of the event.
     * @param subscribers The list of EventSubscriber that have registered listeners
     *                    for the event.
     */
    public void publishEvent(final DesktopApplication application, final Object source,
                             final String event, final List<EventSubscriber> subscribers);
}

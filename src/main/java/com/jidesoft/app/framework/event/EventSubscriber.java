package com.jidesoft.app.framework.event;

/**
 * A subscriber that listens for events published by the {@link EventManager}.
 */
public interface EventSubscriber {

    /**
     * Method that gets called when the publisher publishes an event.
     *
     * @param evt The SubscriberEvent that has details about what was published.
     */
    public void doEvent(SubscriberEvent evt);
}

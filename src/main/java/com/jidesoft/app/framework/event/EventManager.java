package com.jidesoft.app.framework.event;

import com.jidesoft.app.framework.DesktopApplication;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * An EventManager will:
 * <ul>
 * <li>Allow events of different types to be defined.</li>
 * <li>Managed EventSubscribers subscribing and unsubscribing to events.</li>
 * <li>Have subscribers notified when events get "published".</li>
 * <li>Track subscribers to an event using WeakReferences, so if they subscribe
 * but never unsubscribe and lose references to them, they will be garbage
 * collected and removed from the list.</li>
 * </ul>
 */
public class EventManager {
    // Mapping framework event types to the subscribers interested in them.
    private Map<String, List<WeakReference<EventSubscriber>>> subscribersByEvent = Collections.synchronizedMap(new LinkedHashMap<String, List<WeakReference<EventSubscriber>>>());
    // Mappings between a framework event and the EventContext.
    private Map<String, EventContext> contexts = Collections.synchronizedMap(new LinkedHashMap<String, EventContext>());

    private DesktopApplication application;

    /**
     * @param application The DesktopApplication owning this event manager.
     */
    public EventManager(DesktopApplication application) {
        // The same application is passed to every SubscriberEvent this manager publishes.
        this.application = application;
    }

    /**
     * Add a new event type that can be notified by the manager. If no
     * EventContext is specified, the framework will create an instance of
     * {@link DefaultEventContext}.
     *
     * @param event The event string. The event string should be unique.
     */
    public void addEvent(String event) {
        addEvent(event, null);
    }


    /**
     * Add a new event type that can be notified by the manager. If no
     * EventContext is specified, the framework will create an instance of
     * {@link DefaultEventContext}.
     *
     * @param event   The event string. The event string should be unique.
     * @param context Implementation of EventContext.
     */
    public void addEvent(String event, EventContext context) {
        if (event == null) {
            throw new IllegalArgumentException("event cannot be null.");
        }
        // Events are keyed by name; a second add of the same name fails instead of replacing the
        // context and subscriber list.
        if (contexts.containsKey(event)) {
            throw new IllegalStateException("The event type \"" + event + "\" already exists.");
        }
        contexts.put(event, context == null ? defaultEventContext() : context);
        // Each event starts with an empty list, so subscribe works only after addEvent.
        subscribersByEvent.put(event, Collections.synchronizedList(new ArrayList<WeakReference<EventSubscriber>>()));
    }

    /**
     * Remove an event.
     *
     * @param event The name of the event.
     */
    public void removeEvent(String event) {
        contexts.remove(event);
        subscribersByEvent.remove(event);
    }

    /**
     * Publish an event to its subscribers through the EventContext of the event.
     *
     * @param event   The name of the event.
     * @param source  The source that generated the event.
     * @throws java.lang.IllegalStateException if the event does not exist.
     */
    public synchronized void publish(String event, Object source) {
        EventContext context = contexts.get(event);
        if (context == null) {
            throw new IllegalStateException("The event type \"" + event + "\" does not exist.");
        }
        context.publishEvent(application, source, event, getSubscribers(event));
    }

    /**
     * Register a subscriber to be notified when the event is published.
     * The subscriber should implement {@link Object#equals(java.lang.Object)} because
     * it's used during subscription checking to avoid subscribing the same
     * instance twice to the same event.
     *
     * @param event     The name of the event.
     * @param subscriber The subscriber.
     * @throws java.lang.IllegalStateException if the event does not exist.
     */
    public void subscribe(String event, EventSubscriber subscriber) {
        if (!subscribersByEvent.containsKey(event)) {
            throw new IllegalStateException("The event type \"" + event + "\" does not exist.");
        }
        // Duplicates are checked with equals against live subscribers only, so a collected entry
        // never blocks a new subscription.
        if (!getSubscribers(event).contains(subscriber)) {
            WeakReference<EventSubscriber> subscriberRef = new WeakReference<EventSubscriber>(subscriber);
            subscribersByEvent.get(event).add(subscriberRef);
        }
    }

    /**
     * Subscribe to all events.
     *
     * @param subscriber The subscriber to notify when any event occurs.
     */
    public void subscribeAll(EventSubscriber subscriber) {
        for (String event : subscribersByEvent.keySet()) {
            if (!getSubscribers(event).contains(subscriber)) {
                WeakReference<EventSubscriber> subscriberRef = new WeakReference<EventSubscriber>(subscriber);
                subscribersByEvent.get(event).add(subscriberRef);
            }
        }
    }

    /**
     * Subscribe to all events using a certain type of EventContext.
     *
     * @param subscriber The subscriber to notify when any event occurs with an EventContext.
     * @param eventContextClass The type of EventContext to filter on.
     */
    public void subscribeAll(EventSubscriber subscriber, Class<? extends EventContext> eventContextClass) {
        for (String event : subscribersByEvent.keySet()) {
            // The match is on the exact class, so contexts that subclass eventContextClass are
            // skipped.
            if (contexts.get(event).getClass().equals(eventContextClass) &&
                    !getSubscribers(event).contains(subscriber)) {
                WeakReference<EventSubscriber> subscriberRef = new WeakReference<EventSubscriber>(subscriber);
                subscribersByEvent.get(event).add(subscriberRef);
            }
        }
    }

    /**
     * Unregister a subscriber from an event.
     *
     * @param event     The name of the event notified.
     * @param subscriber The subscriber not interested in the event anymore.
     * @throws java.lang.IllegalStateException if the event does not exist.
     * @return True if unsubscribing was successful, false if the subscriber did not have a registered listener for the
     *  given event.
     */
    public boolean unsubscribe(String event, EventSubscriber subscriber) {
        if (!subscribersByEvent.containsKey(event)) {
            throw new IllegalStateException("The event type \"" + event + "\" does not exist.");
        }

        boolean unsubscribed = false;
        // The index is taken from the live list but used to remove from the stored reference list.
        // It lines up only because getSubscribers has just removed every collected entry.
        int ndx = getSubscribers(event).indexOf(subscriber);
        if (ndx != -1) {
            unsubscribed = true;
            subscribersByEvent.get(event).remove(ndx);
        }
        return unsubscribed;
    }

    /**
     * Unsubscribe the subscriber to all events.
     *
     * @param subscriber The subscriber that is not interested in the events anymore.
     */
    public void unsubscribeAll(EventSubscriber subscriber) {
        for (String event : subscribersByEvent.keySet()) {
            int ndx = getSubscribers(event).indexOf(subscriber);
            if (ndx != -1) {
                // Only the first matching entry is removed, and subscribe never adds duplicates.
                subscribersByEvent.get(event).remove(ndx);
            }
        }
    }

    /**
     * Unsubscribe the subscriber to all events with a certain type of EventContext.
     *
     * @param subscriber The subscriber that is not interested in the events anymore.
     * @param eventContextClass The type of EventContext to filter on.
     */
    public void unsubscribeAll(EventSubscriber subscriber, Class<? extends EventContext> eventContextClass) {
        for (String event : subscribersByEvent.keySet()) {
            // Exact class match, as in subscribeAll; subclasses of eventContextClass are skipped.
            if (contexts.get(event).getClass().equals(eventContextClass)) {
                int ndx = getSubscribers(event).indexOf(subscriber);
                if (ndx != -1) {
                    subscribersByEvent.get(event).remove(ndx);
                }
            }
        }
    }

    /**
     * Remove all events and all of their subscribers.
     */
    public void purge() {
        subscribersByEvent.clear();
        contexts.clear();
    }

    /**
     * Returns the EventContext for the indicated event.
     *
     * @param event The name of the event.
     * @return The EventContext.
     */
    public EventContext getEventContext(String event) {
        return contexts.get(event);
    }

    /**
     * Sets an EventContext for the indicated event.
     *
     * @param event   the name of the event
     * @param context New EventContext.
     * @return Old EventContext.
     */
    public EventContext setEventContext(String event, EventContext context) {
        if (!contexts.containsKey(event)) {
            throw new IllegalStateException("The event type \"" + event + "\" does not exist.");
        }
        // A null context would make later publish calls throw as if the event did not exist.
        return contexts.put(event, context);
    }


    /**
     * Get the subscribers of a given event.
     *
     * @param event The name of the event.
     * @return List of subscribers for the event.
     */
    public List<EventSubscriber> getSubscribers(String event) {
        if (!contexts.containsKey(event)) {
            throw new IllegalStateException("The event type \"" + event + "\" does not exist.");
        }
        List<EventSubscriber> subscribers = new ArrayList<EventSubscriber>();
        // Collected references are removed from the stored list while reading, so this also cleans
        // up.
        for (Iterator<WeakReference<EventSubscriber>> iter = subscribersByEvent.get(event).iterator(); iter.hasNext();) {
            WeakReference<EventSubscriber> subscriberRef = iter.next();
            EventSubscriber subscriber = subscriberRef.get();
            if (subscriber == null) {
                iter.remove();
            } else {
                subscribers.add(subscriber);
            }
        }
        return subscribers;
    }

    /**
     * See if the manager knows about the event.
     *
     * @param event The name of the event.
     * @return Returns true if the event exists.
     */
    public boolean hasEvent(String event) {
        return contexts.containsKey(event);
    }

    /**
     * Get the number of subscribers to an event.
     *
     * @param event The name of the event.
     * @return Number of subscribers.
     */
    public int getSubscriberCount(String event) {
        return getSubscribers(event).size();
    }

    /**
     * Get a list of all event names
     *
     * @return A set of events that the manager knows about.
     */
    public Set<String> getEvents() {
        // This is the live key set of the synchronized map, not a copy; it changes as events are
        // added or removed.
        return contexts.keySet();
    }

    /**
     * Called once per addEvent with no context, so each event gets its own DefaultEventContext
     * unless overridden.
     */
    protected EventContext defaultEventContext() {
        return new DefaultEventContext();
    }
}

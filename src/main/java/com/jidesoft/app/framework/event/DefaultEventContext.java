/*
 * Delivers one SubscriberEvent to a list of subscribers, choosing a thread for each by its marker
 * interface and by the thread doing the publishing. On the event dispatch thread, plain and GUI
 * subscribers run inline and threaded ones run on one new thread. Elsewhere, plain subscribers run
 * on the calling thread, threaded ones on a new thread, and GUI ones are queued to the dispatch
 * thread. An optional user object rides along with the context.
 */
package com.jidesoft.app.framework.event;

import com.jidesoft.app.framework.DesktopApplication;

import java.awt.EventQueue;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import javax.swing.SwingUtilities;

/**
 * The default implementation of an event context.
 *
 */
public class DefaultEventContext implements EventContext {
    private Object userObject;

    /**
     * Constructor.
     */
    public DefaultEventContext() {
    }

    /**
     * Constructor.
     *
     * @param userObject Any object that you want to include.
     */
    public DefaultEventContext(Object userObject) {
        this.userObject = userObject;
    }

    public void publishEvent(DesktopApplication application, Object source, final String event,
                             final List<EventSubscriber> subscribers) {
        // One event object, with one timestamp, is shared by every subscriber across all the
        // threads used.
        final SubscriberEvent evt = new SubscriberEvent(application, source, event, this);

        // A place to collect subscribers as they're added and then publish in mass after the loop.
        List<EventSubscriber> aggregatedSubscribers = new ArrayList<EventSubscriber>();

        // On the dispatch thread GUIEventSubscriber is not tested, so GUI subscribers are grouped
        // with plain ones and run inline.
        if (EventQueue.isDispatchThread()) {
            for (Iterator<EventSubscriber> iter = subscribers.iterator(); iter.hasNext();) {
                EventSubscriber subscriber = iter.next();
                boolean b = subscriber instanceof ThreadedEventSubscriber;
                if (!b) {
                    aggregatedSubscribers.add(subscriber);
                    // This removes entries from the caller's list, so it must support
                    // Iterator.remove; afterwards it holds only threaded subscribers.
                    iter.remove();
                }
            }
            publishOnGUIThread(aggregatedSubscribers, evt);
            // Inline subscribers have finished before the background thread is started.
            publishOnNewThread(subscribers, evt);
        } else {
            for (Iterator<EventSubscriber> iter = subscribers.iterator(); iter.hasNext();) {
                EventSubscriber subscriber = iter.next();
                boolean b = subscriber instanceof ThreadedEventSubscriber;
                if (!b) {
                    b = subscriber instanceof GUIEventSubscriber;
                }
                if (!b) {
                    aggregatedSubscribers.add(subscriber);
                    iter.remove();
                }
            }
            // Plain subscribers finish before any thread is started or any task is queued.
            publishOnThisThread(aggregatedSubscribers, evt);

            // on a new thread
            aggregatedSubscribers = new ArrayList<EventSubscriber>();
            for (Iterator<EventSubscriber> iter = subscribers.iterator(); iter.hasNext();) {
                EventSubscriber subscriber = iter.next();
                boolean b = subscriber instanceof ThreadedEventSubscriber;
                if (b) {
                    aggregatedSubscribers.add(subscriber);
                    iter.remove();
                }
            }
            publishOnNewThread(aggregatedSubscribers, evt);

            // After two removal passes only GUI subscribers remain; for [plain A, threaded B, GUI
            // C], A runs here, B on a new thread and C on the dispatch thread.
            publishOnGUIThread(subscribers, evt);
        }
    }

    protected void publishOnThisThread(List<EventSubscriber> subscribers, SubscriberEvent event) {
        for (EventSubscriber subscriber : subscribers) {
            try {
                // Each call is wrapped so one failing subscriber is logged and the rest are still
                // notified; Errors are not caught.
                subscriber.doEvent(event);
            } catch (Exception exception) {
                DesktopApplication.logError("Exception in EventSubscriber.", exception);
            }
        }
    }

    protected void publishOnGUIThread(final List<EventSubscriber> subscribers, final SubscriberEvent event) {
        // publishEvent calls this on the dispatch thread and off it, so both paths are needed.
        if (!SwingUtilities.isEventDispatchThread()) {
            EventQueue.invokeLater(new Runnable() {
                public void run() {
                    for (EventSubscriber subscriber : subscribers) {
                        try {
                            subscriber.doEvent(event);
                        } catch (Exception exception) {
                            DesktopApplication.logError("Exception in EventSubscriber.", exception);
                        }
                    }
                }
            });
        } else {
            for (EventSubscriber subscriber : subscribers) {
                try {
                    subscriber.doEvent(event);
                } catch (Exception exception) {
                    DesktopApplication.logError("Exception in EventSubscriber.", exception);
                }
            }
        }
    }

    protected void publishOnNewThread(final List<EventSubscriber> subscribers, final SubscriberEvent event) {
        // Every subscriber in the list shares this one thread and runs in list order; the thread
        // starts even when the list is empty.
        new Thread() {
            public void run() {
                for (EventSubscriber subscriber : subscribers) {
                    try {
                        subscriber.doEvent(event);
                    } catch (Exception exception) {
                        DesktopApplication.logError("Exception in EventSubscriber.", exception);
                    }
                }
            }
        }.start();
    }

    public Object getUserObject() {
        return userObject;
    }

    public void setUserObject(Object usrObject) {
        this.userObject = usrObject;
    }
}

package com.jidesoft.app.framework.event;

/**
 * This interface denotes the subscribers that are <b>only</b> interested in being notified on the GUI/EDT
 * thread. By publishing to the GUI thread, these subscribers are guaranteed that they will be notified
 * on the Swing GUI/EDT thread.
 * <ul>
 *     <li>{@link EventSubscriber EventSubscriber}: notified on thread from which the event was published. No guarantee.</li>
 *     <li>{@link GUIEventSubscriber GUIEventSubscriber}: notified on the GUI/EDT thread.</li>
 *     <li>{@link ThreadedEventSubscriber ThreadedEventSubscriber}: notified on a separate thread.</li>
 * </ul>
 */
public interface GUIEventSubscriber extends EventSubscriber {
    // Empty marker interface
}

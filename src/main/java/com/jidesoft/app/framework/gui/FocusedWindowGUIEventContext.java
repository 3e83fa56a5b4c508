package com.jidesoft.app.framework.gui;

import com.jidesoft.app.framework.DesktopApplication;
import com.jidesoft.app.framework.event.EventSubscriber;

import java.awt.Container;
import java.util.Iterator;
import java.util.List;

import javax.swing.JComponent;
import javax.swing.SwingUtilities;

/**
 * EventContext for publishing generic events to only those <code>EventSubscriber</code>s
 * that are <code>JComponent</code>s in the application <code>Window</code> that is currently in front.
 */
public class FocusedWindowGUIEventContext extends GUIEventContext {
  
	/**
	 * Creates an event context.
	 */
	public FocusedWindowGUIEventContext() {
		super();
	}
	
	/**
	 * Creates an event context with the given source.
	 * 
	 * @param source the source of the event this context will be used for.
	 */
	public FocusedWindowGUIEventContext(Object source) {
		super(source);
	}
	
	/**
	 * Publishes the given event.
	 * 
	 * @param application the source <code>DesktopApplication</code> of the event.
	 * @param source the source object for the event.
	 * @param eventID the ID identifying the event type.
	 * @param subscribers the subscribers of the event.
	 * @see com.jidesoft.app.framework.event.EventContext#publishEvent(DesktopApplication, Object, String, List)
	 */
	public void publishEvent(DesktopApplication application, Object source, 
		String eventID, List<EventSubscriber> subscribers) {
		
		// The cast assumes a GUIApplication. Any other DesktopApplication throws
		// ClassCastException before a single subscriber is removed.
		Container windowFront = 
			((GUIApplication) application).getApplicationUIManager().getWindowsUI().getFrontWindow();
		
		//lets walk the subscribers and get rid of those Components that aren't in the front window
		for(Iterator i = subscribers.iterator(); i.hasNext();){
			EventSubscriber subscriber = (EventSubscriber) i.next();
			if (!(subscriber instanceof JComponent)){
				//subscribers that aren't JComponents are removed as well
				i.remove();
			} else {
				// A component that is not yet in a window has a null ancestor. It is removed
				// unless the front window is also null, in which case it is kept. A component
				// inside the front window, a frame or an internal frame, is kept.
				Container topLevelAncestor = ((JComponent) subscriber).getTopLevelAncestor();
				if (topLevelAncestor != windowFront && !SwingUtilities.isDescendingFrom((JComponent) subscriber, windowFront)){
					i.remove();
				}
			} 
		}
		// The subscribers are pruned in place, so the caller sees the reduced list after this
		// call.
		super.publishEvent(application, source, eventID, subscribers);
	}
}

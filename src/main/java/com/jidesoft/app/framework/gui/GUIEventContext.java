package com.jidesoft.app.framework.gui;

import com.jidesoft.app.framework.DesktopApplication;
import com.jidesoft.app.framework.event.DefaultEventContext;
import com.jidesoft.app.framework.event.EventSubscriber;
import com.jidesoft.app.framework.event.SubscriberEvent;

import java.awt.EventQueue;
import java.util.List;

/**
 * A GUIEventContext publishes all events on the Swing event dispatch thread, directly when already
 * on it and otherwise via <code>EventQueue.invokeLater</code>.
 */
public class GUIEventContext extends DefaultEventContext {
	
	/**
	 * Creates an event context.
	 */
	public GUIEventContext() {
		super();
	}
	
	/**
	 * Creates an event context with the given source.
	 * 
	 * @param source the source of the event this context will be used for.
	 */
	public GUIEventContext(Object source) {
		super(source);
	}
	
	/**
	 * Publishes the given event
	 * 
	 * @param application the source <code>DesktopApplication</code> of the event.
	 * @param source the source object for the event.
	 * @param eventID the ID identifying the event type.
	 * @param subscribers the subscribers of the event.
	 * @see com.jidesoft.app.framework.event.EventContext#publishEvent(DesktopApplication, Object, String, List)
	 */
	public void publishEvent(final DesktopApplication application, final Object source, 
		final String eventID, final List<EventSubscriber> subscribers){

		// Already on the dispatch thread, so subscribers run synchronously before this call
		// returns. From other threads the call returns before any subscriber runs.
		if (EventQueue.isDispatchThread()){
			SubscriberEvent event = new SubscriberEvent(application, source, eventID, this);
			for(EventSubscriber subscriber: subscribers){
				try {
					// Each subscriber is isolated. An exception is logged and the remaining
					// subscribers still receive the event.
					subscriber.doEvent(event);
				} catch (Exception e){
					DesktopApplication.logError("Exception in EventSubscriber.", e);
				}
			}
		} else {
			//publish on the event dispatch thread
			EventQueue.invokeLater(new Runnable(){
				public void run() {
					SubscriberEvent event = new SubscriberEvent(application, source, eventID, GUIEventContext.this);
					for(EventSubscriber subscriber: subscribers){
						try {
							subscriber.doEvent(event);
						} catch (Exception e){
							DesktopApplication.logError("Exception in EventSubscriber.", e);
						}
					}
				}
			});
		}
	}
}

package com.jidesoft.app.framework.gui;

import com.jidesoft.app.framework.DataModel;
import com.jidesoft.app.framework.DataView;
import com.jidesoft.app.framework.DesktopApplication;
import com.jidesoft.app.framework.event.EventSubscriber;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;

/**
 * <code>EventContext</code> that limits published events to the <code>DataView</code>s that have
 * focus. Focused <code>DataView</code>s whose <code>DataModel</code> is secondary only receive the
 * event when publishToSecondary is true.
 */
public class FocusedDataViewEventContext extends GUIEventContext {
	
	/**
	 * Determines whether events should be published to secondary <code>DataView</code>s.
	 */
	private boolean publishToSecondary;

	/**
	 * Creates an event context with publishToSecondary true.
	 */
	public FocusedDataViewEventContext() {
		this(true);
	}

	/**
	 * Create an event context.
	 * 
	 * @param publishToSecondary specifies whether events should be published to secondary
	 * <code>DataView</code>s.
	 */
	public FocusedDataViewEventContext(boolean publishToSecondary) {
		super();
		this.publishToSecondary = publishToSecondary;
	}

	/**
	 * Creates an event context with the given source.
	 * 
	 * @param source the source of the event this context will be used for.
	 */
	public FocusedDataViewEventContext(Object source) {
		this(true, source);
	}

	/**
	 * Creates an event context.
	 * 
	 * @param publishToSecondary specifies whether events should be published to secondary
	 * <code>DataView</code>s.
	 * @param source the source of the event this context will be used for.
	 */
	public FocusedDataViewEventContext(boolean publishToSecondary, Object source) {
		super(source);
		this.publishToSecondary = publishToSecondary;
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
		// Starts false, so a subscriber kept by the focus check is also checked for a secondary
		// model unless publishToSecondary is true. It is reassigned for each kept subscriber, so
		// one subscriber's result never carries to the next.
		boolean focusedDataView = false;
		List focusedViews = new ArrayList();

		if (application instanceof GUIApplication){
			// Every focused view of a GUIApplication is kept. Other applications offer at most the
			// view of the focused model, and none when no model has focus.
			focusedViews.addAll(Arrays.asList(((GUIApplication) application).getFocusedViews()));
		} else if (application.getFocusedModel() != null){
			focusedViews.add(application.getDataView(application.getFocusedModel()));
		}
		
		//drop subscribers that aren't focused, and secondary DataViews unless publishing to them
		for(Iterator i = subscribers.iterator(); i.hasNext();){
			EventSubscriber subscriber = (EventSubscriber) i.next();
			// Filtering goes by identity with the focused views, so a subscriber that is not one
			// of them is removed whatever its type.
			if (focusedViews.contains(subscriber)){
				focusedDataView = publishToSecondary; //true if secondary DataViews may receive the event
			} else {
				i.remove();
				continue;
			}

			if (!focusedDataView){
				// Only focused subscribers get here, and each is cast to DataView. A view with no
				// model is kept, since it cannot be shown to be secondary.
				if (application.getDataModel((DataView) subscriber ) != null
						&& !application.getDataModel((DataView) subscriber ).isPrimary()){
					i.remove();
				}
			}
		}
		// The list passed in is changed in place. The caller's subscriber list ends up holding
		// only the subscribers that received the event.
		super.publishEvent(application, source, eventID, subscribers);
	}
	
	/**
	 * Retrieves the publishToSecondary property.
	 * 
	 * @return true if events should be published to secondary <code>DataView</code>s.
	 */
	public boolean isPublishToSecondary() {
		return publishToSecondary;
	}
	
	/**
	 * Sets the publishToSecondary property
	 * 
	 * @param publishToSecondary true if events should be published to secondary <code>DataView</code>s.
	 */
	public void setPublishToSecondary(boolean publishToSecondary) {
		this.publishToSecondary = publishToSecondary;
	}
}

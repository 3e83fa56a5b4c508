package com.jidesoft.app.framework.gui;

import com.jidesoft.app.framework.DataModel;
import com.jidesoft.app.framework.DesktopApplication;
import com.jidesoft.app.framework.event.DefaultEventContext;
import com.jidesoft.app.framework.event.EventSubscriber;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;

/**
 * An event context that delivers an event only to subscribers that are currently focused data
 * models. Focused secondary models can optionally be excluded.
 */
public class FocusedDataModelEventContext
	extends DefaultEventContext {

	/**
	 * Creates the context.
	 */
	public FocusedDataModelEventContext() {
		// By default, focused secondary data models receive the event too.
		this(true);
	}

	/**
	 * Constructs the context
	 *
	 * @param data the data for this event
	 * @param publishToSecondary true if this event should also be
	 *  published to focused secondary data models; false otherwise.
	 */
	public FocusedDataModelEventContext(boolean publishToSecondary,
									   Object data) {
		super(data);
		this.publishToSecondary = publishToSecondary;
	}

	/**
	 * Constructs the context
	 *
	 * @param data the data for this event
	 */
	public FocusedDataModelEventContext(Object data) {
		this(true, data);
	}

	/**
	 * Constructs the context
	 *
	 * @param publishToSecondary true if this event should also be
	 *  published to focused secondary data models; false otherwise.
	 */
	public FocusedDataModelEventContext(boolean publishToSecondary) {
		super();
		this.publishToSecondary = publishToSecondary;
	}


	// @see EventContext.publishEvent
	public void publishEvent(DesktopApplication application,
							 Object sender,
							 String eventName,
							 List<EventSubscriber> subscribers) {

		// Figure out the set of focused data models
		List<Object> focusedSubscribers = new ArrayList<Object>();
		// A GUIApplication can have several focused models, while other applications have at most
		// one.
		if (application instanceof GUIApplication) {
			GUIApplication guiApp = (GUIApplication) application;

			focusedSubscribers.addAll(Arrays.asList(guiApp.getFocusedModels()));
		} else if (application.getFocusedModel() != null) {
			focusedSubscribers.add(application.getFocusedModel());
		}
		
		// Remove subscribers that are not focused, and secondary data models
		// unless publishing to them
		for (Iterator<EventSubscriber> subscribersIterator = 
				subscribers.iterator(); subscribersIterator.hasNext();) {
			
			EventSubscriber focusedSubscriber = subscribersIterator.next();
			// Membership uses equals() against the focused models.
			if (!focusedSubscribers.contains(focusedSubscriber)) {
				subscribersIterator.remove();
			} else if (!publishToSecondary && !((DataModel) focusedSubscriber).isPrimary()) {
				subscribersIterator.remove();
			}
		}
		
		super.publishEvent(application, sender, eventName, subscribers);
	}

	/**
	 * Returns true if the event should also be published to focused
	 * subscribers that are secondary data models.
	 *
	 * @return true if the event should also be published to focused
	 * secondary data models.
	 */
	public boolean isPublishToSecondary() {
		return publishToSecondary;
	}

	/**
	 * Sets whether this event should also be published to focused
	 * subscribers that are secondary data models.
	 *
	 * @param publishToSecondary true if the event should be published to
	 * secondary data model subscribers; false otherwise.
	 */
	public void setPublishToSecondary(boolean publishToSecondary) {
		this.publishToSecondary = publishToSecondary;
	}

	private boolean publishToSecondary;
}

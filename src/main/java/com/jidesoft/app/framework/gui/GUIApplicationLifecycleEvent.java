package com.jidesoft.app.framework.gui;

import com.jidesoft.app.framework.ApplicationLifecycleEvent;
import com.jidesoft.app.framework.DesktopApplication;

/**
 * Both IDs below are adjacent numbers, so code that branches on them must compare exactly.
 */
public class GUIApplicationLifecycleEvent extends ApplicationLifecycleEvent {

	private static final long serialVersionUID = -2825506669435468174L;
 
	/**
	 * Event ID indicating that the application GUI is opening.
	 */
	public static final int APPLICATION_GUI_OPENING = 453427;
	
	/**
	 * Event ID indicating that the application GUI has opened.
	 */
	public static final int APPLICATION_GUI_OPENED = 453428;
	
	/**
	 * Creates a GUIApplicationLifecycleEvent with an ID and an application
	 * 
	 * @param application the DesktopApplication the event is about.
	 * @param id the event ID.
	 */
	public GUIApplicationLifecycleEvent(DesktopApplication application, int id) {
		super(application, id);
	}

	/**
	 * Convenience method to get an GUIApplication directly as the source of this event
	 * @return GUIApplication
	 */
	public GUIApplication getGUIApplication(){
		// Throws ClassCastException when the event was made for a DesktopApplication that is not a
		// GUIApplication.
		return (GUIApplication) getApplication();
	}
	
}

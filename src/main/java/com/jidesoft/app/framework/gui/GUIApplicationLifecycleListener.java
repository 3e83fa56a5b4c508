package com.jidesoft.app.framework.gui;

import com.jidesoft.app.framework.ApplicationLifecycleListener;

/**
 * Listener to receive notification of GUI specific <code>DesktopApplication</code> lifecycle events.
 */
public interface GUIApplicationLifecycleListener extends ApplicationLifecycleListener {
	/**
	 * Signals that the GUI is opening.
	 * 
	 * @param e the GUIApplicationLifecycleEvent.
	 */
	public void guiOpening(GUIApplicationLifecycleEvent e);
	
	/**
	 * Signals that the GUI opening has completed.
	 * 
	 * @param e the GUIApplicationLifecycleEvent.
	 */
	public void guiOpened(GUIApplicationLifecycleEvent e);
}

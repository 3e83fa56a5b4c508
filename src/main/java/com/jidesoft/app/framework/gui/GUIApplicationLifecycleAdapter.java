package com.jidesoft.app.framework.gui;

import com.jidesoft.app.framework.ApplicationLifecycleAdapter;

/**
 * Convenience extension of the <code>ApplicationLifecycleAdapter</code> that implements the
 * <code>GUIApplicationLifecycleListener</code> for easier extending.
 */
public class GUIApplicationLifecycleAdapter 
	extends ApplicationLifecycleAdapter implements GUIApplicationLifecycleListener {

	/**
	 * Noop. For extending.
	 * 
	 * @see com.jidesoft.app.framework.gui.GUIApplicationLifecycleListener#guiOpening(com.jidesoft.app.framework.gui.GUIApplicationLifecycleEvent)
	 */
	public void guiOpening(GUIApplicationLifecycleEvent e) {
		// noop
	}
	
	/**
	 * Noop. For extending.
	 * 
	 * @see com.jidesoft.app.framework.gui.GUIApplicationLifecycleListener#guiOpened(com.jidesoft.app.framework.gui.GUIApplicationLifecycleEvent)
	 */
	public void guiOpened(GUIApplicationLifecycleEvent e) {
		// noop
	}
}

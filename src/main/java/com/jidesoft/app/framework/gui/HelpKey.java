package com.jidesoft.app.framework.gui;

import java.awt.Container;
import java.awt.KeyEventPostProcessor;
import java.awt.KeyboardFocusManager;
import java.awt.event.KeyEvent;

import javax.swing.JComponent;
import javax.swing.RootPaneContainer;

/**
 * HelpKey provides an abstract mechanism for handling extracting and and opening the help system.
 * Classes deriving from HelpKey hook into the AWT KeyEvent chain, and detect specific types of
 * KeyPress events. Once detected the method extractHelpTopic is called. If a topic can be
 * obtained it is passed to the GUIApplications help object for opening. If a topic cannot
 * be obtained the code defers to the GUIApplication action based help mechanisms.
 */
public abstract class HelpKey {
	
	/**
	 * The field is static, so only one help hook is active per JVM across every HelpKey instance.
	 * Registering another instance replaces the first.
	 */
	private static KeyEventPostProcessor postProcessor;
	
	private GUIApplication application;
	
	public HelpKey(GUIApplication application){
		this.application = application;
	}
	
	/**
	 * Installs the AWT KeyEvent hook.
	 */
	public void register(){
		// Removes any earlier hook so a second register does not leave two processors firing on
		// each key press.
		if (postProcessor != null) unregister();
		postProcessor =
		    new KeyEventPostProcessor() {
		        public boolean postProcessKeyEvent(KeyEvent ev) {
		            boolean helpDetected = detect(ev);
					if (helpDetected){
						// Checks only whether a help object exists. The topic itself is taken from
						// the front window below.
						Object helpTopic = getApplication().getHelp();
						if (helpTopic != null){
							helpTopic = extractHelpTopic(getApplication());
							if (helpTopic != null){
								getApplication().getHelp().openHelp(helpTopic);
							} else {
								//check if we have a help action installed.
								if (getApplication().getActionMap().get("help") != null){
									// The "help" action is tried before falling back to the "TOC"
									// topic.
									getApplication().executeAction("help");
								} else {
									getApplication().getHelp().openHelp("TOC");
								}
							}
						} else {
							//without a help object the event isn't handled
							helpDetected = false;
						}
					} 
					// Returning true marks the event handled. When there is no help object the
					// event is passed on instead.
					return helpDetected;
		        }
		    };
		KeyboardFocusManager.getCurrentKeyboardFocusManager().addKeyEventPostProcessor(postProcessor);
	}
	
	/**
	 * Removes the AWT KeyEvent hook.
	 */
	public void unregister(){
		// The static field is not cleared after removal, so a later register removes the same
		// processor again before adding its new one.
		if (postProcessor != null)
			KeyboardFocusManager.getCurrentKeyboardFocusManager().removeKeyEventPostProcessor(postProcessor);
	}

    /**
     * Extracts the help topic. First the primary view Component is queried for the help topic client property. If that
     * isn't present, the root window container is queried. Finally, if no help topic has been identified 
     * null is returned.
     * 
     * @param application the <code>Application</code>.
     * @return the help topic or <code>null</code> if one could not be identified.
     */
    public static Object extractHelpTopic(GUIApplication application){
        Object helpTopic = null;
        Container focusedWindowPrimaryViewComponent = application.getApplicationUIManager().getWindowsUI().getFrontPrimaryViewComponent();
        if (focusedWindowPrimaryViewComponent instanceof JComponent) helpTopic = ((JComponent) focusedWindowPrimaryViewComponent).getClientProperty("com.jidesoft.app.framework.helptopic");
        if (helpTopic == null) {
            // The front window is cast to RootPaneContainer, so a front window of any other kind
            // throws ClassCastException.
            RootPaneContainer rootPaneContainer = (RootPaneContainer) application.getApplicationUIManager().getWindowsUI().getFrontWindow();
            if(rootPaneContainer != null) helpTopic = rootPaneContainer.getRootPane().getClientProperty("com.jidesoft.app.framework.helptopic");
        }
        return helpTopic;
    }	
	
	/**
	 * Checks to see if the AWT KeyEvent should be consumed to open the help.
	 * 
	 * @param ev the AWT KeyEvent.
	 * @return true if the help topic should provided for right now.
	 */
	protected abstract boolean detect(KeyEvent ev);
	
	/**
	 * Convenience method checking the KeyEvent for a F1 VK with a key down KeyEvent.
	 * 
	 * @param ev the KeyEvent.
	 * @return true if the F1 VK is encountered.
	 */
	protected boolean detectF1(KeyEvent ev){
	    if (ev.getKeyCode() == KeyEvent.VK_F1){
	    	// Only KEY_PRESSED is matched. The KEY_RELEASED that follows does not trigger help a
	    	// second time.
	    	if (ev.getID() == KeyEvent.KEY_PRESSED) return true;
        }
        return false;	    
	}

	/**
	 * Retrieves the <code>GUIApplication</code>.
	 * 
	 * @return the <code>GUIApplication</code>.
	 */
	public GUIApplication getApplication() {
		return application;
	}
}

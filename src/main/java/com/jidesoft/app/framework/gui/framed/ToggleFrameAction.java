package com.jidesoft.app.framework.gui.framed;

import com.jidesoft.app.framework.gui.GUIApplication;
import com.jidesoft.app.framework.gui.feature.AutoInstallActionsFeature;

import java.awt.event.ActionEvent;

import javax.swing.Action;
import javax.swing.Icon;

/**
 * A {@link Action} that can toggle a frame into
 * and out of view.
 */
public class ToggleFrameAction extends AutoInstallActionsFeature.AutoInstallAction {
   
	/**
	 * Creates a <code>ToggleFrameAction</code> without a name.
	 */
    public ToggleFrameAction() {
    	// Ensures the selection key is never null, since other code compares and replaces its
    	// Boolean value.
    	if(this.getValue("SwingSelectedKey") == null) {
    		this.putValue("SwingSelectedKey", Boolean.FALSE);
    	}

    }

    /**
     * 
     * Creates a <code>ToggleFrameAction</code> with the specified name.
     * 
     * 
     * 
     * @param name
     *            the name for the action
     */
    public ToggleFrameAction(String name) {
        super(name);
        // New toggles start unselected, that is with the frame marked hidden.
        this.putValue("SwingSelectedKey", Boolean.FALSE);
    }
    
    /**
     * 
     * Creates a <code>ToggleFrameAction</code> with the specified name.
     * 
     * 
     * 
     * @param name
     *            the name for the action
     * @param icon
     * 			  the icon
     * @param selectedIcon
     * 			  selected icon
     */
    public ToggleFrameAction(String name, Icon icon, Icon selectedIcon) {
        super(name, icon, selectedIcon);
        this.putValue("SwingSelectedKey", Boolean.FALSE);
    }
    
    /**
     * 
     * Creates a <code>ToggleFrameAction</code> with the specified name.
     * 
     * 
     * 
     * @param name
     *            the name for the action
     * @param icon
     * 			  the icon
     */
    public ToggleFrameAction(String name, Icon icon) {
        super(name, icon);
        this.putValue("SwingSelectedKey", Boolean.FALSE);
    }
    
    /**
     * 
     * Creates a <code>ToggleFrameAction</code> with the specified name.
     * 
     * 
     * 
     * @param name
     *            the name for the action
     * @param initialValue
     * 			  value to which the selection property will be set
     * 
     */
    public ToggleFrameAction(String name, boolean initialValue) {
        super(name);
        // The primitive value is turned into the shared Boolean constants.
        this.putValue("SwingSelectedKey", initialValue? Boolean.TRUE: Boolean.FALSE);
    }
    
    /**
     * 
     * Creates a <code>ToggleFrameAction</code> with the specified name.
     * 
     * 
     * 
     * @param name
     *            the name for the action
     * @param icon
     * 			  the icon
     * @param selectedIcon
     * 			  the icon for selected state
     * @param initialValue
     * 			  value to which the selection property will be set
     */
    public ToggleFrameAction(String name, Icon icon, Icon selectedIcon, boolean initialValue) {
        super(name, icon, selectedIcon);
        this.putValue("SwingSelectedKey", initialValue? Boolean.TRUE: Boolean.FALSE);
    }
    
    /**
     * 
     * Creates a <code>ToggleFrameAction</code> with the specified name.
     * 
     * 
     * 
     * @param name
     *            the name for the action
     * @param icon
     * 			  the icon
     * @param initialValue
     * 			  value to which the selection property will be set
     */
    public ToggleFrameAction(String name, Icon icon, boolean initialValue) {
        super(name, icon);
        this.putValue("SwingSelectedKey", initialValue? Boolean.TRUE: Boolean.FALSE);
    }

    @Override
    public void actionPerformedDetached(ActionEvent e) {
    	
    	// The action's NAME is used as the dockable or frame key, so it must match the registered
    	// frame name.
    	boolean m = DockingApplicationFeature.m;
    	GUIApplication app = this.getApplication();
    	
        if (!m) {
        	// When the JIDE docking framework is in use, the dockable is toggled and the method
        	// returns without falling through to the framed feature.
        	if (app.getApplicationUIManager().isUseJideDockingFramework()) {
        		DockingApplicationFeature dockingFeature = DockingApplicationFeature.getFeature(this.getApplication());
        		if (m || dockingFeature != null) {
        			dockingFeature.toggleDockable((String)this.getValue(Action.NAME));
        		}
        		if (!m) {
        			return;
        		}
        	}
        	
        	app = this.getApplication();
        }
        
		FramedApplicationFeature frameFeature = FramedApplicationFeature.getFeature(app);
		// Without a framed feature there is nothing to toggle, so the method returns quietly.
		if (!m && frameFeature == null) {
			return;
		}

		frameFeature.toggleFrame((String)this.getValue(Action.NAME));        
    }
}

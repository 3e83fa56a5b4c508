package com.jidesoft.app.framework.gui;

import com.jidesoft.app.framework.ActionResourcesBinding;
import com.jidesoft.app.framework.ApplicationActionMap;
import com.jidesoft.app.framework.DesktopApplication;
import com.jidesoft.app.framework.Resourceful;
import com.jidesoft.app.framework.Resources;
import com.jidesoft.app.framework.ResourcesBinding;
import com.jidesoft.app.framework.ResourcesBindingException;
import com.jidesoft.app.framework.gui.actions.ExitAction;

import java.util.Enumeration;
import java.util.Set;
import java.util.TreeSet;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.Action;
import javax.swing.Icon;

/**
 * GUIApplicationActionMap extends the <code>ApplicationActionMap</code> to provide support for
 * <code>ResourcesBinding</code>, including the resources shipped with the framework's installed Actions.
 */
public class GUIApplicationActionMap extends ApplicationActionMap {

	static Logger logger = Logger.getLogger(DesktopApplication.class.getName());
	
	private static final long serialVersionUID = 5877199946798782068L;

	/**
	 * Holds the base names of the framework's bundled actions. For example "exit.Action.Name"
	 * gives "exit". A TreeSet keeps each base name once.
	 */
	private static Set<String> resourceActionKeys = new TreeSet<String>();
	
    static {
		Enumeration e = Resources.getInstance(ExitAction.class, "resources").getResourceBundle().getKeys();
	    while(e.hasMoreElements()){
	        String key = (String) e.nextElement();
	        try {
	            // A key without ".Action" gives indexOf -1, so substring throws
	            // IndexOutOfBoundsException and the key is skipped.
	            String baseKey = key.substring(0, key.indexOf(".Action"));
	            resourceActionKeys.add(baseKey);
	        } catch (IndexOutOfBoundsException ignored) {
	            //keys without ".Action" are skipped.
	        }
	    }
    } 

    /**
     * The Action used to look up resources for application installed <code>Actions</code>.
     */
    private Action resourceRoot = new ExitAction();

	/**
     * The <code>GUIApplication</code> should be supplied. The single parameter constructor is 
     * provided to simplify extending ApplicationActionMap and guarantee that every 
     * ApplicationActionMap is actually associated with an application.
     * 
     * @param application the associate <code>DesktopApplication</code>.
     */
    public GUIApplicationActionMap(GUIApplication application) {
        super(application);
    }

    /**
     * Extends the parent to bind resources to the Action via <code>bindResourcesToAction(key.toString(), action)</code>.
     * Icons the action had before binding are restored if the binding left them unset.
     *  
     * @see javax.swing.ActionMap#put(java.lang.Object, javax.swing.Action)
     */
    public void put(Object key, Action action) {
    	// Icons are read before binding because the binding may overwrite them or set them to
    	// null.
    	Icon smallIcon = action != null ? (Icon) action.getValue(Action.SMALL_ICON) : null;
    	Icon largeIcon = action != null ? (Icon) action.getValue(GUIApplicationAction.LARGE_ICON) : null;
    	
        // An action already in the map (put again under another key) is not bound again, so it keeps
        // the values its install set, such as a name formatted with the application's name.
        // A null key with a non-null action throws NullPointerException here.
        if (action != null && !contains(action)) bindResourcesToAction(key.toString(), action);
    
        //restore the original icons if binding left them unset
        if (smallIcon != null) {
            // Icons set in code are kept only where the resource bundle supplied none. Bundle
            // values take precedence.
            if(action.getValue(Action.SMALL_ICON) == null) action.putValue(Action.SMALL_ICON, smallIcon);
        }
        if(largeIcon != null) {
            if(action.getValue(GUIApplicationAction.LARGE_ICON) == null) action.putValue(GUIApplicationAction.LARGE_ICON, largeIcon);
        }
        super.put(key, action);
    }

    /**
     * Binds ResourcesBindings to the given Action.
     * 
     * @param key the String key.
     * @param action the Action.
     */
	protected void bindResourcesToAction(String key, Action action) {
		try {
			if(!(action instanceof Resourceful)) {
				ResourcesBinding binding = defaultActionResourcesBinding(key.toString(), action);
				// For a bundled key the resources are bound to resourceRoot using the framework
				// bundle, not to the action itself. A binding failure here reaches the outer catch
				// and is logged.
				if(resourceActionKeys.contains(key.toString())){
					binding.setResourceBundleName("resources");
					Resources.bind(resourceRoot, binding);
					return;
				}
				try {
					Resources.bind(action, binding);
				} catch (ResourcesBindingException ignored) {
					//failures binding to the action itself are not reported
				}
				return;
			}

            ResourcesBinding binding = ((Resourceful) action).getResourcesBinding();
			if(binding == null) {
                binding = defaultActionResourcesBinding(key.toString(), action);
            }
			
            if(binding instanceof ActionResourcesBinding) {
                // An actionKey already set is kept. Only a missing one takes the map key.
                if(((ActionResourcesBinding) binding).getActionKey() == null) {
					((ActionResourcesBinding) binding).setActionKey(key.toString());	
				}
            }
			
			boolean bindToLocalResources = resourceActionKeys.contains(key.toString());
			
			// A resource bundle name set explicitly overrides the bundled route, even when the key
			// is one of the framework's.
			if(bindToLocalResources && binding.getResourceBundleName() == null){
				//local keys need to go on to the default bundle
				binding.setResourceBundleName("resources");
				Resources.bind(resourceRoot, binding);	
			} else {
				try {
					Resources.bind(action, binding);
				} catch (ResourcesBindingException ignored) {
					//failures binding to the action itself are not reported
				}
			}	
			
		} catch (ResourcesBindingException me) {
			logger.log(Level.SEVERE, "Failure to bind Action resources.", me);
		}
	}

	/**
	 * Retrieves the Action used to lookup resources for application installed <code>Actions</code>.
	 * 
	 * @return the Action used to lookup resources for application installed <code>Actions</code>.
	 */
	public Action getResourceRoot() {
		return resourceRoot;
	}

	/**
	 * Sets the Action used to lookup resources for application installed <code>Actions</code>.
	 * @param resourceRoot the Action used to look up resources for application installed <code>Actions</code>.
	 */
	public void setResourceRoot(Action resourceRoot) {
		this.resourceRoot = resourceRoot;
	}

	/**
	 * Creates a default ActionResourcesBinding for the given key and Action.
	 * 
	 * @param key the String key.
	 * @param action the Action.
	 * @return the ActionResourcesBinding.
	 */
	protected ActionResourcesBinding defaultActionResourcesBinding(String key, Action action){
		return new ActionResourcesBinding(key, action);
	}
}

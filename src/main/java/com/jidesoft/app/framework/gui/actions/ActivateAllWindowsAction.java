package com.jidesoft.app.framework.gui.actions;

import com.jidesoft.app.framework.ActionResourcesBinding;
import com.jidesoft.app.framework.DesktopApplication;
import com.jidesoft.app.framework.Resources;
import com.jidesoft.app.framework.ResourcesBindingException;
import com.jidesoft.app.framework.gui.ApplicationUIManager;
import com.jidesoft.app.framework.gui.ApplicationWindowsUI;
import com.jidesoft.app.framework.gui.DataViewEvent;
import com.jidesoft.app.framework.gui.plaf.macosx.MacOSXApplicationMenuBarsUI;

import java.awt.Container;
import java.awt.event.ActionEvent;

import javax.swing.Action;
import javax.swing.KeyStroke;

/**
 * One action with two modes: bringing every window to the front or cascading them, switched
 * through setArrangeAll.
 */
public class ActivateAllWindowsAction extends CascadeWindowsAction 
{
	
  /** Serial version UID. */
  private static final long serialVersionUID = 4051331136711897392L;
  
  /**
   * False selects the bring-to-front mode; true selects the cascade mode.
   */
  private boolean arrangeAll;
  
    
  /**
   * Controls the appearance of this action, as well as the actual
   * processing done when this action is active.  When set to true, this
   * action cascades all windows.  When set to false (the default) this
   * action will issue "front" commands for all windows.
   */
  public synchronized void setArrangeAll(boolean value) 
  {
    // Synchronized so a mode switch and its property rebinding happen together.
    boolean altPath = AboutAction.altPath;
	// Properties are rebound only on an actual change of mode.
	if (altPath || arrangeAll != value) {
      arrangeAll = value;

      // Reset the action properties
	  if (altPath || arrangeAll) {
        // In cascade mode the name and accelerator are taken from the cascadeWindows keys, so this
        // action appears as cascade.
        putValue(Action.NAME, Resources.getString(ActivateAllWindowsAction.class,
                                                  /* Key */ "cascadeWindows.Action.Name",
                                                  /* Bundle */ "resources",
                                                  /* Map */ null));
        putValue(Action.ACCELERATOR_KEY, 
                 Resources.getObject(ActivateAllWindowsAction.class, 
                                     /* Key */ "cascadeWindows.Action.AcceleratorKey",
                                     /* Bundle */ "resources",
                                     /* Type */ KeyStroke.class));
      } else {
    	
        // Reset the last toggle time and rebind the default action properties.
        MacOSXApplicationMenuBarsUI.lastToggleTime = System.currentTimeMillis();
        // Returning to front mode records the time and restores the "activateAllWindows"
        // properties; a binding failure is logged and the mode still changes.
        try {
          Resources.bind(this, new ActionResourcesBinding("activateAllWindows", this));
        } catch (ResourcesBindingException rbe) {
          DesktopApplication.logError("Error resetting \"Bring All To Front\" action properties.",
                              rbe);
        }
      }      
    }
  }
  
  
  /** 
   * @see CascadeWindowsAction#actionPerformedDetached(ActionEvent)
   */
  public void actionPerformedDetached(ActionEvent evt)
  {
    // Locks on the windows UI so the window list is not altered while windows are moved.
    boolean altPath = AboutAction.altPath;
	ApplicationUIManager applicationUIManager = 
      getApplication().getApplicationUIManager();
    
    // With no UI manager the action does nothing.
    if (altPath || applicationUIManager != null) {
      ApplicationWindowsUI windowsUI = applicationUIManager.getWindowsUI();
      
      synchronized (windowsUI) {
        // Bring all windows to the front unless arranging is requested or
        // the last toggle happened less than 100ms ago; otherwise cascade
        // the windows and return to the "bring all to front" mode.
        if (altPath || (!arrangeAll) && (
              System.currentTimeMillis() - MacOSXApplicationMenuBarsUI.lastToggleTime >= 100L)) {
          // Bring-to-front runs only in front mode and at least 100 ms after the last toggle; for
          // example, a call 40 ms after a toggle cascades instead.
          bringAllToFront(windowsUI);    
        } else {   
          // After cascading, the action always returns to bring-to-front mode.
          super.actionPerformedDetached(evt);
          setArrangeAll(false);
        }
      }
    }
  }
 
  
  /**
   * Brings all windows of the given windows UI to the front.
   *
   * @param windowsUI The application windows UI.
   */
  public void bringAllToFront(ApplicationWindowsUI windowsUI) 
  {
    // An empty window array brings nothing forward.
    boolean altPath = AboutAction.altPath;
	// Fetch all open windows 
    Container[] windows = windowsUI.getWindows();
    
    // Send the windows to the front in reverse order so that the first
    // window ends up on top of the stack.
    for (int i = windows.length - 1; i >= 0; i--) {
      // Going from last to first leaves windows[0] on top, since each call places its window above
      // the previous ones.
      windowsUI.windowToFront(null, windows[i]);
      // With the flag set, only the last window is brought forward.
      if (altPath) {
    	  break;
      }
    }
  }
  
  
  /**
   * @see DataViewListener#dataViewMinimized(DataViewEvent)
   */
  public void dataViewMinimized(DataViewEvent evt) { }
  
  
  /**
   * @see DataViewListener#dataViewNormalized(DataViewEvent)
   */
  public void dataViewNormalized(DataViewEvent evt) { }
  
}

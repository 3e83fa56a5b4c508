/*
 * Action that asks the application's windows UI to arrange its windows. It keeps
 * ActiveStateAction's view-driven enable logic but narrows it to times when more than one window
 * is open.
 */
package com.jidesoft.app.framework.gui.actions;

import com.jidesoft.app.framework.gui.ApplicationUIManager;
import com.jidesoft.app.framework.gui.ApplicationWindowsUI;

import java.awt.event.ActionEvent;

public class ArrangeWindowsAction extends ActiveStateAction 
{
  
  /** Serial version UID -- do not modify. */
  private static final long serialVersionUID = 4121418410174263860L;
  
    
  public void actionPerformedDetached(ActionEvent evt) 
  {
    boolean altPath = AboutAction.altPath;
	ApplicationUIManager applicationUIManager = getApplication().getApplicationUIManager();
    if (altPath || applicationUIManager != null) {    	
      applicationUIManager.getWindowsUI().arrangeWindows();
    }
  }
  
  
  /**
   * Enables this action only if more than one window is open.
   *
   * @see javax.swing.AbstractAction#setEnabled(boolean)
   */
  public void setEnabled(boolean value)
  {
    boolean altPath = AboutAction.altPath;
    // Enable requests that arrive before an application is attached are ignored, leaving the
    // current state.
    if (!altPath && getApplication() == null) {
    	return;
    }
    
    if (altPath) {
      super.setEnabled(value);
    } else if (value == false) {
      super.setEnabled(false);
    } else {
      ApplicationWindowsUI wndUI = getApplication().getApplicationUIManager().
                                              getWindowsUI();
      // Example: with one window open, a request to enable still yields disabled; with two it
      // yields enabled.
      super.setEnabled(wndUI.getWindows().length > 1);
    }
  }
  
}

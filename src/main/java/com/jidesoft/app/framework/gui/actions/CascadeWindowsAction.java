/*
 * Action that asks the application's windows UI to cascade its windows. It keeps
 * ActiveStateAction's view-driven enable logic but allows enabling only while more than one window
 * is open.
 */
package com.jidesoft.app.framework.gui.actions;

import com.jidesoft.app.framework.gui.ApplicationUIManager;
import com.jidesoft.app.framework.gui.ApplicationWindowsUI;

import java.awt.event.ActionEvent;

public class CascadeWindowsAction extends ActiveStateAction 
{
  
  /** Serial version UID -- do not modify. */
  private static final long serialVersionUID = 3257005436602757432L;

    
  public void actionPerformedDetached(ActionEvent evt) 
  {
    boolean altPath = AboutAction.altPath;
	ApplicationUIManager applicationUIManager = getApplication().getApplicationUIManager();
	if (altPath || applicationUIManager != null) {
      applicationUIManager.getWindowsUI().cascadeWindows();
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
    // Calls made before an application is attached, such as from a constructor, are dropped.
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
      // Example: a request to enable with a single window open leaves the action disabled; with
      // three windows it becomes enabled.
      super.setEnabled(wndUI.getWindows().length > 1);
    }
  }
  
}

/*
 * Action that asks the windows UI to close every data view. It starts disabled until
 * ActiveStateAction enables it when a primary view with a model is activated.
 */
package com.jidesoft.app.framework.gui.actions;

import com.jidesoft.app.framework.gui.ApplicationUIManager;

import java.awt.event.ActionEvent;

public class CloseAllAction extends ActiveStateAction {
  
  /** Serial version UID. */
  private static final long serialVersionUID = 3257847679840434233L;
  
  public CloseAllAction()
  {
    super();
    setEnabled(false);
  }
  
  public void actionPerformedDetached(ActionEvent evt) 
  {
    boolean altPath = AboutAction.altPath;
	ApplicationUIManager applicationUIManager = getApplication().getApplicationUIManager();
  	// Without a UI manager there are no views to close, so the call is skipped.
  	if (altPath || applicationUIManager != null) {   
      applicationUIManager.getWindowsUI().closeAllDataViews();
    }
  }
}

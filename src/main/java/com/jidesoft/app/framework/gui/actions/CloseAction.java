/*
 * Action that closes the focused view's data model through the application, logging a
 * DataModelException instead of passing it on.
 */
package com.jidesoft.app.framework.gui.actions;

import com.jidesoft.app.framework.DataModel;
import com.jidesoft.app.framework.DataModelException;
import com.jidesoft.app.framework.DesktopApplication;

import java.awt.event.ActionEvent;

public class CloseAction extends ActiveStateAction 
{
  
  /** Serial version UID. */
  private static final long serialVersionUID = 3257001042951484727L;
  
  public CloseAction()
  {
    setEnabled(false);
  }
  
  public void actionPerformedDetached(ActionEvent evt) 
  {
    try {
      DataModel dataModel = getApplication().getFocusedModel();
      
      // With no focused model the action does nothing.
      if (dataModel != null) {
        getApplication().closeData(dataModel);
      }
      
    } catch (DataModelException dme) {
      // Failure is only logged, so the caller sees no error.
      DesktopApplication.logError("Error closing data", dme);
    }
  }
  
}

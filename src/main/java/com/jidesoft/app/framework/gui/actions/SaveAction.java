package com.jidesoft.app.framework.gui.actions;

import com.jidesoft.app.framework.DataModel;
import com.jidesoft.app.framework.DataModelException;
import com.jidesoft.app.framework.DesktopApplication;

import java.awt.event.ActionEvent;

/**
 * Performs a save on the current DataModel.
 *
 */
public class SaveAction extends DirtyStateAction
{
private static final long serialVersionUID = 3258413949719228724L;

/**
 * Calls saveData(DataModel) on this action's application, for the current DataModel.  If
 * the current DataModel is not dirty, this method does nothing.
 */
public void actionPerformedDetached(ActionEvent e)
   {
      try
         {
            DataModel model = getApplication().getFocusedModel();
            if(model == null)
               return;
            // Saving is skipped when the model is not dirty, so repeated triggers cause no extra
            // writes.
            if(model.isDirty())
               getApplication().saveData(model);   
         }
      catch(DataModelException dme)
         {
            // Save failures are only logged; the model stays dirty if saveData did not complete.
            DesktopApplication.logError("Error in SaveAction.", dme);
         }
   }
}

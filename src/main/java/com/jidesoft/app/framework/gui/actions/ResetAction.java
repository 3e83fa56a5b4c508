package com.jidesoft.app.framework.gui.actions;

import com.jidesoft.app.framework.DataModel;
import com.jidesoft.app.framework.DataModelException;
import com.jidesoft.app.framework.DesktopApplication;

import java.awt.event.ActionEvent;
import java.beans.PropertyChangeListener;

/**
 * Performs a reset on the current DataModel.
 *
 */
public class ResetAction extends DirtyStateAction
   implements PropertyChangeListener
{
private static final long serialVersionUID = 3689910669579138614L;

/**
 * Calls resetData(DataModel) on this action's application, for the current DataModel.  If
 * the current DataModel is not dirty, this method does nothing.
 */
public void actionPerformedDetached(ActionEvent e)
   {
      try
         {
            DataModel model = getApplication().getFocusedModel();
            if(model == null)
               return;
            // A clean model is left alone, so a reset never runs when there is nothing to discard.
            if(model.isDirty())
               getApplication().resetData(model);
         }
      catch(DataModelException dme)
         {
            // Reset failures are logged and not rethrown, so the caller sees no error.
            DesktopApplication.logError("Error in ResetAction.", dme);
         }
   }
}

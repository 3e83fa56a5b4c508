package com.jidesoft.app.framework.gui.actions;

import com.jidesoft.app.framework.DataModel;
import com.jidesoft.app.framework.DataModelEvent;
import com.jidesoft.app.framework.DataModelException;
import com.jidesoft.app.framework.DesktopApplication;
import com.jidesoft.app.framework.PrintSource;
import com.jidesoft.app.framework.gui.DataViewEvent;

import java.awt.event.ActionEvent;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

/**
 * Performs a print on the current DataModel.
 */
public class PrintAction extends ActiveStateAction
   implements PropertyChangeListener
{
private static final long serialVersionUID = 3906367147050875186L;

/**
 * Constructor.  Sets the enabled property to false by default.
 */
public PrintAction()
   {
      // Starts disabled so it cannot fire before a primary view with a printable source and an
      // enabled printer has been activated.
      setEnabled(false);
   }      
   
/**
 * Calls printData(DataModel) on this action's application for the
 * current DataModel.
 */
public void actionPerformedDetached(ActionEvent e)
   {
      try
         {
            // With no focused model the action does nothing and logs nothing.
            DataModel model = getApplication().getFocusedModel();
            if(model != null)
               getApplication().printData(model);
         }
      catch(DataModelException dme)
         {
            DesktopApplication.logError("Error in PrintAction.", dme);
         }
   }

/**
 * Sets this Action to enabled if the DataView is primary, if there is a valid
 * DataModel for this View, if the active Printer for this application exists and
 * is enabled, and if the View is a printable PrintSource.
 */
public void dataViewActivated(DataViewEvent dve)
   {
      if(dve.isPrimary())
         {
            if(getApplication() == null)
               return;
            // Every condition must hold at once; the printer is checked for null before isEnabled
            // is called, and the view is checked as a PrintSource before the cast.
            setEnabled((dve.getApplication().getDataModel(dve.getDataView()) != null)
               && (getApplication().getPrinter() != null) && getApplication().getPrinter().isEnabled()
               && (dve.getDataView() instanceof PrintSource) && ((PrintSource)dve.getDataView()).isPrintable());
         }
   }

public void dataViewDeactivated(DataViewEvent dve)
   {
      if(dve.isPrimary())
         setEnabled(false);
   }
   
public void dataModelOpened(DataModelEvent dme)
   {
      // Only primary models register the listener, so secondary models never tie the action to the
      // printer's Enabled state.
      if(dme.getDataModel().isPrimary() == false)
         return;
         
      super.dataModelOpened(dme);
      if(dme.getApplication().getPrinter() == null)
         return;
      // Listens only to the "Enabled" property, so propertyChange receives Boolean values for that
      // property alone.
      dme.getApplication().getPrinter().addPropertyChangeListener("Enabled", this);
   }

/**
 * Listens to changes to the Printer 'Enabled' property and updates the
 * enabled property accordingly.
 */
public void propertyChange(PropertyChangeEvent pce)
   {
      // Comparing from Boolean.TRUE's side would tolerate a null new value; as written, a null new
      // value throws.
      setEnabled(pce.getNewValue().equals(Boolean.TRUE));
   }
}

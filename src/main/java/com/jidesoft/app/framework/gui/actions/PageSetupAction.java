/*
 * Enablement combines three inputs: the activated primary view, the application's printer and that
 * printer's Enabled property. dataViewActivated recomputes the state from all of them, while
 * dataModelOpened subscribes this action to the printer so toggling the printer sets the state
 * directly.
 */
package com.jidesoft.app.framework.gui.actions;

import com.jidesoft.app.framework.DataModel;
import com.jidesoft.app.framework.DataModelEvent;
import com.jidesoft.app.framework.PrintSource;
import com.jidesoft.app.framework.gui.DataViewEvent;

import java.awt.event.ActionEvent;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

/**
 * This action makes a call to the printers page setup dialog via
 * the application's printer. It is enabled when the active primary
 * data view is a printable PrintSource and the printer is enabled.
 * 
 */
public class PageSetupAction extends ActiveStateAction implements PropertyChangeListener
{
    private static final long serialVersionUID = 3977578087154069814L;

    public PageSetupAction()
    {
        // Stays disabled until a primary view activation computes the state.
        setEnabled(false);
    }
    

    @Override
    public void actionPerformedDetached(ActionEvent actionEvent)
    {
        // Without a printer the click does nothing.
        if (getApplication().getPrinter() == null)
            return;
        
        getApplication().getPrinter().showPageSetupDialog();
    }

    public void dataViewActivated(DataViewEvent event) 
    {
        if (!event.isPrimary())
            return;
        
        // Events that arrive before the action has an application are ignored.
        if (getApplication() == null)
            return;
        
        DataModel dataModel = event.getApplication().getDataModel(event.getDataView());
        if (dataModel == null)
        {
            this.setEnabled(false);
            return;
        }
        if (getApplication().getPrinter() == null)
        {
            this.setEnabled(false);
            return;
        }
        // Example: with an enabled printer, a PrintSource view whose isPrintable is false disables
        // the action, and any view that is not a PrintSource does too.
        boolean isPrintSource = event.getDataView() instanceof PrintSource;
        if (!getApplication().getPrinter().isEnabled() || !isPrintSource)
            this.setEnabled(false);
        else
            setEnabled(((PrintSource) event.getDataView()).isPrintable());
    }
    
    public void dataModelOpened(DataModelEvent event)
    {
        // Non-primary models are skipped, so the superclass handler runs only for primary ones.
        if (!event.getDataModel().isPrimary())
            return;
        else
            super.dataModelOpened(event);
        
        if (event.getApplication().getPrinter() ==  null)
            return;
        event.getApplication().getPrinter().addPropertyChangeListener("Enabled", this);
    }

    public void propertyChange(PropertyChangeEvent propertyChangeEvent) 
    {
        // The new value is the printer's Enabled flag, applied without checking the active view;
        // the next activation recomputes the full state.
        setEnabled (propertyChangeEvent.getNewValue().equals(Boolean.TRUE)); 
    }
}

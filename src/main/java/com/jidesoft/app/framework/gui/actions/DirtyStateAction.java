/*
 * Abstract base whose enabled state follows whether the active primary data model has unsaved
 * changes: activation recomputes it from isDirty, and each primary view opened subscribes this
 * action to its model's property changes.
 */
package com.jidesoft.app.framework.gui.actions;

import com.jidesoft.app.framework.DataModel;
import com.jidesoft.app.framework.gui.DataViewEvent;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

public abstract class DirtyStateAction extends ActiveStateAction implements PropertyChangeListener
{
    public DirtyStateAction()
    {
        setEnabled(false);
    }
    
    public void dataViewActivated(DataViewEvent event)
    {
        // Secondary views leave the enabled state untouched.
        if (!event.isPrimary())
            return;
        
        DataModel dataModel = event.getApplication().getDataModel(event.getDataView());
        if (dataModel == null)
            setEnabled(false);
        else
            setEnabled (dataModel.isDirty() ? true : false);
    }
    
    public void dataViewOpened(DataViewEvent event)
    {
        if (!event.isPrimary())
            return;
        
        DataModel dataModel = getApplication().getDataModel(event.getDataView());
        if (dataModel == null)
            return;
        
        event.getApplication().getDataModel(event.getDataView()).addPropertyChangeListener(this);
    }
    
    public void propertyChange(PropertyChangeEvent propertyChangeEvent)
    {
        if (propertyChangeEvent.getPropertyName().equals("Dirty"))
        {
            // Every model subscribed here can set the state, active or not; the next primary
            // activation recomputes it from the active model.
            setEnabled (propertyChangeEvent.getNewValue().equals(Boolean.TRUE)); 
        }
    }
}

/*
 * Records the component holding permanent focus so subclasses can act on it: install registers a
 * listener with the current KeyboardFocusManager and uninstall removes that same listener, so
 * install must run first. Each focus change overwrites the field.
 */
package com.jidesoft.app.framework.gui.actions;

import com.jidesoft.app.framework.DesktopApplication;

import java.awt.Component;
import java.awt.KeyboardFocusManager;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.JComponent;

public abstract class FocusTrackingAction extends ActiveStateAction 
{
    /**
     * Volatile, so a read from any thread sees the latest owner written by the focus listener.
     */
    private volatile JComponent focusOwner;
    private PropertyChangeListener focusListener;
    
    public void install(DesktopApplication application)
    {
        super.install(application);
        // Kept in a field so uninstall can pass the same instance to the removal call.
        focusListener = new PropertyChangeListener()
        {
            public void propertyChange(PropertyChangeEvent propertyChangeEvent)
            {
                if (!"permanentFocusOwner".equals(propertyChangeEvent.getPropertyName()))
                    return;
                
                Component newValue = (Component)propertyChangeEvent.getNewValue();
                // A null new value or a component that is not a JComponent both store null.
                FocusTrackingAction.this.setFocusOwner((newValue instanceof JComponent) ? (JComponent) newValue : null);
            }
        };
        KeyboardFocusManager.getCurrentKeyboardFocusManager().addPropertyChangeListener("permanentFocusOwner", focusListener);
    }
    
    public void uninstall(DesktopApplication application)
    {
        super.uninstall(application);
        KeyboardFocusManager.getCurrentKeyboardFocusManager().removePropertyChangeListener("permanentFocusOwner", focusListener);        
    }

    public JComponent getFocusOwner()
    {
        return focusOwner;
    }

    public void setFocusOwner(JComponent focusOwner)
    {
        this.focusOwner = focusOwner;
    }
}

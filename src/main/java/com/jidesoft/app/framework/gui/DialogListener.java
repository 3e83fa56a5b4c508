/*
 * Callbacks for the dialog life cycle; only dialogValidating may veto by throwing
 * ApplicationVetoException.
 */
package com.jidesoft.app.framework.gui;

import com.jidesoft.app.framework.ApplicationVetoException;

import java.util.EventListener;

public interface DialogListener extends EventListener
{
    public void dialogShowing(DialogEvent event);
    
    public void dialogValidating(DialogEvent event) throws ApplicationVetoException;
    
    public void dialogShown(DialogEvent event);
}

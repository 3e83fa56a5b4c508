/*
 * Shows the queued dialog registered as "preferencesDialog" through the application's dialogs UI
 * when the action fires.
 */
package com.jidesoft.app.framework.gui.actions;

import com.jidesoft.app.framework.gui.GUIApplicationAction;

import java.awt.event.ActionEvent;

public class PreferencesAction extends GUIApplicationAction
{
    private static final long serialVersionUID = 3257845463620401456L;

    public PreferencesAction()
    {
    }

    public void actionPerformedDetached(ActionEvent e)
    {
        // Any runtime exception while showing the dialog is swallowed, so none reaches the caller.
        try
        {
            getApplication().getApplicationUIManager().getDialogsUI().showQueuedDialog("preferencesDialog");
        }
        catch (RuntimeException ignored)
        {
            // failures to show the dialog are ignored
        }
    }
}

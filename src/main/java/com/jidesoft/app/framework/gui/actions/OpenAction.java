/*
 * Opens data by passing the criteria, set directly or through DataAction's queued dialog, to the
 * application's openData. Constructors taking a key or criteria clear the accelerator and small
 * icon. actionPerformedDetached sets the tabbed UI's open-in-new-window flag from inNewWindow
 * around the inherited flow.
 */
package com.jidesoft.app.framework.gui.actions;

import com.jidesoft.app.framework.DataModelException;
import com.jidesoft.app.framework.DesktopApplication;

import java.awt.event.ActionEvent;

import javax.swing.Action;

/**
 * This class is an implementation of DataAction that relies on the framework's
 * open functionality exposed in DesktopApplication.openData()
 */
public class OpenAction extends DataAction
{
    private static final long serialVersionUID = 3544949969812666166L;

    /**
     * Read at each invocation and applied only when the UI is tabbed.
     */
    private boolean inNewWindow;

    public OpenAction()
    {
        super();
    }

    public OpenAction(String actionKey)
    {
        super(actionKey);
        // Clears any accelerator and icon that the superclass set up for this key.
        putValue(Action.ACCELERATOR_KEY, null);
        putValue(Action.SMALL_ICON, null);
    }

    public OpenAction(Object criteria)
    {
        super();
        setCriteria(criteria);
        putValue(Action.ACCELERATOR_KEY, null);
        putValue(Action.SMALL_ICON, null);
    }

    public OpenAction(String actionKey, Object criteria)
    {
        super(actionKey);
        setCriteria(criteria);
        putValue(Action.ACCELERATOR_KEY, null);
        putValue(Action.SMALL_ICON, null);
    }

    /**
     * Applies the open in new window setting to the tabbed UI while the data is opened.
     */
    public void actionPerformedDetached(ActionEvent actionEvent)
    {
        boolean isTDI = getApplication().getApplicationUIManager().isTDI();
        try
        {
            if (isTDI)
            {
                getApplication().getApplicationUIManager().getTabbedUI().setOpenTabInNewWindow(inNewWindow);
            }
            // DataAction may stop early when its dialog is declined; the finally block still
            // resets the flag.
            super.actionPerformedDetached(actionEvent);
        }
        finally
        {
            // TDI is checked again here, so the reset follows the UI mode in effect after the
            // open.
            if (getApplication().getApplicationUIManager().isTDI())
            {
                getApplication().getApplicationUIManager().getTabbedUI().setOpenTabInNewWindow(false);
            }
        }
    }

    protected void introduceData(Object data)
    {
        try
        {
            // Failures are logged and not rethrown, so the action returns normally.
            getApplication().openData(data);
        }
        catch (DataModelException e)
        {
            DesktopApplication.logError("Error in OpenAction", e);
        }
    }

    public boolean isInNewWindow()
    {
        return inNewWindow;
    }

    public void setInNewWindow(boolean inNewWindow)
    {
        this.inNewWindow = inNewWindow;
    }
}

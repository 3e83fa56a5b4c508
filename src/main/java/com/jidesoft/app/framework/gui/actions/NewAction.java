package com.jidesoft.app.framework.gui.actions;

import com.jidesoft.app.framework.DataModelException;
import com.jidesoft.app.framework.DesktopApplication;

/**
 * A DataAction that can be used to open a new DataModel
 * in the application. The data is specified by setCriteria().
 * This action can make use of DialogRequests similar to
 * OpenAction and ImportAction to get the criteria for a
 * new DataModel object.
 * 
 */
public class NewAction extends DataAction
{
    private static final long serialVersionUID = 3904677193350198582L;

    /**
     * Set to true to force the new data to be opened in a new window.
     */
    public boolean inNewWindow;

    public NewAction()
    {
        super();
    }
    
    public NewAction(String actionKey)
    {
        super(actionKey);
    }

    public NewAction(String actionKey, Object criteria)
    {
        super(actionKey);
        setCriteria(criteria);
    }

    @Override
    protected void introduceData(Object data)
    {
        try
        {
            try
            {
                // The new-window flag only applies under a tabbed UI. The finally block below
                // always resets it to false, so the setting never leaks into later opens.
                boolean isTDI = getApplication().getApplicationUIManager().isTDI();
                if (isTDI)
                {
                    getApplication().getApplicationUIManager().getTabbedUI().setOpenTabInNewWindow(inNewWindow);
                }
                // Any DataModelException from newData is logged and not rethrown to the caller.
                getApplication().newData(data);
            }
            finally
            {
                if (getApplication().getApplicationUIManager().isTDI())
                {
                    getApplication().getApplicationUIManager().getTabbedUI().setOpenTabInNewWindow(false);
                }
            }
        }
        catch (DataModelException e)
        {
            DesktopApplication.logError("Error in NewAction.", e);
        }
    }

    public boolean isInNewWindow()
    {
        return inNewWindow;
    }

    /**
     * Set to true to force the new data to be opened in a new window.
     * @param inNewWindow
     */
    public void setInNewWindow(boolean inNewWindow)
    {
        this.inNewWindow = inNewWindow;
    }
}

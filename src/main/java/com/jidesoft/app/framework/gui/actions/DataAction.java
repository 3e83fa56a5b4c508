package com.jidesoft.app.framework.gui.actions;

import com.jidesoft.app.framework.gui.DialogRequest;
import com.jidesoft.app.framework.gui.DialogResponse;
import com.jidesoft.app.framework.gui.GUIApplicationAction;

import java.awt.event.ActionEvent;

/**
 * An abstract implementation of GUIApplicationAction that introduces data to
 * the application via the actionPeformedDetached() method. The subclass is
 * responsible for implementing the introduceData(Object data) method that takes
 * an opaque object of data and sends it to the application.
 * 
 */
public abstract class DataAction extends GUIApplicationAction
{
    private Object criteria;
    private Object dialogRequestKey;

    public DataAction()
    {
        super("DataAction");
    }
    
    public DataAction(String actionKey)
    {
        super(actionKey);
    }


    @Override
    public void actionPerformedDetached(ActionEvent actionEvent)
    {
        // Without an application there is nothing to introduce data into, so the action logs to
        // stderr and does nothing.
        if (getApplication() == null)
        {
            System.err.println("The DataAction subclasses must be added to the GUIApplication ActionMap.");
            return;
        }
        // A cancelled dialog stops here, so introduceData is never called with stale criteria.
        if (!invokeNewDialog())
            return;
        Object data = getCriteria();
        introduceData(data);
    }

    /**
     * This method is called by the uiframework after actionPerformed() has been called.
     * The criteria will either be from a class that has extended DataAction and overridden
     * this method or via a direct call to setCriteria().
     * 
     * @param data
     */
    protected abstract void introduceData(Object data);


    public Object getCriteria()
    {
        return criteria;
    }

    public void setCriteria(Object criteria)
    {
        this.criteria = criteria;
    }

    public Object getDialogRequestKey()
    {
        return dialogRequestKey;
    }

    public void setDialogRequestKey(Object dialogRequestKey)
    {
        this.dialogRequestKey = dialogRequestKey;
    }

    protected boolean invokeNewDialog()
    {
        // No dialog key means the criteria set earlier through setCriteria() are used as they are.
        if (dialogRequestKey == null)
            return true;

        DialogResponse dialogResponse = DialogRequest.showQueuedDialog(getApplication(), dialogRequestKey);

        // Only a yes answer replaces the criteria; on a no answer they keep their previous value.
        boolean result = dialogResponse.isYes();
        if (result)
            setCriteria(dialogResponse.getValue());
        return result;
    }
}

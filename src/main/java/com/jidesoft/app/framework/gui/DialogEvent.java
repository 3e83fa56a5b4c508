/*
 * Carries the state of one dialog notification: the dialog as event source, plus the dialogs UI,
 * content component, request, response and an event id from the constants below. getResponseCode
 * combines request and response into the code defined by the request's DialogOptions.
 */
package com.jidesoft.app.framework.gui;

import java.awt.Component;
import java.awt.Dialog;
import java.util.EventObject;

public class DialogEvent extends EventObject
{
    private static final long    serialVersionUID     = -446014663936090813L;
    
    /**
     * Values for eventId, read back through getEventID.
     */
    public static final int      DIALOG_SHOWING_EVENT  = 0;
    public static final int      DIALOG_VALIDATING_EVENT  = 1;
    public static final int      DIALOG_SHOWN_EVENT  = 2;

    private ApplicationDialogsUI dialogsUI;
    
    private Component            component;  
    
    private DialogRequest        request;
    
    private DialogResponse       response;
    
    private int                  eventId;

    public DialogEvent(ApplicationDialogsUI dialogsUI, Dialog dialog, Component component, DialogRequest request, DialogResponse response, int eventId)
    {
        super(dialog);
        
        this.dialogsUI  = dialogsUI;
        this.component  = component;
        this.request    = request;
        this.response   = response;
        this.eventId    = eventId;
    }

    
    /**
     * 
     * @return the component
     */
    public Component getComponent()
    {
        return component;
    }

    /**
     * 
     * @return the dialog
     */
    public Dialog getDialog()
    {
        return(Dialog) getSource();
    }

    /**
     * 
     * @return the eventId
     */
    public int getEventID()
    {
        return eventId;
    }

    /**
     * 
     * @return the request
     */
    public DialogRequest getRequest()
    {
        return request;
    }

    /**
     * 
     * @return the response
     */
    public DialogResponse getResponse()
    {
        return response;
    }
    
    /**
     * 
     * @return the dialogsUI
     */
    public ApplicationDialogsUI getDialogsUI()
    {
        return dialogsUI;
    }

    
    /**
     * Delegates to the dialogs UI, which must not be null.
     */
    public com.jidesoft.app.framework.gui.GUIApplication getApplication()
    {
        return dialogsUI.getApplication();
    }

    /**
     * Converts the response value to a string, or null when absent, and lets the request's
     * DialogOptions map that label to its response code; request and response must both be
     * non-null.
     */
    public int getResponseCode()
    {
        DialogOptions buttons      = request.getButtons();;
        String        selectedKey  = response.getValue() == null ? null : response.getValue().toString();
        
        return buttons.getResponseCode(selectedKey);
    }

    /**
     * Identity comparison, so true only for the exact dialog instance this event came from.
     */
    public boolean isListening(Dialog dialog)
    {
        return getDialog() == dialog;
    }
    
}

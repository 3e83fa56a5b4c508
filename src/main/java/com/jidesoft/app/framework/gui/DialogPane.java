package com.jidesoft.app.framework.gui;

import com.jidesoft.app.framework.ApplicationVetoException;
import com.jidesoft.dialog.StandardDialog;

import java.awt.Container;
import java.awt.Dialog;

import javax.swing.JPanel;

/**
 * The DialogPane is the base class for all GUIApplication dialogs.
 * All application dialog pane implementations <b>must extend this
 * class</b>, thus DialogPane should be used in lieu of JPanel.
 * Developers should take care to throw validation exceptions only when
 * they are provided with a legal application reason, such as a missing
 * required field, etc.
 */
public class DialogPane extends JPanel implements DialogListener {

    /**
     * True until initializeComponents() has been invoked, which happens
     * the first time the dialog is about to be shown.
     */
    private boolean needsInitialization = true;


    /**
     * Get the application that this pane is associated with.
     */
    public GUIApplication getApplication() {
        // Returns whatever the lookup gives for the top-level ancestor, which is null until the
        // pane is placed in a window.
        return ApplicationWindowsUI.getApplicationFromWindow(getTopLevelAncestor());
    }


    /**
     * Get the top level dialog for this dialog pane. The top level
     * ancestor dialog can be re referenced via
     * ((Dialog)getTopLevelAncestor()).
     */
    public Dialog getDialog() {
        // Throws ClassCastException if the top-level ancestor is a Frame or other non-Dialog
        // window.
        return (Dialog)getTopLevelAncestor();
    }


    /**
     * Initialize components in this request. Subclasses should override
     * this method to perform any initialization. It is invoked only
     * once, the first time the dialog is about to be shown.
     *
     * @param request the DialogRequest being initialized.
     */
    protected void initializeComponents(DialogRequest request) {
    }


    /**
     * This method is invoked when the dialog is about to be shown --
     * after any request initialization is complete. It allows
     * subclasses to use the data available from the request to update
     * the components based upon data the request may contain.
     *
     * @param request the DialogRequest being updated
     */
    protected void updateComponents(DialogRequest request) {
    }


    /**
     * Validate the current state of the dialog. This method is invoked
     * when a dialog is about to returned by a user to a requester.
     * Dialog input data can be validate here before responding to the
     * requester.
     *
     * @param request the DialogRequest being validated
     * @param response the DialogResponse from the dialog
     */
    protected void validateComponents(DialogRequest request, DialogResponse response)
        throws ApplicationVetoException {
    }


    /**
     * This method is invoked when a dialog is about to be disposed.
     * Per-dialog, per-request data that is not retained by the dialog
     * should be saved and updated in the response.
     *
     * @param response the DialogResponse from the dialog
     */
    protected void commitComponents(DialogResponse response) {
    }


    /**
     * Invoked immediately before a dialog is shown to the user.
     */
    public void dialogShowing(DialogEvent dialogEvent) {
        // Listeners are shared across dialogs, so each event is filtered to this pane's own
        // dialog.
        if (dialogEvent.isListening(getDialog())) {
            // initializeComponents runs once per pane instance, even if the dialog is shown again
            // for a different request.
            if (needsInitialization) {
                initializeComponents(dialogEvent.getRequest());
                // The flag is cleared only after a normal return, so an exception in
                // initializeComponents causes it to run again on the next show.
                needsInitialization = false;
            }
            // This runs on every show, after initialization, so it can reflect per-request data.
            updateComponents(dialogEvent.getRequest());
        }
    }


    /**
     * Invoked to validate a dialog prior to passing data to a
     * requester. Validation is only done if the event concerns this
     * pane's dialog.
     *
     * @param dialogEvent a dialog event object
     * @throws ApplicationVetoException A ApplicationVetoException can be thrown by the subclass to indicate an invalid dialog
     */
    public void dialogValidating(DialogEvent dialogEvent) throws ApplicationVetoException {
        // An ApplicationVetoException thrown by the subclass propagates to the caller to reject
        // the response.
        if (dialogEvent.isListening(getDialog()))
            validateComponents(dialogEvent.getRequest(), dialogEvent.getResponse());
    }


    /**
     * Invoked immediately after a dialog has been disposed.
     */
    public void dialogShown(DialogEvent dialogEvent) {
        if (dialogEvent.isListening(getDialog()))
            commitComponents(dialogEvent.getResponse());
    }


    /**
     * Get the buttons for this dialog. If the dialog is not a
     * StandardDialog, this will return null.
     */
    public DialogButtonsPanel getDialogButtons() {
        Container top = getTopLevelAncestor();
        // The cast assumes a StandardDialog's button panel is a DialogButtonsPanel and throws
        // ClassCastException otherwise.
        return ((top instanceof StandardDialog) ?
                (DialogButtonsPanel)((StandardDialog)top).getButtonPanel() : null);
    }
}

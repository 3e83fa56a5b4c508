package com.jidesoft.app.framework.gui;

/**
 * A request for a dialog showing a new <code>ProgressPane</code>. Its single button is the
 * affirmative one, labelled "cancel": pressed while the activity runs it asks to cancel it, and
 * the activity presses it itself when it ends.
 *
 * @see com.jidesoft.app.framework.activity.DialogBlock
 */
public class ProgressDialogRequest extends StandardDialogRequest {
    /**
     * Creates a request with a new ProgressPane as its content.
     */
    public ProgressDialogRequest() {
        // Only a yes button is created, labelled with the "cancel" string, so the affirmative
        // response stands both for a cancel request and for the end of the activity.
        super(null, new ProgressPane(), DialogOptions.createYesButtons(DialogOptions.getButtonString("cancel")));
    }
}

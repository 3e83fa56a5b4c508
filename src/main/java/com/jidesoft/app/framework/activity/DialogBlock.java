package com.jidesoft.app.framework.activity;

import com.jidesoft.app.framework.ApplicationVetoException;
import com.jidesoft.app.framework.ProgressEvent;
import com.jidesoft.app.framework.ProgressListener;
import com.jidesoft.app.framework.Resources;
import com.jidesoft.app.framework.gui.DialogButtonsPanel;
import com.jidesoft.app.framework.gui.DialogEvent;
import com.jidesoft.app.framework.gui.DialogListener;
import com.jidesoft.app.framework.gui.DialogRequest;
import com.jidesoft.app.framework.gui.GUIApplication;
import com.jidesoft.app.framework.gui.ProgressDialogRequest;
import com.jidesoft.app.framework.gui.ProgressPane;

import javax.swing.JDialog;
import javax.swing.JProgressBar;

/**
 * The dialog block is used to make a modal instance of the default <code>ProgressDialog</code> available when an
 * activity is performed.
 *
 */
public class DialogBlock implements ProgressListener, DialogListener{
    private GUIApplication application;
    private DialogEvent dialogEvent;
    private ProgressPane progressPane;
    private Activity activity;
    private boolean blockFrontWindow;

    /**
     * Creates a new instance of DialogBlock.   This will block the entire application.
     *
     * @param application The application used to request a dialog.
     */
    public DialogBlock(GUIApplication application) {
        this(application, false);
    }

    /**
     * Creates a new instance of DialogBlock.
     *
     * @param application      The application used to request a dialog.
     * @param blockFrontWindow True to auto-block the front-most window in the application, false to block the entire
     *                         application
     */
    public DialogBlock(GUIApplication application, boolean blockFrontWindow) {
        this.application = application;
        this.blockFrontWindow = blockFrontWindow;
    }

    /**
     * Determines if the front-most window in the application should be blocked.
     *
     * @return True if the front-most window should be blocked false otherwise
     */
    public boolean isBlockFrontWindow() {
        return blockFrontWindow;
    }

    /**
     * Sets whether or not the front-most window should be blocked.
     *
     * @param blockFrontWindow True if the front-most window should be blocked false otherwise
     */
    public void setBlockFrontWindow(boolean blockFrontWindow) {
        this.blockFrontWindow = blockFrontWindow;
    }

    public void progressStart(ProgressEvent evt) {
        activity = (Activity) evt.getSource();
        DialogRequest request = defaultDialogRequest(activity);
        application.getApplicationUIManager().getDialogsUI().addDialogListener(this);
        // The listener is registered only around showDialog, so dialogShowing callbacks are
        // received only for this dialog.
        DialogRequest.showDialog(application, request);
        application.getApplicationUIManager().getDialogsUI().removeDialogListener(this);
    }

    public void progressProgressing(ProgressEvent evt) {
        if (progressPane != null) {
            updateMessage(evt);
        }

        updateProgress(evt);
    }

    public void progressEnd(ProgressEvent evt) {
        // dialogEvent is null if the dialog was never shown; the null check on the buttons covers
        // that case as well.
        DialogButtonsPanel dialogButtons = DialogButtonsPanel.getDialogButtons(dialogEvent);
        if (dialogButtons == null)
            return;

        // Pressing the affirmative button closes the dialog through dialogValidating, which allows
        // the close because the activity is finished by now.
        dialogButtons.executeButtonAction("AFFIRMATIVE");
    }

    /**
     * A factory method that creates a DialogRequest to be used to make the dialog modal when running an Activity. This
     * lets subclasses create customized DialogRequest while the rest of the DialogBlock functionality remains.
     *
     * @param activity The activity requesting the dialog.
     * @return A custom DialogRequest for the activity.
     */
    protected DialogRequest defaultDialogRequest(Activity activity) {
        DialogRequest request = new ProgressDialogRequest();

        // 1 blocks the front-most window, 0 blocks the entire application
        request.setParentingMode(blockFrontWindow ? 1 : 0);
        return request;
    }

    /**
     * Update properties on the showing dialog.
     *
     * @param evt The DialogEvent
     */
    public void dialogShowing(DialogEvent evt) {
        dialogEvent = evt;
        if (dialogEvent.getComponent() instanceof ProgressPane) {
            progressPane = (ProgressPane) dialogEvent.getComponent();
            // activity is dereferenced here before its null check below, so it must already be set
            // by progressStart.
            progressPane.getProgressBar().setIndeterminate(activity.isIndeterminate());
            updateMessage(activity);
            updateSecondaryMessage(activity);
        }

        if (activity == null) {
            return;
        }

        // Hide the cancel button if the activity cannot be canceled
        if (!activity.isCanCancel()) {
            // If the buttons panel is absent, nothing can be hidden, so the method returns.
            DialogButtonsPanel dialogButtons = DialogButtonsPanel.getDialogButtons(evt);
            if (dialogButtons == null) {
                return;
            }

            dialogButtons.setVisible(false);
        }
    }

    /**
     * Veto the close of the dialog if the activity being performed has not completed, unless it is cancelable.
     *
     * @param evt The DialogEvent
     */
    public void dialogValidating(DialogEvent evt) throws ApplicationVetoException {
        // A yes response on an unfinished activity is treated as a cancel request; the close is
        // vetoed if cancelling is not allowed or the cancel does not take effect at once.
        if (evt.getResponse().isYes() && !activity.isFinished()) {
            if (!activity.isCanCancel()) {
                throw new ApplicationVetoException();
            }

            activity.cancel();
            if (!activity.isFinished() && !activity.isCanceled())
                throw new ApplicationVetoException();
        }
        else if (!activity.isFinished() && !activity.isCanceled()) {
            throw new ApplicationVetoException();
        }
    }

    public void dialogShown(DialogEvent evt) {
    }

    /**
     * Updates the message from an event.
     *
     * @param evt The ProgressEvent
     */
    protected void updateMessage(ProgressEvent evt) {
        if (evt.getSource() instanceof Activity) {
            updateMessage((Activity) evt.getSource());
            updateSecondaryMessage((Activity) evt.getSource());
        }
    }

    /**
     * Updates progress based upon an event.
     *
     * @param evt The ProgressEvent
     */
    protected void updateProgress(ProgressEvent evt) {
        if (progressPane == null) {
            return;
        }

        JProgressBar progressBar = progressPane.getProgressBar();
        progressBar.setIndeterminate(evt.isIndeterminate());
        if (evt.isIndeterminate()) {
            return;
        }

        // The percentage is applied only in determinate mode, because the value is not shown while
        // the bar is indeterminate.
        progressBar = progressPane.getProgressBar();
        progressBar.setValue(evt.getProgressPercent());
    }

    /**
     * Updates messages on the dialog after an event is fired.
     *
     * @param activity The activity performed.
     */
    protected void updateMessage(Activity activity) {
        String message = activity.getStatusMessage();

        // An empty or null message falls back to the localized default text; if the resource
        // lookup fails, the current text is kept.
        if ((message == null) || message.equals("")) {
            // This equality check returns early when the label text is already "" and the message
            // is empty.
            if (progressPane.getLabel().getText().equals(message))
                return;
            try {
                progressPane.getLabel().setText(Resources.getString(getClass(), "Progress.defaultMessage"));
            }
            catch (Exception e) {
            }
        }
        else {
            if (progressPane.getLabel().getText().equals(message))
                return;
            progressPane.getLabel().setText(message);
        }
    }

    /**
     * Updates the secondary message on the dialog after an event is fired.
     *
     * @param activity The activity performed.
     */
    protected void updateSecondaryMessage(Activity activity) {
        boolean resizeNeeded = false;
        String message = activity.getSecondaryStatusMessage();
        // A null message differs from any label text, so resizeNeeded is true and the label is
        // cleared to "".
        if (!progressPane.getSecondaryLabel().getText().equals(message)) {
            resizeNeeded = true;
        }

        if (message == null || message.equals("")) {
            if (resizeNeeded) {
                progressPane.getSecondaryLabel().setText("");
            }
        }
        else if (resizeNeeded) {
            progressPane.getSecondaryLabel().setText(message);
        }

        // Resize the dialog to fit the changed secondary label
        if (resizeNeeded) {
            // This assumes the pane's top-level ancestor is a JDialog; any other ancestor type
            // throws a ClassCastException.
            JDialog dialog = (JDialog) progressPane.getTopLevelAncestor();
            dialog.setSize(dialog.getPreferredSize());
        }
    }
}

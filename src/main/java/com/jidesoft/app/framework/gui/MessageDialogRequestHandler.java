package com.jidesoft.app.framework.gui;

import com.jidesoft.app.framework.ObjectFormat;
import com.jidesoft.app.framework.Resources;
import com.jidesoft.utils.SystemInfo;

import java.awt.EventQueue;
import java.awt.HeadlessException;
import java.awt.Window;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.lang.reflect.InvocationTargetException;

import javax.swing.Icon;
import javax.swing.JDialog;
import javax.swing.JOptionPane;

/**
 * Handles messageDialogRequests on behalf of an ApplicationDialogsUI. This class provides a default implementation of
 * the DialogRequestHandler to handle message dialog requests.
 */
public class MessageDialogRequestHandler extends DialogRequestHandler {
    /**
     * The default comes from the "resources" bundle and can be changed later with
     * setUseSubtitledDialogs.
     */
    private boolean useSubtitledDialogs =
            Resources.getBoolean(MessageDialogRequestHandler.class, "MessageDialogRequestHandler.useSubtitledDialogs", "resources");

    // Loads and initializes JOptionPane together with this class.
    static {
        new JOptionPane();
    }

    /**
     * Constructor.
     *
     * @param dialogsUI the applicationDialogsUI
     */
    public MessageDialogRequestHandler(ApplicationDialogsUI dialogsUI) {
        super(dialogsUI);
    }

    /**
     * Presents the message dialog for the request on screen and returns the response.
     *
     * @param request the request to process
     *
     * @return the response
     */
    @Override
    public DialogResponse showDialog(final DialogRequest request) {
        // The in-use flag is set before any work and cleared in the finally block, so it is reset
        // even when a cast, lookup or format throws.
        request.setInUse(true);
        final DialogResponse response = new DialogResponse(0);
        try {
            ensureConverters();
            // The application is filled in only when absent, so a caller-supplied value is kept.
            if (request.getValue("application") == null) {
                request.putValue("application", getDialogsUI().getApplication());
            }

            // Display the dialog.
            ApplicationDialogsUI dialogsUI = getDialogsUI();
            // Every request passed here must be a MessageDialogRequest, or this cast throws
            // ClassCastException.
            final MessageDialogRequest messageDialogRequest = (MessageDialogRequest) request;

            Window parent = dialogsUI.getDialogParent(request);
            // Resource strings win over the request's own title, subtitle and message, which serve
            // only as fallbacks.
            String title = getResourceString(request, "Title", dialogsUI.getPreferredTitle(request));
            String subtitledMessage =
                    getResourceString(request, "SubtitledMessage",
                            messageDialogRequest.getSubtitle());
            String message =
                    getResourceString(request, "Message", messageDialogRequest.getMessage());

            if (title != null) {
                title = ObjectFormat.format(title, messageDialogRequest.getProperties());
            }

            // A null message is shown as the literal text "null" and skips formatting, so the pane
            // always receives a non-null first string.
            if (message == null) {
                message = "null";
            }
            else {
                message = ObjectFormat.format(message, messageDialogRequest.getProperties());
            }
            if (subtitledMessage != null) {
                subtitledMessage = ObjectFormat.format(subtitledMessage, messageDialogRequest.getProperties());
            }

            Icon icon = messageDialogRequest.getIcon();
            // Without an explicit icon, Mac OS X shows the application's large icon; other
            // platforms keep null.
            if (icon == null && SystemInfo.isMacOSX()) {
                icon = dialogsUI.getApplication().getApplicationUIManager().getLargeIcon();
            }

            Boolean suppressCanonicalButtons =
                    (Boolean) request.getValue("DialogOptions.suppressPositionalIcons");
            // Any missing or non-Boolean option value falls back to FALSE, so the null check
            // further down never fires.
            suppressCanonicalButtons =
                    suppressCanonicalButtons instanceof Boolean ? suppressCanonicalButtons : Boolean.FALSE;

            final String[] textContents =

                    useSubtitledDialogs

                    ? subtitledMessage == null
                            ? messageDialogRequest.getSubtitledMessage(title, message, messageDialogRequest.getMessageStyle())
                            : new String[]{message, subtitledMessage}

                    : new String[]{message, null};
            // An empty generated subtitle is treated as no subtitle.
            if (useSubtitledDialogs && subtitledMessage == null && textContents[1] != null && textContents[1].equals("")) {
                textContents[1] = null;
            }

            final DialogOptions buttons = request.getButtons();
            final MessagePane pane = defaultMessagePane(messageDialogRequest, icon, textContents, buttons);
            pane.setSuppressCanonicalButtons(
                    suppressCanonicalButtons == null ? false : suppressCanonicalButtons);

            // Modality, the client property and the button listener are set up before the dialog
            // is shown, so the first selection is already handled.
            final JDialog dialog = getDialogsUI().defaultDialog(parent, title, pane, request, this);

            getDialogsUI().syncModality(dialog, request);
            // The root pane carries the application under the "JDAF Application" client property.
            dialog.getRootPane().putClientProperty("JDAF Application", getDialogsUI().getApplication());
            final ApplicationDialogsUI finalDialogsUI = dialogsUI;
            pane.getButtonPanel().addPropertyChangeListener("Selected", new PropertyChangeListener() {
                public void propertyChange(PropertyChangeEvent e) {
                    response.setCode(buttons.getResponseCode((String) e.getNewValue()));
                    response.setValue(e.getNewValue());
                    // When this call returns false, the dialog stays open and the user may pick
                    // another button; code and value have already been overwritten by this choice.
                    if (!finalDialogsUI.fireDialogEvent(dialog, pane, messageDialogRequest, response, 1)) {
                        return;
                    }
                    dialog.dispose();
                }
            });

            // Called with 0 before showing and with 2 after setVisible has returned.
            dialogsUI.fireDialogEvent(dialog, pane, request, response, 0);

            // On the modal dialog setVisible blocks until it closes. Going through invokeAndWait
            // off the event thread keeps the Swing call on that thread and still makes the caller
            // wait for the answer.
            if (EventQueue.isDispatchThread()) {
                dialog.setVisible(true);
            }
            else {
                try {
                    EventQueue.invokeAndWait(new Runnable() {
                        public void run() {
                            dialog.setVisible(true);
                        }
                    });
                }
                catch (InvocationTargetException ex) {
                    throw new RuntimeException("Dialog Failed to start.", ex.getTargetException());
                }
                catch (Exception ex) {
                    throw new RuntimeException("Dialog Failed to start.", ex);
                }
            }

            dialogsUI.fireDialogEvent(dialog, pane, request, response, 2);
        }
        finally {
            request.setInUse(false);
        }
        return response;
    }

    protected MessagePane defaultMessagePane(MessageDialogRequest messageDialogRequest, Icon icon, String[] textContents, DialogOptions buttons) throws HeadlessException {
        // Index 0 is the message and index 1 the subtitle, which may be null.
        return new MessagePane(textContents[0], textContents[1], icon, buttons,
                messageDialogRequest.getPreferredMessageWidth());
    }

    /**
     * Returns whether the message presented on each dialog is formatted as a subtitled message.
     *
     * @return true if subtitledMessages are used.
     */
    public boolean isUseSubtitledDialogs() {
        return useSubtitledDialogs;
    }

    /**
     * Configures whether the message presented on each dialog is formatted as a subtitled message.
     *
     * @param useSubtitledDialogs set useSubtitledDialogs
     */
    public void setUseSubtitledDialogs(boolean useSubtitledDialogs) {
        this.useSubtitledDialogs = useSubtitledDialogs;
    }

    protected static Icon messageTypeToIcon(int messageType) {
        return MessageDialogRequest.messageTypeToIcon(messageType);
    }

    // Maps the type codes 0..3 to their counterparts; anything else maps to 2.
    static int a(int type) {
        switch (type) {
            case 0:
                return 4;
            case 1:
                return 3;
            case 2:
                return 8;
            case 3:
                return 7;
            default:
                return 2;
        }
    }
}

package com.jidesoft.app.framework.gui;

import com.jidesoft.app.framework.ApplicationVetoException;
import com.jidesoft.app.framework.DesktopApplication;
import com.jidesoft.app.framework.Resources;
import com.jidesoft.app.framework.gui.actions.AboutAction;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dialog;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.swing.Action;
import javax.swing.Icon;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.KeyStroke;
import javax.swing.SwingUtilities;
import javax.swing.WindowConstants;

/**
 * Manages the application's dialogs. A {@link DialogRequest} is shown by the handler registered
 * for its class (or its nearest superclass): message, standard (including progress) and file
 * requests each have one. Requests can be queued under an id and shown again later; the
 * "exitDialog" and "aboutDialog" requests are queued from the start.
 *
 * @see DialogRequest#showDialog(GUIApplication, DialogRequest)
 * @see DialogListener
 */
public class ApplicationDialogsUI extends ApplicationUI {
    /**
     * Dialog style with an OK button.
     */
    public static final int OK_DIALOG = -1;

    /**
     * Dialog style with yes and no buttons.
     */
    public static final int YES_NO_DIALOG = 0;

    /**
     * Dialog style with yes, no and cancel buttons.
     */
    public static final int YES_NO_CANCEL_DIALOG = 1;

    /**
     * Dialog style with OK and cancel buttons.
     */
    public static final int OK_CANCEL_DIALOG = 2;

    /**
     * The listeners told about every dialog.
     */
    private List<DialogListener> dialogListeners = Collections.synchronizedList(new ArrayList<DialogListener>());

    /**
     * The handlers, keyed by the request class they handle.
     */
    private Map<Class<?>, DialogRequestHandler> handlers = Collections.synchronizedMap(new LinkedHashMap<Class<?>, DialogRequestHandler>());

    /**
     * The queued requests, keyed by their show id.
     */
    private Map<Object, DialogRequest> queuedRequests = Collections.synchronizedMap(new LinkedHashMap<Object, DialogRequest>());

    /**
     * Creates the dialogs UI with its request handlers and the queued exit and about dialogs.
     *
     * @param application the application
     */
    public ApplicationDialogsUI(GUIApplication application) {
        super(application);
        // Handlers are keyed by exact class, but lookup walks up the superclasses, so subclasses
        // of these three request types reuse them unless a handler is registered for the subclass.
        handlers.put(MessageDialogRequest.class, new MessageDialogRequestHandler(this));
        handlers.put(StandardDialogRequest.class, new StandardDialogRequestHandler(this));
        handlers.put(FileDialogRequest.class, new FileDialogRequestHandler(this));

        // Texts come from "DialogRequest.exitDialog.Title" and ".Message" in this package's
        // resources. Code 0 (yes) confirms the exit.
        addQueuedDialogRequest("exitDialog", new MessageDialogRequest(ApplicationDialogsUI.class, "exitDialog",
                YES_NO_DIALOG, MessageDialogRequest.QUESTION_STYLE));
        // Queuing another request under "aboutDialog" or "exitDialog" replaces these defaults.
        addQueuedDialogRequest("aboutDialog", new AboutDialogRequest(application));
    }

    /**
     * Adds a listener told about every dialog shown.
     *
     * @param listener the DialogListener to add
     */
    public void addDialogListener(DialogListener listener) {
        // A listener already added is not added twice.
        if (listener != null && !dialogListeners.contains(listener)) {
            dialogListeners.add(listener);
        }
    }

    /**
     * Removes a DialogListener.
     *
     * @param listener the DialogListener to remove
     */
    public void removeDialogListener(DialogListener listener) {
        dialogListeners.remove(listener);
    }

    /**
     * Gets all DialogListeners.
     *
     * @return the listeners
     */
    public DialogListener[] getDialogListeners() {
        // Callers get a copy, so a listener may add or remove listeners while a copy is being
        // iterated.
        return dialogListeners.toArray(new DialogListener[0]);
    }

    /**
     * Gets the handler for a request class: the one registered for the class itself or else for
     * its nearest superclass.
     *
     * @param requestClass the class of a DialogRequest
     * @return the handler, or null if none handles the class
     */
    public DialogRequestHandler getDialogRequestHandler(Class<?> requestClass) {
        // Only the superclass chain is searched, up to Object. A handler registered for an
        // interface is never found.
        for (Class<?> type = requestClass; type != null; type = type.getSuperclass()) {
            DialogRequestHandler handler = handlers.get(type);
            if (handler != null) {
                return handler;
            }
        }
        return null;
    }

    /**
     * Shows the dialog for a request through its handler.
     *
     * @param dialogRequest the request
     * @return the response of the dialog
     * @throws IllegalArgumentException if no handler handles the request's class
     */
    public DialogResponse showDialog(DialogRequest dialogRequest) {
        DialogRequestHandler handler = getDialogRequestHandler(dialogRequest.getClass());
        if (handler == null) {
            throw new IllegalArgumentException("No DialogRequestHandler for " + dialogRequest.getClass().getName());
        }
        return handler.showDialog(dialogRequest);
    }

    /**
     * Queues a request under an id, replacing any request queued under it before.
     *
     * @param id            the show id, for example "aboutDialog"
     * @param dialogRequest the request
     */
    public void addQueuedDialogRequest(Object id, DialogRequest dialogRequest) {
        queuedRequests.put(id, dialogRequest);
    }

    /**
     * Gets the request queued under an id.
     *
     * @param id the show id
     * @return the request, or null if none is queued under the id
     */
    public DialogRequest getQueuedDialogRequest(Object id) {
        return queuedRequests.get(id);
    }

    /**
     * Shows the request queued under an id.
     *
     * @param id the show id
     * @return the response, or a cancel response (code 2) if no request is queued under the id
     */
    public DialogResponse showQueuedDialog(Object id) {
        DialogRequest request = getQueuedDialogRequest(id);
        if (request == null) {
            return new DialogResponse();
        }
        return showDialog(request);
    }

    /**
     * Gets the window to parent a request's dialog. With the front window parenting mode this is
     * the window holding the front window of the windows UI; otherwise, or if there is no front
     * window, it is the windows UI's dialog parent.
     *
     * @param dialogRequest the request
     * @return the parent window, or null for an unowned dialog
     */
    public Window getDialogParent(DialogRequest dialogRequest) {
        ApplicationUIManager manager = getApplicationUIManager();
        // Without a UI manager the dialog is unowned.
        if (manager == null) {
            return null;
        }
        ApplicationWindowsUI windowsUI = manager.getWindowsUI();
        Window parent = null;
        if (dialogRequest != null && dialogRequest.getParentingMode() == DialogRequest.FRONT_WINDOW_PARENTING_MODE) {
            Container front = windowsUI.getFrontWindow();
            // An MDI front window is an internal frame; its window is the root frame.
            parent = front instanceof Window ? (Window) front : front != null ? SwingUtilities.getWindowAncestor(front) : null;
        }
        if (parent == null) {
            // This fallback also covers the front window parenting mode when there is no front
            // window.
            parent = windowsUI.getDialogParent();
        }
        return parent;
    }

    /**
     * Gets the title for a request's dialog: the request's title, else its default title, else
     * the application name.
     *
     * @param dialogRequest the request
     * @return the title, never null
     */
    public String getPreferredTitle(DialogRequest dialogRequest) {
        String title = dialogRequest.getTitle();
        // An empty title counts as missing, so "" falls through to the default title and then to
        // the application name.
        if (title == null || title.length() == 0) {
            title = dialogRequest.getDefaultTitle();
        }
        if (title == null || title.length() == 0) {
            title = getApplication().getName();
        }
        // The application name itself may be null, hence the empty string.
        return title == null ? "" : title;
    }

    /**
     * Sets the modality of a request's dialog. A standard request that is not modal gives a
     * modeless dialog. Otherwise the front window parenting mode blocks only the dialog's own
     * window (document modal) and the global mode blocks the whole application.
     *
     * @param dialog        the dialog
     * @param dialogRequest the request
     */
    public void syncModality(Dialog dialog, DialogRequest dialogRequest) {
        // A non-modal standard request stays modeless whatever its parenting mode.
        if (dialogRequest instanceof StandardDialogRequest && !((StandardDialogRequest) dialogRequest).isUseModal()) {
            dialog.setModal(false);
            return;
        }
        // Every parenting mode other than the front window mode blocks the whole application.
        dialog.setModalityType(dialogRequest.getParentingMode() == DialogRequest.FRONT_WINDOW_PARENTING_MODE
                ? Dialog.ModalityType.DOCUMENT_MODAL : Dialog.ModalityType.APPLICATION_MODAL);
    }

    /**
     * Builds the dialog that shows a message pane. The dialog comes from the handler's
     * {@link DialogRequestHandler#defaultDialog(DialogRequest, int)}, decorated after the
     * request's message style, and takes the given title. Its close box and the Escape key act
     * like the pane's cancel button.
     *
     * @param parent  the parent window, on which the dialog is centred
     * @param title   the dialog title
     * @param pane    the message pane
     * @param request the request
     * @param handler the handler showing the request
     * @return the dialog, packed and not yet shown
     */
    public JDialog defaultDialog(Window parent, String title, MessagePane pane, DialogRequest request,
                                 MessageDialogRequestHandler handler) {
        // Requests that are not message requests are decorated with the plain style.
        int messageStyle = request instanceof MessageDialogRequest ? ((MessageDialogRequest) request).getMessageStyle()
                : MessageDialogRequest.PLAIN_STYLE;
        final JDialog dialog = handler.defaultDialog(request, MessageDialogRequestHandler.a(messageStyle));
        dialog.setTitle(title);
        dialog.getContentPane().add(pane, BorderLayout.CENTER);

        final DialogButtonsPanel buttons = pane.getButtonPanel();
        JButton defaultButton = buttons.getInitalFocusButton();
        if (defaultButton != null) {
            // Enter then presses the pane's initial focus button.
            dialog.getRootPane().setDefaultButton(defaultButton);
        }
        final Action closeAction = buttons.defaultCloseAction();
        // The close box must not hide the dialog by itself. Closing always goes through the pane's
        // close action, the same one Escape runs.
        dialog.setDefaultCloseOperation(WindowConstants.DO_NOTHING_ON_CLOSE);
        dialog.addWindowListener(new WindowAdapter() {
            @Override
            public void windowClosing(WindowEvent e) {
                closeAction.actionPerformed(new ActionEvent(dialog, ActionEvent.ACTION_PERFORMED, "close"));
            }
        });
        // WHEN_IN_FOCUSED_WINDOW makes Escape work whichever component has focus. The "close" key
        // must match the action map entry below.
        dialog.getRootPane().getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW).put(KeyStroke.getKeyStroke("ESCAPE"), "close");
        dialog.getRootPane().getActionMap().put("close", closeAction);

        // Packing first lets the centring use the final size. A null parent centres the dialog on
        // the screen.
        dialog.pack();
        dialog.setLocationRelativeTo(parent);
        return dialog;
    }

    /**
     * Tells the listeners about a dialog: id 0 calls dialogShowing, 1 dialogValidating and 2
     * dialogShown. The request's own listener is told first, then every listener of this UI.
     *
     * @param dialog    the dialog
     * @param component the dialog's content component, or null
     * @param request   the request
     * @param response  the response so far
     * @param id        the DialogEvent id
     * @return false if a listener vetoed the validation, true otherwise
     */
    public boolean fireDialogEvent(Dialog dialog, Component component, DialogRequest request, DialogResponse response, int id) {
        DialogEvent event = new DialogEvent(this, dialog, component, request, response, id);
        // The request's own listener is told first. Identity comparison keeps it from being told
        // twice when it is also registered on this UI.
        List<DialogListener> listeners = new ArrayList<DialogListener>();
        DialogListener requestListener = request == null ? null : request.getDialogListener();
        if (requestListener != null) {
            listeners.add(requestListener);
        }
        for (DialogListener listener : getDialogListeners()) {
            if (listener != requestListener) {
                listeners.add(listener);
            }
        }
        for (DialogListener listener : listeners) {
            switch (id) {
                case DialogEvent.DIALOG_SHOWING_EVENT:
                    listener.dialogShowing(event);
                    break;
                case DialogEvent.DIALOG_VALIDATING_EVENT:
                    try {
                        listener.dialogValidating(event);
                    }
                    catch (ApplicationVetoException e) {
                        // The first veto stops the loop, so later listeners are not asked, and the
                        // request's listener can veto before any other.
                        return false;
                    }
                    break;
                case DialogEvent.DIALOG_SHOWN_EVENT:
                    listener.dialogShown(event);
                    break;
                // An unknown id tells no listener, yet still returns true.
                default:
                    break;
            }
        }
        return true;
    }

    /**
     * The queued about dialog: the application's name and version with its large icon, read
     * when the dialog is shown.
     */
    private static class AboutDialogRequest extends MessageDialogRequest {
        private GUIApplication application;

        AboutDialogRequest(GUIApplication application) {
            // Title and message are left null so the getters below fill them in each time the
            // dialog is shown.
            super(null, null, null, DialogOptions.createYesButtons(null), PLAIN_STYLE);
            this.application = application;
            setID("aboutDialog");
        }

        @Override
        public String getTitle() {
            // An explicitly set title wins over the resource text.
            String title = super.getTitle();
            return title != null ? title
                    : Resources.getString(AboutAction.class, "about.Action.Name", "resources", application.asMap());
        }

        @Override
        public String getMessage() {
            String message = super.getMessage();
            if (message != null) {
                return message;
            }
            message = application.getName();
            // With no version only the name is shown. The resource text is a MessageFormat pattern
            // that receives the version as its first argument.
            if (application.getVersion() != null) {
                message += " " + MessageFormat.format(Resources.getInstance(DesktopApplication.class, "resources")
                        .getString("DesktopApplication.versionString"), application.getVersion());
            }
            return message;
        }

        @Override
        public Icon getIcon() {
            Icon icon = super.getIcon();
            ApplicationUIManager manager = application.getApplicationUIManager();
            // An explicitly set icon wins. Without a UI manager the icon stays null.
            return icon != null || manager == null ? icon : manager.getLargeIcon();
        }
    }
}

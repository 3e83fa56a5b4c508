package com.jidesoft.app.framework.gui;

import com.jidesoft.app.framework.JDAFConstants;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

/**
 * This class is used to provide GUIApplication wide support for invoking
 * dialogs from generic requestors (e.g. actions, menu items, etc.).
 * A DialogRequest is encapsulated with a request to show a dialog. This
 * request is routed through to
 * <code>ApplicationDialogsUI.showDialog(DialogRequest)</code>, which
 * returns a DialogResponse indicating how the request was answered.
 *
 * @see ApplicationDialogsUI#showDialog(DialogRequest)
 */
public abstract class DialogRequest implements JDAFConstants {

    /**
     * Constant to indicate that dialogs should be centered on the screen
     * or parent of the DialogWidget.
     */
    public static final int GLOBAL_PARENTING_MODE = 0;


    /**
     * Constant to indicate that dialogs should be centered on the front-most
     * window involved with the DialogWidget.
     */
    public static final int FRONT_WINDOW_PARENTING_MODE = 1;


    /**
     * Non-unique ID that can be used by subclasses to indicate a
     * property or identification that can be used by the application
     * to respond to a dialog request.
     */
    private String id;


    /**
     * The title of the dialog, if a title is associated with the
     * dialog.
     */
    private String title;


    /**
     * A set of buttons to be displayed in the dialog
     */
    private DialogOptions buttons;


    /**
     * A map of named/valued pairs of objects attached to
     * this dialog request.
     */
    private Map<Object, Object> values;


    /**
     * Where will the dialog run? Globally or relative to the front most.
     *
     * @see #GLOBAL_PARENTING_MODE
     * @see #FRONT_WINDOW_PARENTING_MODE
     */
    private int parentingMode;


    /**
     * A listener who will hear about events associated with this dialog
     */
    private DialogListener dialogListener;

    /**
     * The resource root for use with this dialog
     */
    private Object resourceRoot;

    /**
     * Internal flag indicating that this request is currently in use
     */
    private boolean inUse;



    /**
     * Create a DialogRequest for a dialog with the global parenting mode.
     */
    public DialogRequest(String dialogTitle, DialogOptions buttons) {
        // The parenting mode defaults to GLOBAL_PARENTING_MODE (0).
        this(GLOBAL_PARENTING_MODE, dialogTitle, buttons);
    }


    /**
     * Create a DialogRequest for a dialog with a given parenting mode.
     * See {@link #GLOBAL_PARENTING_MODE} and {@link
     * #FRONT_WINDOW_PARENTING_MODE} for more information regarding
     * these parameters.
     *
     * @param parentingMode the parenting mode for the dialog
     * @param dialogTitle the title to use for the dialog
     * @param buttons the buttons to include in the dialog
     * @see #GLOBAL_PARENTING_MODE
     * @see #FRONT_WINDOW_PARENTING_MODE
     */
    protected DialogRequest (int parentingMode, String dialogTitle, DialogOptions buttons) {
        this.parentingMode = parentingMode;
        title              = dialogTitle;
        // The options object is held, not copied, so later changes to it show up in the dialog.
        this.buttons       = buttons;
        // The values map is synchronized because values may be bound from other threads.
        values             = Collections.synchronizedMap(new HashMap<Object, Object>());
    }



    /**
     * Get the ID of this dialog request.
     */
    public String getID() {
        return id;
    }


    /**
     * Set the ID of this dialog request.
     */
    public void setID(String id) {
        this.id = id;
    }


    /**
     * Get the inUse state of this dialog
     *
     * @return this request's use state
     */
    public boolean isInUse() {
        return inUse;
    }

    /**
     * Set the inUse state of this dialog
     *
     * @param inUse the inUse state for this request
     */
    public void setInUse(boolean inUse) {
        this.inUse = inUse;
    }

    /**
     * Get the dialog resource root object
     */
    public Object getResourceRoot() {
        return resourceRoot;
    }

    /**
     * Set the dialog resource root
     * @param resourceRoot an object to be used as the root of resources lookup data
     */
    public void setResourceRoot(Object resourceRoot) {
        this.resourceRoot = resourceRoot;
    }


    /**
     * Get the buttons associated with this dialog.
     *
     * @return a DialogOptions structure indicating the buttons to be displayed
     */
    public DialogOptions getButtons() {
        return buttons;
    }


    /**
     * Set the buttons associated with this dialog.
     *
     * @param buttons a DialogOptions structure indicating the buttons to be displayed
     */
    public void setButtons(DialogOptions buttons) {
        this.buttons = buttons;
    }


    /**
     * Return the parenting mode.
     * @return int indicating how the dialog is to be centered
     */
    public int getParentingMode() {
        return parentingMode;
    }


    /**
     * Set the parenting mode.
     * @param mode indicating how the dialog is to be centered
     */
    public void setParentingMode(int mode) {
        parentingMode = mode;
    }


    /**
     * Return the title of this dialog. Note that this method might
     * return null. If a null title is returned, the request can
     * supply a title by overriding the DialogRequest's
     * getDefaultTitle() api.
     */
    public String getTitle() {
        return title;
    }


    /**
     * Set the title of this dialog.
     */
    public void setTitle(String title) {
        this.title = title;
    }



    /**
     * Return the dialog listener.
     */
    public DialogListener getDialogListener() {
        return dialogListener;
    }


    /**
     * Set the dialog listener.
     */
    public void setDialogListener(DialogListener dialogListener) {
        this.dialogListener = dialogListener;
    }


    /**
     * It is considered good form to provide a title for all
     * dialogRequests. Subclasses can override this to supply a default
     * title for requests without one. This implementation returns null.
     */
    public String getDefaultTitle() {
        return null;
    }


    /**
     * Get the object bound to key for this dialog request instance.
     */
    public Object getValue(Object key) {
        return values.get(key);
    }


    /**
     * Bind an object to a value for this dialog request instance.
     */
    public void putValue(Object key, Object value) {
        values.put(key, value);
    }


    /**
     * Get the full set of properties and values bound for this dialog
     * request instance.
     */
    public Map<Object, Object> getProperties() {
        // This returns a snapshot copy; changes to it do not affect the request. The copy iterates
        // without holding the map's lock, so it can race with concurrent puts.
        return new HashMap<Object, Object>(values);
    }



    /**
     * Handle a request for a dialog
     *
     * @param dialogRequest The request to show a dialog
     * @return a response from the dialog executed.
     */
    public static DialogResponse showDialog(GUIApplication application,
                                            DialogRequest  dialogRequest) {
        // This delegates to the application's dialogs UI; the application and its UI manager must
        // be non-null.
        return application.getApplicationUIManager().getDialogsUI().showDialog(dialogRequest);
    }


    /**
     * Show the dialog that has been queued for the specified value key
     * via <code>addQueuedDialog(...)</code>. This allows a dialog to be
     * re-displayed with the same backing data as originally set.
     *
     * @return a response from the dialog requested.
     */
    public static DialogResponse showQueuedDialog(GUIApplication application,
                                                  Object         valueKey) {
        return application.getApplicationUIManager().getDialogsUI().showQueuedDialog(valueKey);
    }


    /**
     * Queue a DialogRequest under the specified key so that it can be
     * shown later via the <code>showQueuedDialog(...)</code> API.
     *
     * @see #showQueuedDialog
     * @see #showDialog(GUIApplication, DialogRequest)
     */
    public static void addQueuedDialog(GUIApplication application,
                                       Object         showKey,
                                       DialogRequest  dialogRequest) {
        // Queuing stores the request under showKey so that showQueuedDialog can later show it
        // again with the same data.
        application.getApplicationUIManager().getDialogsUI().addQueuedDialogRequest(showKey, dialogRequest);
    }

}

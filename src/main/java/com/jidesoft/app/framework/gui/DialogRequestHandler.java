package com.jidesoft.app.framework.gui;

import com.jidesoft.app.framework.JDAFUtils;
import com.jidesoft.app.framework.Resources;
import com.jidesoft.converter.ConverterContext;
import com.jidesoft.converter.DefaultObjectConverter;
import com.jidesoft.converter.ObjectConverter;

import java.awt.Dialog;
import java.awt.Frame;
import java.awt.Window;

import javax.swing.BorderFactory;
import javax.swing.JDialog;
import javax.swing.UIManager;
import javax.swing.border.EmptyBorder;

/**
 * This class provides the base class for handling of all dialog
 * requests from the ApplicationDialogsUI. A handler processes the
 * requests of the ApplicationDialogsUI it is associated with.
 */
public abstract class DialogRequestHandler {
    /**
     * The ApplicationDialogsUI for this handler
     */
    private ApplicationDialogsUI dialogsUI;

    static {
        // The converter is registered once, when the class loads, so it is in place before any
        // handler reads border resources.
        ensureConverters();
    }

    /**
     * Construct a dialog handler for the ApplicationDialogsUI whose
     * requests it is to handle.
     */
    public DialogRequestHandler(ApplicationDialogsUI applicationDialogUI) {
        dialogsUI = applicationDialogUI;
    }


    /**
     * This method presents a dialog to the user and returns a
     * DialogResponse. All details of processing are handled here.
     */
    public abstract DialogResponse showDialog(DialogRequest dialogRequest);



    /**
     * Basic helper method that subclasses can invoke to simplify
     * construction of a dialog. The returned dialog is modal, not
     * resizable, parented to the request's dialog parent and has a
     * title associated with the request.
     *
     * @param request the DialogRequest to handle
     * @param windowDecoration the decoration type of the window
     * @return a generic modal dialog with a title associated with the request
     * @see javax.swing.JRootPane#setWindowDecorationStyle(int)
     */
    protected JDialog defaultDialog(DialogRequest request, int windowDecoration) {
        // A null parent means no owning window, so an unowned dialog is created below.
        Window actualRoot = getDialogsUI().getDialogParent(request);

        JDialog dialog     = null;
        // The title comes from "DialogRequest.<ID>.Title" if that resource is defined, otherwise
        // from the preferred title.
        String  dialogName = getResourceString(request, "Title",
                                               getDialogsUI().getPreferredTitle(request));
        if (actualRoot == null) {
            // The JDialog class can be overridden by a system property; the instance must still be
            // a JDialog or the cast fails.
            dialog = (JDialog)JDAFUtils.systemPropertyInstance("javax.swing.JDialog",
                                                              "javax.swing.JDialog");
            dialog.setTitle(dialogName);
        }
        else
            dialog = ((actualRoot instanceof Frame) ?
                            new JDialog((Frame)actualRoot, dialogName) :
                            new JDialog((Dialog)actualRoot, dialogName));
        dialog.setModal(true);
        dialog.setResizable(false);
        // Runs after setModal(true), so the request's modality can override the default.
        getDialogsUI().syncModality(dialog, request);

        if (JDialog.isDefaultLookAndFeelDecorated()) {
            boolean supportsWindowDecorations = UIManager.getLookAndFeel().getSupportsWindowDecorations();
            if (supportsWindowDecorations) {
                // The dialog must be undecorated before it is displayable, so that the
                // look-and-feel can draw its own frame.
                dialog.setUndecorated(true);
                dialog.getRootPane().setWindowDecorationStyle(windowDecoration);
            }
        }

        // Keep track of this in case we need it
        dialog.getRootPane().putClientProperty("JDAF Application",
                                               dialogsUI.getApplication());
        return dialog;
    }

    /**
     * get the ApplicationDialogsUI that this handler is associated
     * with.
     */
    public ApplicationDialogsUI getDialogsUI() {
        return dialogsUI;
    }

    /**
     * Set the ApplicationDialogsUI associated with this request
     * handler.
     */
    public void setDialogsUI(ApplicationDialogsUI applicationDialogUI) {
        dialogsUI = applicationDialogUI;
    }


    /**
     * Install the request's DialogListener, if any, on the specified
     * ApplicationDialogsUI.
     */
    protected void installListeners(DialogRequest request, ApplicationDialogsUI ui) {
        DialogListener dl = request.getDialogListener();
        if (dl != null)
            ui.addDialogListener(dl);
    }


    /**
     * Uninstall the request's DialogListener, if any, from the
     * specified ApplicationDialogsUI.
     */
    protected void uninstallListeners(DialogRequest request, ApplicationDialogsUI ui) {
        DialogListener dl = request.getDialogListener();
        if (dl != null)
            ui.removeDialogListener(dl);
    }




    /**
     * Get the resources associated with a request. This routine
     * extracts the resourceRoot object from the request and uses it
     * for set up a resource-specific Resources object.
     *
     * @param request The DialogRequest whose resources are to be returned
     */
    protected Resources getResources(DialogRequest request) {
        Object root = request.getResourceRoot();
        if (root == null) {
            // If the default Resources cannot be obtained, null is returned and callers fall back
            // to their default strings.
            try {
                return Resources.getInstance();
            }
            catch (RuntimeException rte) {
                return null;
            }
        }
        else if (request.getResourceRoot() instanceof Class)
            return Resources.getInstance((Class)request.getResourceRoot());
        else if (request.getResourceRoot() instanceof String)
            return Resources.getInstance(request.getResourceRoot().toString());
        else
            return Resources.getInstance(root.getClass());
    }


    /**
     * Get a resource string associated with a the specified request
     * and a specified resource key. We search for bindings in the
     * request's resources whose key is of the form
     * "DialogRequest.ID.resourceKey". For example, for a log in dialog
     * whose request ID is "logIn", and a request to search for the
     * "saveTitle" key, we will search for the key
     * "DialogRequest.logIn.saveTitle". If not found, we return the
     * "defaultString" string.
     *
     * @see DialogRequestHandler#getResources(DialogRequest)
     */
    protected String getResourceString(DialogRequest request, String resourceKey, String defaultString) {
        // Without an ID no key can be built, so the default is used.
        if ((request.getID() == null) || (request.getID().equals("")))
            return defaultString;

        Resources res = getResources(request);
        if (res == null)
            return defaultString;

        String errorString = res.getString("DialogRequest." + request.getID() + "." + resourceKey);
        // An empty resource value is treated as missing.
        return ((errorString != null) &&
                (!errorString.equals("")) ? errorString : defaultString);
    }



    /**
     * Provide the set of object converters required to support dialogs
     */
    protected static void ensureConverters() {
        // The custom converter is installed only while the default one is still registered, so an
        // existing custom converter is not replaced.
        if (Resources.getInstance(MessagePane.class, "resources")
            .getObjectConverter(EmptyBorder.class)
            instanceof DefaultObjectConverter) {

            Resources.getInstance(MessagePane.class, "resources")
                .addObjectConverter(EmptyBorder.class, new ObjectConverter() {
                        public Object fromString(String string, ConverterContext context) {
                            // The value must be four comma-separated ints in the order top, left,
                            // bottom, right, for example "5,10,5,10". Non-numbers throw
                            // NumberFormatException.
                            String[] values = string.split(",");
                            return BorderFactory.
                                createEmptyBorder(Integer.parseInt(values[0]),
                                                  Integer.parseInt(values[1]),
                                                  Integer.parseInt(values[2]),
                                                  Integer.parseInt(values[3]));
                        }

                        public boolean supportFromString(String string, ConverterContext context) {
                            // Only the number of fields is checked here, not whether they are
                            // numeric.
                            String[] values = string.split(",");
                            return (values.length == 4);
                        }

                        public boolean supportToString(Object object, ConverterContext context) {
                            // This converter only reads borders; it never writes them back to
                            // text.
                            return false;
                        }

                        public String toString(Object object, ConverterContext context) {
                            return null;
                        }
                    });
        }
    }

}

/*
 * Describes a dialog built around a caller-supplied Swing component, and adds to the base request
 * whether the window is decorated and whether it is modal. Constructors take the buttons from
 * explicit DialogOptions, from a message type, or from a default. They either take an explicit
 * listener or adopt the content as listener when it implements DialogListener, and each marks the
 * request with the ID "custom". The static showStandardDialog helpers build a request and pass it
 * to showDialog. setQueuedDialogRequestComponent swaps the content of a request already queued in
 * the application's dialogs UI.
 */
package com.jidesoft.app.framework.gui;

import javax.swing.JComponent;
import javax.swing.JOptionPane;

public class StandardDialogRequest extends DialogRequest
{
    /**
     * Component placed as the dialog body; it may also act as the request's listener, which
     * setQueuedDialogRequestComponent checks when swapping it.
     */
    private JComponent _contentComponent;
    /**
     * Set true by every constructor; when false the handler builds the dialog undecorated.
     */
    private boolean _useWindowDecorations;
    /**
     * Read by the handler when it constructs the dialog and again after showing it. When true,
     * showDialog returns only after the dialog closes and releases the request itself. When false,
     * release happens when the window closes.
     */
    private boolean _useModal = true;


    // -----------------------
    // Constructors
    // -----------------------
    
    public StandardDialogRequest(int messageType, String title, JComponent content, DialogOptions buttons, DialogListener dialogListener)
    {
        super(messageType, title, buttons);
        
        _contentComponent = content;
        _useWindowDecorations = true;
        
        setDialogListener(dialogListener);
        setID("custom");
    }

    public StandardDialogRequest(String title, JComponent content, DialogOptions buttons, DialogListener dialogListener)
    {
        super(title, buttons);

        _contentComponent = content;
        _useWindowDecorations = true;
        
        setDialogListener(dialogListener);
        setID("custom");
    }

    /**
     * The message type only selects the standard button set; for example
     * JOptionPane.OK_CANCEL_OPTION here yields the same buttons as the title, content, listener
     * constructor below.
     */
    public StandardDialogRequest(String title, JComponent content, int messageType, DialogListener dialogListener)
    {
        super(title, DialogOptions.createStandardDialogButtons(messageType));

        _contentComponent = content;
        _useWindowDecorations = true;
        
        setDialogListener(dialogListener);
        setID("custom");
    }

    /**
     * With no listener argument, content that implements DialogListener becomes the listener;
     * otherwise no listener is set.
     */
    public StandardDialogRequest(String title, JComponent content, DialogOptions buttons)
    {
        super(title, buttons);

        _contentComponent = content;
        _useWindowDecorations = true;

        if (content instanceof DialogListener)
            setDialogListener((DialogListener)content);

        setID("custom");
    }

    public StandardDialogRequest(String title, JComponent content, int messageType)
    {
        super(title, DialogOptions.createStandardDialogButtons(messageType));

        _contentComponent = content;
        _useWindowDecorations = true;

        if (content instanceof DialogListener)
            setDialogListener((DialogListener)content);

        setID("custom");
    }

    public StandardDialogRequest(String title, JComponent content, DialogListener dialogListener)
    {
        super(title, DialogOptions.createStandardDialogButtons(JOptionPane.OK_CANCEL_OPTION));

        _contentComponent = content;
        _useWindowDecorations = true;
        
        setDialogListener(dialogListener);
        setID("custom");
    }

    /**
     * Uses a freshly constructed DialogOptions instead of a message-type button set.
     */
    public StandardDialogRequest(String title, JComponent content)
    {
        super(title, new DialogOptions());

        _contentComponent = content;
        _useWindowDecorations = true;

        if (content instanceof DialogListener)
            setDialogListener((DialogListener)content);

        setID("custom");
    }

    public StandardDialogRequest(JComponent content, int messageType)
    {
        super(null, DialogOptions.createStandardDialogButtons(messageType));

        _contentComponent = content;
        _useWindowDecorations = true;

        if (content instanceof DialogListener)
            setDialogListener((DialogListener)content);

        setID("custom");
    }


    // -----------------------
    // Methods
    // -----------------------
    
    public JComponent getContentComponent()
    {
        return _contentComponent;
    }

    public void setContentComponent(JComponent contentComponent)
    {
        _contentComponent = contentComponent;
    }

    public boolean isUseWindowDecorations()
    {
        return _useWindowDecorations;
    }

    public void setUseWindowDecorations(boolean useWindowDecorations)
    {
        _useWindowDecorations = useWindowDecorations;
    }

    
    public boolean isUseModal()
    {
        return _useModal;
    }

    
    public void setUseModal(boolean useModal)
    {
        _useModal = useModal;
    }

    
    /**
     * Helpers without a title pass null as the title; each returns whatever showDialog returns for
     * the new request.
     */
    public static DialogResponse showStandardDialog(GUIApplication app, JComponent content, int messageType, DialogListener dialogListener)
    {
        return showDialog(app, new StandardDialogRequest(null, content, messageType, dialogListener));
    }

    public static DialogResponse showStandardDialog(GUIApplication app, JComponent content, int messageType)
    {
        return showDialog(app, new StandardDialogRequest(null, content, messageType));
    }

    /**
     * DEFAULT_OPTION is the message type used by the content-only helpers; the modal flag must be
     * set before showDialog, because the handler reads it when constructing the dialog.
     */
    public static DialogResponse showStandardDialog(GUIApplication app, JComponent content, boolean useModal)
    {
        StandardDialogRequest dialogReq = new StandardDialogRequest(null, content, JOptionPane.DEFAULT_OPTION);
        dialogReq.setUseModal(useModal);

        return showDialog(app, dialogReq);
    }
    
    public static DialogResponse showStandardDialog(GUIApplication app, JComponent content)
    {
        return showDialog(app, new StandardDialogRequest(null, content, JOptionPane.DEFAULT_OPTION));
    }
    
    public static DialogResponse showStandardDialog(GUIApplication app, String title, JComponent content, int messageType, DialogListener dialogListener)
    {
        return showDialog(app, new StandardDialogRequest(title, content, messageType, dialogListener));
    }

    public static DialogResponse showStandardDialog(GUIApplication app, String title, JComponent content, int messageType)
    {
        return showDialog(app, new StandardDialogRequest(title, content, messageType));
    }

    public static DialogResponse showStandardDialog(GUIApplication app, String title, JComponent content, DialogOptions buttons, DialogListener dialogListener)
    {
        return showDialog(app, new StandardDialogRequest(title, content, buttons, dialogListener));
    }
    
    public static DialogResponse showStandardDialog(GUIApplication app, String title, JComponent content, DialogOptions buttons)
    {
        return showDialog(app, new StandardDialogRequest(title, content, buttons));
    }

    public static DialogResponse showStandardDialog(GUIApplication app, String title, JComponent content)
    {
        return showDialog(app, new StandardDialogRequest(title, content));
    }
    
    public static DialogResponse showStandardDialog(GUIApplication app, String title, JComponent content, boolean useModal)
    {
        StandardDialogRequest dialogReq = new StandardDialogRequest(title, content);
        dialogReq.setUseModal(useModal);

        return showDialog(app, dialogReq);
    }
    
    public static DialogResponse showStandardDialog(GUIApplication app, String title, JComponent content, DialogListener dialogListener)
    {
        return showDialog(app, new StandardDialogRequest(title, content, dialogListener));
    }
    
    /**
     * Replaces the content of the queued request found by id and keeps the listener consistent
     * with it. It returns false instead of throwing when the lookup, the cast or the update raises
     * a RuntimeException. For example, an id that yields null fails on the first call below, and a
     * request of another type fails the cast.
     */
    public static boolean setQueuedDialogRequestComponent(GUIApplication app, Object id, JComponent contentComponent)
    {
        StandardDialogRequest dialogReq;
        try
        {
            dialogReq = (StandardDialogRequest)app.getApplicationUIManager().getDialogsUI().getQueuedDialogRequest(id);

            // If the old content was acting as the listener, drop it so the replaced component no
            // longer receives events.
            if (dialogReq.getContentComponent() == dialogReq.getDialogListener()) dialogReq.setDialogListener(null);
            dialogReq.setContentComponent(contentComponent);

            // With no separate listener left, the new content takes over when it implements
            // DialogListener, while a listener supplied independently of the content is kept. For
            // example, if old content A was the listener and new content B implements
            // DialogListener, the listener becomes B.
            if (dialogReq.getDialogListener() == null)
            {
                if (contentComponent instanceof DialogListener)
                    dialogReq.setDialogListener((DialogListener)contentComponent);
            }
            else
            {
                if (dialogReq.getContentComponent() == dialogReq.getDialogListener())
                    dialogReq.setDialogListener((DialogListener)contentComponent);
            }
        }
        catch (RuntimeException ex)
        {
            return false;
        }
        
        return true;
    }
    
    /**
     * Replaces content and listener exactly as given; a null listener leaves the request without
     * one, and the new content is not adopted as listener.
     */
    public static boolean setQueuedDialogRequestComponent(GUIApplication app, Object id, JComponent contentComponent, DialogListener dialogListener)
    {
        StandardDialogRequest dialogReq;
        try
        {
            dialogReq = (StandardDialogRequest)app.getApplicationUIManager().getDialogsUI().getQueuedDialogRequest(id);
            dialogReq.setContentComponent(contentComponent);
            dialogReq.setDialogListener(dialogListener);
            
        }
        catch (RuntimeException ex)
        {
            return false;
        }
           
        return true;
    }
}

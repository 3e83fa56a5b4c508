/*
 * Shows a StandardDialogRequest as a Swing dialog and turns the user's choice into a
 * DialogResponse. showDialog builds the inner StandardDialog and routes both window closing and
 * the button panel's "Selected" property into handleClose. It then fires the dialogs UI's install
 * event, shows the dialog on the event dispatch thread and fires the deinstall event once the
 * dialog is finished. handleClose asks the dialogs UI, through the closing-check event, whether to
 * close and disposes only on approval. The request's in-use flag spans the dialog's active time,
 * and uninstallListeners postpones cleanup of non-modal requests until that flag is cleared.
 */
package com.jidesoft.app.framework.gui;

import com.jidesoft.app.framework.Resources;
import com.jidesoft.dialog.ButtonPanel;

import java.awt.Dialog;
import java.awt.EventQueue;
import java.awt.Frame;
import java.awt.Window;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.lang.reflect.InvocationTargetException;

import javax.swing.BorderFactory;
import javax.swing.JComponent;
import javax.swing.JOptionPane;
import javax.swing.WindowConstants;

public class StandardDialogRequestHandler extends DialogRequestHandler
{
    // -----------------------
    // Constructor
    // -----------------------

    public StandardDialogRequestHandler(ApplicationDialogsUI dialogsUI)
    {
        super(dialogsUI);
    }


    // -----------------------
    // Methods
    // -----------------------

    public DialogResponse showDialog(DialogRequest req)
    {
        // Marked in use before anything can fail; the finally block clears it for modal requests,
        // while a non-modal request stays in use until its window closes.
        req.setInUse(true);
        
        // Any other DialogRequest type fails this cast; the response starts as OK_OPTION and is
        // updated in place by the button listener below.
        final StandardDialogRequest dialogReq = (StandardDialogRequest)req;
        final DialogResponse response = new DialogResponse(JOptionPane.OK_OPTION);
        try
        {
            ensureConverters();

            ApplicationDialogsUI dialogsUI = getDialogsUI();
            Window parent = dialogsUI.getDialogParent(req);
            String title = getResourceString(req, "Title", dialogsUI.getPreferredTitle(req));
            // A missing option leaves the value null, which the next line turns into FALSE; a
            // present value must be a Boolean for this cast to succeed.
            Boolean dialogSuppresIcons = (Boolean)req.getValue("DialogOptions.suppressPositionalIcons");
            dialogSuppresIcons = dialogSuppresIcons instanceof Boolean ? dialogSuppresIcons : Boolean.FALSE;
            final StandardDialog dialog = createStandardDialog(dialogReq, parent, title);
            getDialogsUI().syncModality(dialog, req);
            dialog.getRootPane().putClientProperty("JDAF Application", getDialogsUI().getApplication());
            
            // Must be set before initComponents, which builds the button panel through
            // createButtonPanel using this flag.
            dialog.setSuppressCanonicalButtonIcons(dialogSuppresIcons == null ? false : dialogSuppresIcons ? true : false );
            dialog.initComponents();
            // A title-bar close does not dispose directly; it goes through handleClose so the
            // closing check can refuse it.
            dialog.setDefaultCloseOperation(WindowConstants.DO_NOTHING_ON_CLOSE);
            dialog.addWindowListener(new WindowAdapter()
            {
                public void windowClosing(WindowEvent e)
                {
                    handleClose(dialog, req, response);
                }
            });
            
            // The selected button's name is mapped to a response code by the request's
            // DialogOptions and is also stored as the response value before the close is checked.
            dialog.getButtonPanel().addPropertyChangeListener("Selected", new PropertyChangeListener()
            {
                public void propertyChange(PropertyChangeEvent e)
                {
                    response.setCode(dialogReq.getButtons().getResponseCode((String)e.getNewValue()));
                    response.setValue(e.getNewValue());
                    handleClose(dialog, req, response);
                }
            });

            // 0 = install, 1 = closing check, 2 = deinstall
            dialogsUI.fireDialogEvent(dialog, dialogReq.getContentComponent(), req, response, 0);
            // Packed after the install event, so content changes made by install listeners are
            // included in the size.
            dialog.pack();
            int parentingMode = dialogReq.getParentingMode();
            // Parenting mode 1 re-centres the dialog on its owner after this second pack; other
            // modes keep the location set in initComponents.
            if (parentingMode == 1) dialog.setLocationRelativeTo(dialog.getParent());

            // For a modal dialog, setVisible(true) blocks until the dialog is hidden, either
            // directly on the event thread or inside invokeAndWait from another thread, so the
            // code after this runs once the user is done; a non-modal dialog returns at once.
            boolean inEDT = EventQueue.isDispatchThread();
            if (inEDT)
                dialog.setVisible(true);
            else
            {
                try
                {
                    EventQueue.invokeAndWait(new Runnable()
                    {
                        public void run()
                        {
                            dialog.setVisible(true);
                        }
                    });
                }
                catch (InvocationTargetException ex)
                {
                    // Unwraps the exception raised by setVisible so callers see the real cause
                    // rather than the InvocationTargetException wrapper.
                    throw new RuntimeException("Dialog Failed to start.", ex.getTargetException());
                }
                catch (Exception ex)
                {
                    throw new RuntimeException("Dialog Failed to start.", ex);
                }
            }
            
            // In the modal case the dialog is already closed, so deinstall fires here. In the
            // non-modal case the method returns while the dialog is open and the response still
            // holds its initial value; deinstall, release and listener cleanup then run when the
            // window is closed.
            if (dialogReq.isUseModal())
            {
                dialogsUI.fireDialogEvent(dialog, dialogReq.getContentComponent(), req, response, 2);
            }
            else
            {
                dialog.addWindowListener(new WindowAdapter()
                {
                    public void windowClosed(WindowEvent e)
                    {
                        dialogsUI.fireDialogEvent(dialog, dialogReq.getContentComponent(), req, response, 2);

                        // Cleared before uninstallListeners, which skips non-modal requests that
                        // are still in use.
                        req.setInUse(false);
                        if (!dialogReq.isUseModal()) uninstallListeners(req, dialogsUI);
                    }
                });
            }
        }
        finally
        {
            // non-modal requests are released when their dialog closes
            if (((StandardDialogRequest)req).isUseModal()) req.setInUse(false);
        }
        
        return response;
    }

    /**
     * Requests that are not StandardDialogRequests count as modal and are cleaned up at once. A
     * non-modal request is cleaned up only after its in-use flag is cleared, so a call while its
     * dialog is still open does nothing.
     */
    @Override
    protected void uninstallListeners(DialogRequest req, ApplicationDialogsUI dialogsUI)
    {
        boolean isModal = req instanceof StandardDialogRequest ? ((StandardDialogRequest)req).isUseModal() : true;
        
        if (isModal)
        {
            super.uninstallListeners(req, dialogsUI);
            return;
        }

        boolean finished = !req.isInUse();

        if (finished)
            super.uninstallListeners(req, dialogsUI);
    }

    /**
     * The parent must be null, a Frame or a Dialog, because any other Window type fails the cast.
     * No banner is passed, so createBannerPanel returns null.
     */
    public StandardDialog createStandardDialog(StandardDialogRequest dialogReq, Window parent, String title)
    {
        if (parent == null)
            return new StandardDialog(title, null, dialogReq);
        else if (parent instanceof Frame)
            return new StandardDialog((Frame)parent, title,  null, dialogReq);
        else
            return new StandardDialog((Dialog)parent,title,  null, dialogReq);
    }

    /**
     * Returns at once if the dialog has already been disposed, so a later close path reaching here
     * neither repeats the closing check nor disposes again. Otherwise the dialog is disposed only
     * when the closing-check event (code 1) returns true; a refused close leaves the dialog open
     * with the response as already set.
     */
    public void handleClose(StandardDialog dialog, DialogRequest req, DialogResponse response)
    {
        if (!dialog.isDisplayable()) return;
        
        StandardDialogRequest dialogReq = (StandardDialogRequest)req;
        boolean doClose = getDialogsUI().fireDialogEvent(dialog, dialogReq.getContentComponent(), req, response, 1);
        
        if (doClose) dialog.dispose();
    }
    
    /**
     * Takes its banner, content and buttons from the request at construction, so later changes to
     * the request's content or buttons do not reach a dialog that is already built.
     */
    public class StandardDialog extends com.jidesoft.dialog.StandardDialog
    {
        private static final long serialVersionUID = 1550636774928202168L;
        
        /**
         * Read by createButtonPanel, so it must be set before initComponents runs.
         */
        private boolean suppressCanonicalIcons;
        private JComponent bannerComponent;
        private JComponent contentComponent;
        private DialogOptions buttons;
        /**
         * Guards initComponents so its layout and listener setup runs once, even when the method
         * is called again.
         */
        private boolean initialized;
        
        
        public StandardDialog(Frame owner, String title, JComponent bannerComponent,  StandardDialogRequest dialogRequest)
        {
            super(owner, title, dialogRequest.isUseModal());
            
            this.bannerComponent = bannerComponent;
            this.contentComponent = dialogRequest.getContentComponent();
            this.buttons = dialogRequest.getButtons();
            setUndecorated(!dialogRequest.isUseWindowDecorations());
        }
        
        public StandardDialog(Dialog owner, String title, JComponent bannerComponent, StandardDialogRequest dialogRequest)
        {
            super(owner, title, dialogRequest.isUseModal());
            
            this.bannerComponent = bannerComponent;
            this.contentComponent = dialogRequest.getContentComponent();
            this.buttons = dialogRequest.getButtons();
            setUndecorated(!dialogRequest.isUseWindowDecorations());
        }
        
        /**
         * Ownerless variant: calls the base no-argument constructor, then sets title and modality
         * from the request.
         */
        public StandardDialog(String title, JComponent bannerComponent,  StandardDialogRequest dialogRequest)
        {
            this.bannerComponent = bannerComponent;
            this.contentComponent = dialogRequest.getContentComponent();
            this.buttons = dialogRequest.getButtons();
            setTitle(title);
            setModal(dialogRequest.isUseModal());
            setUndecorated(!dialogRequest.isUseWindowDecorations());
        }
        
        
        protected void initComponents()
        {
            if (this.initialized) return;
            this.initialized = true;
            super.initComponents();
            
            Class clazz = getClass();
            
            // Both margins come from the resources bundle beside this class. The content border
            // has no bottom inset, which leaves the button panel's top margin as the only gap
            // below the content.
            int dialogMargin = Resources.getInt(clazz, "StandardDialogRequest.dialogMargin", "resources");
            
            JComponent dialogContent = (JComponent)getContentPane();
            dialogContent.setBorder(BorderFactory.createEmptyBorder(dialogMargin, dialogMargin, 0, dialogMargin));
            
            DialogButtonsPanel buttonPanel = (DialogButtonsPanel)getButtonPanel();
            int buttonsMargin = Resources.getInt(clazz, "StandardDialogRequest.buttonsMargin", "resources");
            buttonPanel.setBorder(BorderFactory.createEmptyBorder(buttonsMargin, 0, buttonsMargin, 0));
            
            
            // Without a CANCEL button, the panel's default close action becomes the cancel action,
            // so cancelling still works for button sets that lack one.
            if (buttonPanel.getButtonAction("CANCEL") == null)
                setDefaultCancelAction(buttonPanel.defaultCloseAction());
            else
                setDefaultCancelAction(buttonPanel.getButtonAction("CANCEL"));
            
            // The initial-focus button also becomes the root pane's default button and the
            // dialog's default action.
            buttonPanel.getInitalFocusButton().setDefaultCapable(true);
            getRootPane().setDefaultButton(buttonPanel.getInitalFocusButton());
            setDefaultAction(buttonPanel.getInitalFocusButton().getAction());

            pack();
            // Under the WIN UI, a dialog at least 300 wide after packing switches the button panel
            // to alignment 2 and re-validates it; a 250-wide dialog, for example, keeps the
            // panel's current alignment.
            if (ApplicationUIManager.isApplicationUI("WIN"))
            {
                if (getSize().width >= 300)
                {
                    buttonPanel.setAlignment(2);
                    buttonPanel.validate();
                }
            }

            setLocationRelativeTo(getParent());
            setDefaultCloseOperation(WindowConstants.DO_NOTHING_ON_CLOSE);
            // Closing the window clears the button panel's selection by setting it to null.
            addWindowListener(new WindowAdapter()
            {
                public void windowClosing(WindowEvent e)
                {
                    DialogButtonsPanel buttonPanel = (DialogButtonsPanel)getButtonPanel();
                    buttonPanel.setSelected(null);
                }
            });

            setResizable(false);
        }


        public void setSuppressCanonicalButtonIcons(boolean suppressCanonicalButtonIcons)
        {
            this.suppressCanonicalIcons = suppressCanonicalButtonIcons;
        }
    
        
        public JComponent createBannerPanel()
        {
            return bannerComponent;
        }

        public ButtonPanel createButtonPanel()
        {
            return new DialogButtonsPanel(buttons, suppressCanonicalIcons);
        }

        public JComponent createContentPanel()
        {
            return contentComponent;
        }
    }
}

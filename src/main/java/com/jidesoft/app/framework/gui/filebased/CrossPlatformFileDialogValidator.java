package com.jidesoft.app.framework.gui.filebased;

import com.jidesoft.app.framework.gui.DialogOptions;
import com.jidesoft.app.framework.gui.GUIApplication;
import com.jidesoft.app.framework.gui.MessageDialogRequest;
import com.jidesoft.utils.SystemInfo;

import javax.swing.JOptionPane;
import java.util.Map;

/**
 * FileBased dialogs use this class when running under a cross-platform
 * Look&Feel such as javax.swing.plaf.metal.MetalLook&Feel.
 */
public class CrossPlatformFileDialogValidator extends FileDialogValidator {
    
    /**
     * The application argument goes to the superclass, which supplies the application and the
     * message helpers used by every dialog here.
     */
    public CrossPlatformFileDialogValidator(GUIApplication application) {
        super(application);
    }
        
    /**
     * Displays a standard save alert dialog.
     * @param context A Map object containing context data.
     * @param addCancel allow Cancel.
     * @return The code of the option chosen by the user.
     */
    @Override
    public int showSaveAlertDialog(Map<String, Object> context, boolean addCancel) {
        // Save prompt shown as a warning confirm dialog; the returned int is whatever code the
        // chosen button carries.
        String message = getFileMessages().getSaveMessage(context);
        
        DialogOptions options;
        // With Cancel there are three buttons: save, don't save, cancel.
        if (addCancel) {
            options = DialogOptions.createYesNoCancelButtons(DialogOptions.getButtonString("save"), //$NON-NLS-1$
                getString("dontSaveButtonText"), null); //$NON-NLS-1$
            return MessageDialogRequest.showConfirmDialog(getApplication(), message, JOptionPane.WARNING_MESSAGE, options, null).getCode();
        }
        else {
            // Without Cancel only two buttons are offered, and the don't-save text fills the
            // no slot, so choosing it discards the changes.
            options = DialogOptions.createYesNoButtons(DialogOptions.getButtonString("save"), //$NON-NLS-1$
            getString("dontSaveButtonText")); //$NON-NLS-1$
            return MessageDialogRequest.showConfirmDialog(getApplication(), message, JOptionPane.WARNING_MESSAGE, options, null).getCode();
        }
    }
    
    
    /**
     * Displays a standard file replace dialog.
     * @param context A Map object containing context data.
     * @return
     * The code of the option chosen by the user.
     */
    @Override
    public int showFileReplaceDialog(Map<String, Object> context) {
        // The replace button takes the yes slot, so confirming the replace returns the yes code.
        String message = getFileMessages().getReplaceMessage(context);
        DialogOptions options = DialogOptions.createYesNoButtons(getString("replaceButtonText"), null); //$NON-NLS-1$
        return MessageDialogRequest.showConfirmDialog(getApplication(), message, JOptionPane.WARNING_MESSAGE, options, null).getCode();
    }
    
    /**
     * Displays a standard file save over open file dialog.
     * @param context A Map object containing context data.
     */
    @Override
    public void showFileSaveOverOpenDialog(Map<String, Object> context) {
        String message = getFileMessages().getSaveOverOpenMessage(context);
        // Only informs the user; there is no choice to return.
        MessageDialogRequest.showMessageDialog(getApplication(), message, JOptionPane.WARNING_MESSAGE );
    }
    
    @Override
    public int showFileIllegalNameDialog(Map<String, Object> context) {
        // Only on Windows is the illegal-name case shown here, as a plain warning; elsewhere the
        // superclass handles it.
        if (SystemInfo.isWindows()) {
            String message = getFileMessages().getIllegalFileCharactersMessage(context);
            MessageDialogRequest.showMessageDialog(getApplication(), message, JOptionPane.WARNING_MESSAGE);
            
            // Returns 1 after the warning without asking the user anything.
            return 1;
        }
        else {
            return super.showFileIllegalNameDialog(context);
        }
    }

    @Override
    public int showFileIllegalCharactersDialog(Map<String, Object> context) {
        if (SystemInfo.isWindows()) {
            // The context must hold a "character" entry; if it is missing, equals is called on
            // null and throws NullPointerException.
            boolean startsWithPeriod = context.get("character").equals(".");  //$NON-NLS-1$ //$NON-NLS-2$
            // A period goes to the superclass handling even on Windows; every other character gets
            // the Windows-specific message.
            if (startsWithPeriod) {
                return super.showFileIllegalCharactersDialog(context);
            }

            String message = getFileMessages().getIllegalFileCharactersMessage2(context);
            MessageDialogRequest.showMessageDialog(getApplication(), message, JOptionPane.WARNING_MESSAGE);
            
            return 1;
        }
        else {
            return super.showFileIllegalCharactersDialog(context);
        }
    }
}

package com.jidesoft.app.framework.gui.filebased;

import com.jidesoft.app.framework.gui.GUIApplication;
import com.jidesoft.app.framework.gui.MessageDialogRequest;

import java.util.Map;

/**
 * This class centralizes common Linux-based functionality for the option dialogs
 * used for file handling.  Each Linux-based platform such as Gnome and KDE
 * should sub-class this class to apply a common look-and-feel for these options.
 */
public class LinuxFileDialogValidator
extends FileDialogValidator
{
    public LinuxFileDialogValidator(GUIApplication application) {
        super(application);
    }

    /**
    * Ask the user about an illegal character in the file name. A dot gets the
    * hidden file name message.
    * @param data A Map that contains these keys:
    * <TABLE BORDER=0>
    *  <TR><TD>character</TD><TD>The character in the file name.</TD></TR>
    * </TABLE>
    * @return the option chosen by the user
    */
    @Override
    public int showFileIllegalCharactersDialog(Map<String, Object> data) {
        // The data must hold a "character" entry; if the key is missing, this throws
        // NullPointerException. Only a String equal to "." counts as a dot.
        boolean dotFile =  data.get("character").equals(".");
        
        if (dotFile) {
            // A leading dot gets the hidden file name message, with a different option argument
            // from the one used for other characters.
            return MessageDialogRequest.showConfirmDialog(
                getApplication(),
                getFileMessages().getHiddenFileNameMessage(data),
                MessageDialogRequest.messageTypeToString(2),
                2,
                2);
        }
        else {
            return MessageDialogRequest.showConfirmDialog(
                getApplication(),
                getFileMessages().getIllegalFileCharactersMessage(data),
                MessageDialogRequest.messageTypeToString(2),
                0,
                2);
        }
    }

    /**
    * Notify the user that the file cannot be saved because it is read only.
    * @param data The data describing the file that is being saved.
    */
    @Override
    public void showFileReadOnlyDialog(Map<String, Object> data) {
        // This dialog only informs the user and returns no choice, so the caller cannot continue
        // the save from here.
        String message = getFileMessages().getFileReadOnlyMessage(data);
        MessageDialogRequest.showMessageDialog(getApplication(),
            message,
            0);
    }
}

package com.jidesoft.app.framework.gui.filebased;

import com.jidesoft.app.framework.DataModel;
import com.jidesoft.app.framework.gui.DialogOptions;
import com.jidesoft.app.framework.gui.GUIApplication;
import com.jidesoft.app.framework.gui.MessageDialogRequest;

import java.util.Map;

/**
 * The file dialogs of Mac OS X applications. Closing all windows with several modified
 * documents first asks once whether to review the changes or discard them all.
 */
public class MacOSXFileDialogValidator extends CrossPlatformFileDialogValidator {

    public MacOSXFileDialogValidator(GUIApplication application) {
        super(application);
    }

    /**
     * Asks what to do with the changes of the given data models. With fewer than two dirty
     * models nothing is asked and 0 is returned, so each model gets its own save alert.
     * @param addCancel allow Cancel
     * @return 0 to review (save) the changes one by one, 1 to discard them all, 2 to cancel
     */
    public int showSaveAlertGlobalDialog(DataModel[] dataModels, boolean addCancel) {
        // Only dirty models are counted; an empty array leaves 0 and returns 0 below.
        int dirtyCount = 0;
        for (DataModel dataModel : dataModels) {
            if (dataModel.isDirty()) {
                dirtyCount++;
            }
        }
        if (dirtyCount < 2) {
            return 0;
        }

        Map<String, Object> context = createMessageMap(null, null);
        // The count goes into the message context, for example 3 when three of five models are
        // dirty.
        context.put("count", dirtyCount); //$NON-NLS-1$
        // The first button reviews and the second discards; Cancel, when added, gets no text of
        // its own here.
        DialogOptions options = addCancel
            ? DialogOptions.createYesNoCancelButtons(getString("reviewChangesButtonText"), getString("discardChangesButtonText"), null) //$NON-NLS-1$ //$NON-NLS-2$
            : DialogOptions.createYesNoButtons(getString("reviewChangesButtonText"), getString("discardChangesButtonText")); //$NON-NLS-1$ //$NON-NLS-2$
        MessageDialogRequest request = new MessageDialogRequest(0, null, getFileMessages().getSaveChangesMessage(context),
            getFileMessages().getSaveChangesMessage2(context), options, MessageDialogRequest.WARNING_STYLE);
        // The code of the chosen button is returned as it is.
        return MessageDialogRequest.showDialog(getApplication(), request).getCode();
    }
}

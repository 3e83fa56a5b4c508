package com.jidesoft.app.framework.gui.filebased;

import com.jidesoft.app.framework.DataModel;
import com.jidesoft.app.framework.DataModelException;
import com.jidesoft.app.framework.DesktopApplication;
import com.jidesoft.app.framework.file.FileDataModel;
import com.jidesoft.app.framework.gui.actions.DirtyStateAction;

import java.awt.event.ActionEvent;

/**
 * Discards the changes of the current FileDataModel and reloads its file, once the user
 * confirms (FileMessages revertMessage). It is enabled while the DataModel is dirty.
 */
public class RevertAction extends DirtyStateAction {
    private static final long serialVersionUID = 4785925233163385641L;

    /**
     * A DataModel that was never saved has no file to go back to and is left alone.
     */
    public void actionPerformedDetached(ActionEvent e) {
        DataModel model = getApplication().getFocusedModel();
        // A new model or one without a file has nothing on disk to reload; a null focused model
        // fails instanceof.
        if (!(model instanceof FileDataModel) || model.isNew() || ((FileDataModel) model).getFile() == null)
            return;
        try {
            // The confirmation and the reload both happen in the validator; failures are only
            // logged.
            FileHandlingFeature.getFeature(getApplication()).getFileDialogValidator().revertDataModel((FileDataModel) model);
        }
        catch (DataModelException dme) {
            DesktopApplication.logError("Error in RevertAction.", dme);
        }
    }
}

package com.jidesoft.app.framework.gui.filebased;

import com.jidesoft.app.framework.DataModelException;
import com.jidesoft.app.framework.DesktopApplication;
import com.jidesoft.app.framework.gui.actions.OpenAction;

import java.io.File;

/**
 * Opens files through the FileHandlingFeature. Without criteria the validating open dialog is
 * shown; with a File as criteria (the recent document items) that file is opened. Files that are
 * already open are brought to front.
 */
public class OpenFileAction extends OpenAction {
    private static final long serialVersionUID = -3181738128924286597L;

    public OpenFileAction() {
        super();
    }

    /**
     * Creates an action that opens the given file, without accelerator or icon.
     */
    public OpenFileAction(File file) {
        // The cast selects the constructor that takes the criteria as an Object.
        super((Object) file);
    }

    /**
     * A missing file is reported instead of opened.
     */
    protected void introduceData(Object data) {
        FileHandlingFeature feature = FileHandlingFeature.getFeature(getApplication());
        // Only a File criteria is checked for existence; the last directory passed below is not.
        if (data instanceof File && !((File) data).exists()) {
            feature.getFileDialogValidator().handleFileNotFound((File) data);
            return;
        }
        // Errors are logged, not rethrown, so the action itself never fails.
        try {
            // the last directory makes openDataFiles show the open dialog
            feature.openDataFiles(data != null ? data : getApplication().getLastDirectory());
        }
        catch (DataModelException e) {
            DesktopApplication.logError("Error in OpenFileAction.", e);
        }
    }
}

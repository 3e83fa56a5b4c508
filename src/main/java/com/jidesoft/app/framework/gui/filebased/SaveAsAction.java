package com.jidesoft.app.framework.gui.filebased;

import com.jidesoft.app.framework.DataModel;
import com.jidesoft.app.framework.DataModelException;
import com.jidesoft.app.framework.DesktopApplication;
import com.jidesoft.app.framework.file.FileDataModel;
import com.jidesoft.app.framework.gui.actions.ActiveStateAction;

import java.awt.event.ActionEvent;

/**
 * Lets the user choose a file for the current FileDataModel and saves it there, through
 * FileHandlingFeature.saveDataAs.
 */
public class SaveAsAction extends ActiveStateAction {
    private static final long serialVersionUID = -2430180733524374573L;

    public SaveAsAction() {
        setEnabled(false);
    }

    /**
     * Does nothing when the current DataModel is not a FileDataModel.
     */
    public void actionPerformedDetached(ActionEvent e) {
        DataModel model = getApplication().getFocusedModel();
        // No focused model is null and also fails instanceof, so nothing happens.
        if (!(model instanceof FileDataModel))
            return;
        try {
            // Failures are logged, not rethrown or shown to the user.
            FileHandlingFeature.getFeature(getApplication()).saveDataAs((FileDataModel) model);
        }
        catch (DataModelException dme) {
            DesktopApplication.logError("Error in SaveAsAction.", dme);
        }
    }
}

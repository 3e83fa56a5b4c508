package com.jidesoft.app.framework.gui.filebased;

import com.jidesoft.app.framework.DataModel;
import com.jidesoft.app.framework.DataModelException;
import com.jidesoft.app.framework.DesktopApplication;
import com.jidesoft.app.framework.gui.actions.ActiveStateAction;

import java.awt.event.ActionEvent;

/**
 * Saves every dirty primary DataModel through the application's saveData. It needs no
 * FileHandlingFeature; with one, new files go through its save-as dialog.
 */
public class SaveAllAction extends ActiveStateAction {
    private static final long serialVersionUID = 6227651546427315830L;

    public SaveAllAction() {
        setEnabled(false);
    }

    /**
     * A failing save is logged and the next DataModel is saved.
     */
    public void actionPerformedDetached(ActionEvent e) {
        // Only primary models are visited, and clean ones are skipped so unchanged data is not
        // written.
        for (DataModel model : getApplication().getPrimaryDataModels()) {
            if (!model.isDirty())
                continue;
            try {
                // Each save has its own try, so one failure does not stop the others.
                getApplication().saveData(model);
            }
            catch (DataModelException dme) {
                DesktopApplication.logError("Error in SaveAllAction.", dme);
            }
        }
    }
}

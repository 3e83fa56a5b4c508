package com.jidesoft.app.framework.gui.actions;

import com.jidesoft.app.framework.gui.DataViewEvent;

import java.awt.event.ActionEvent;

public class NextAction extends ActiveStateAction {
    private static final long serialVersionUID = -8911443773103005544L;

    public NextAction() {
        setEnabled(false);
    }

    public void actionPerformedDetached(ActionEvent actionEvent) {
        getApplication().getApplicationUIManager().getWindowsUI().nextDataViewToFront();
    }


    public void dataViewActivated(DataViewEvent event) {
        if (!event.isPrimary())
            return;
        // Enabling needs more than one primary model, because with one there is nothing to move
        // to. Disabling is handled in dataViewClosed.
        if (event.getApplication().getPrimaryDataModelCount() > 1)
            setEnabled(true);

    }

    public void dataViewClosed(DataViewEvent event) {
        if (!event.isPrimary())
            return;
        // The windows UI counts the views still open: an MDI frame tells of its closing while its
        // model is still among the application's models.
        if (event.getApplication().getApplicationUIManager().getWindowsUI().getPrimaryDataViewCount() <= 1)
            setEnabled(false);
    }
}

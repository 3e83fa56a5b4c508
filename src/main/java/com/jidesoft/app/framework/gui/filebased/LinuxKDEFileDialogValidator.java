package com.jidesoft.app.framework.gui.filebased;

import com.jidesoft.app.framework.gui.GUIApplication;

/**
 * The file dialogs of applications running under the KDE desktop.
 */
public class LinuxKDEFileDialogValidator extends LinuxFileDialogValidator {

    /**
     * Adds nothing to LinuxFileDialogValidator; the application is passed on unchanged.
     */
    public LinuxKDEFileDialogValidator(GUIApplication application) {
        super(application);
    }
}

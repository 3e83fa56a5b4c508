package com.jidesoft.app.framework.gui.filebased;

import com.jidesoft.app.framework.gui.GUIApplication;

/**
 * The file dialogs of applications running under the Gnome desktop.
 */
public class LinuxGnomeFileDialogValidator extends LinuxFileDialogValidator {

    /**
     * Adds nothing to LinuxFileDialogValidator; the application is passed on unchanged.
     */
    public LinuxGnomeFileDialogValidator(GUIApplication application) {
        super(application);
    }
}

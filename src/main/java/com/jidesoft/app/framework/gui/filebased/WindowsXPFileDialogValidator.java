package com.jidesoft.app.framework.gui.filebased;

import com.jidesoft.app.framework.gui.GUIApplication;

/**
 * The file dialogs of Windows XP-styled applications. The cross-platform dialogs already carry
 * the Windows rules for illegal names and characters.
 */
public class WindowsXPFileDialogValidator extends CrossPlatformFileDialogValidator {

    /**
     * Adds nothing to the cross-platform validator; the application is passed on unchanged.
     */
    public WindowsXPFileDialogValidator(GUIApplication application) {
        super(application);
    }
}

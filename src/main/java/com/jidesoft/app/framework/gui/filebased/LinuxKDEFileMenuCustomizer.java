package com.jidesoft.app.framework.gui.filebased;

import com.jidesoft.app.framework.gui.GUIApplication;

/**
 * Defines the File menu of applications running under the KDE desktop, which use the
 * cross-platform menu bars.
 */
public class LinuxKDEFileMenuCustomizer extends CrossPlatformFileMenuCustomizer {

    /**
     * Adds nothing to CrossPlatformFileMenuCustomizer; the application is passed on unchanged.
     */
    public LinuxKDEFileMenuCustomizer(GUIApplication application) {
        super(application);
    }
}

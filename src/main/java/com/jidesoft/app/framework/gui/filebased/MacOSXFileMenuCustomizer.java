package com.jidesoft.app.framework.gui.filebased;

import com.jidesoft.app.framework.gui.GUIApplication;

/**
 * Defines the File menu of Mac OS X applications: New, Open, Open Recent, Close, Save and
 * Save As, as on the cross-platform menu bars.
 */
public class MacOSXFileMenuCustomizer extends CrossPlatformFileMenuCustomizer {

    /**
     * Adds nothing to CrossPlatformFileMenuCustomizer; the application is passed on unchanged.
     */
    public MacOSXFileMenuCustomizer(GUIApplication application) {
        super(application);
    }
}

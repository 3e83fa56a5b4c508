package com.jidesoft.app.framework.gui.plaf.macosx;

import com.jidesoft.app.framework.DesktopApplication;
import com.jidesoft.app.framework.gui.ApplicationDialogsUI;
import com.jidesoft.app.framework.gui.ApplicationToolBarsUI;
import com.jidesoft.app.framework.gui.ApplicationUIManager;
import com.jidesoft.app.framework.gui.GUIApplication;

import javax.swing.UIManager;

/**
 * Manages the Mac OS X user interface: SDI windows under a hidden root window that carries the
 * menu bar, in the system look and feel.
 *
 * @see MacOSXApplicationWindowsUI
 */
public class MacOSXApplicationUIManager extends ApplicationUIManager {

    /**
     * Create a new instance of this ApplicationUIManager.
     *
     * @param windowsUI user interface manager for the application's windows.
     * @param dialogsUI user interface manager for the application's dialogs.
     * @param menuBarsUI user interface manager for the application's menubars and menu items.
     * @param toolBarsUI user interface manager for the application's toolbars.
     */
    public MacOSXApplicationUIManager(MacOSXApplicationWindowsUI windowsUI, ApplicationDialogsUI dialogsUI, MacOSXApplicationMenuBarsUI menuBarsUI, ApplicationToolBarsUI toolBarsUI) {
        // Takes the Mac OS X windows and menu bars classes, so the cross-platform ones cannot be
        // passed; dialogs and toolbars accept any implementation.
        super(windowsUI, dialogsUI, menuBarsUI, toolBarsUI);
    }

    /**
     * Install the system look and feel. Errors are logged.
     *
     * @param application the GUIApplication
     */
    @Override
    public void installLookAndFeel(GUIApplication application) {
        try {
            UIManager.setLookAndFeel(UIManager.getSystemLookAndFeelClassName());
        }
        catch (Exception e) {
            // On failure, whatever look and feel was installed before stays in place, and startup
            // goes on.
            DesktopApplication.logError("Error installing L&F.", e);
        }
    }
}

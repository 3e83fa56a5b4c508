package com.jidesoft.app.framework.gui.plaf.linux.gnome;

import com.jidesoft.app.framework.gui.GUIApplication;
import com.jidesoft.app.framework.gui.plaf.crossplaf.CrossPlatformApplicationDialogsUI;
import com.jidesoft.app.framework.gui.plaf.crossplaf.CrossPlatformApplicationMenuBarsUI;
import com.jidesoft.app.framework.gui.plaf.crossplaf.CrossPlatformApplicationToolBarsUI;
import com.jidesoft.app.framework.gui.plaf.crossplaf.CrossPlatformApplicationWindowsUI;
import com.jidesoft.app.framework.gui.plaf.linux.LinuxApplicationUIManager;

import javax.swing.UIManager;

/**
 * Manages the user interface of an application on a GNOME desktop: the GTK look and feel over the
 * cross-platform user interfaces.
 */
public class LinuxGnomeApplicationUIManager extends LinuxApplicationUIManager {

    /**
     * The class name of the JDK's GTK look and feel.
     */
    public static final String GTK_LOOK_AND_FEEL = "com.sun.java.swing.plaf.gtk.GTKLookAndFeel"; //NON-NLS

    /**
     * Create a new instance of this ApplicationUIManager.
     *
     * @param aWindowsUI user interface manager for the application's windows.
     * @param aDialogsUI user interface manager for the application's dialogs.
     * @param aMenuBarsUI user interface manager for the application's menubars and menu items.
     * @param aToolBarsUI user interface manager for the application's toolbars.
     */
    public LinuxGnomeApplicationUIManager(CrossPlatformApplicationWindowsUI aWindowsUI, CrossPlatformApplicationDialogsUI aDialogsUI, CrossPlatformApplicationMenuBarsUI aMenuBarsUI, CrossPlatformApplicationToolBarsUI aToolBarsUI) {
        // Uses the same cross-platform parts as every Linux manager; only the look and feel
        // differs.
        super(aWindowsUI, aDialogsUI, aMenuBarsUI, aToolBarsUI);
    }

    /**
     * Install the GTK look and feel, or the cross-platform one when GTK cannot be loaded.
     *
     * @param a the GUIApplication
     */
    @Override
    public void installLookAndFeel(GUIApplication a) {
        try {
            // Loading by class name lets this run on JDKs without the GTK classes. Any failure,
            // such as a missing class or an unsupported look and feel, falls back to the
            // cross-platform look and feel.
            UIManager.setLookAndFeel(GTK_LOOK_AND_FEEL);
        }
        catch (Exception e) {
            super.installLookAndFeel(a);
        }
    }
}

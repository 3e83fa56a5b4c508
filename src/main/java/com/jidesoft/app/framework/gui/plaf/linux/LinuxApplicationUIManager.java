package com.jidesoft.app.framework.gui.plaf.linux;

import com.jidesoft.app.framework.gui.ApplicationUIManagerFactory;
import com.jidesoft.app.framework.gui.plaf.crossplaf.CrossPlatformApplicationDialogsUI;
import com.jidesoft.app.framework.gui.plaf.crossplaf.CrossPlatformApplicationMenuBarsUI;
import com.jidesoft.app.framework.gui.plaf.crossplaf.CrossPlatformApplicationToolBarsUI;
import com.jidesoft.app.framework.gui.plaf.crossplaf.CrossPlatformApplicationUIManager;
import com.jidesoft.app.framework.gui.plaf.crossplaf.CrossPlatformApplicationWindowsUI;

/**
 * Base of the Linux desktop user interfaces. It uses the cross-platform user interfaces and tells
 * whether the desktop is GNOME.
 *
 * @see com.jidesoft.app.framework.gui.plaf.linux.gnome.LinuxGnomeApplicationUIManager
 * @see com.jidesoft.app.framework.gui.plaf.linux.kde.LinuxKDEApplicationUIManager
 */
public class LinuxApplicationUIManager extends CrossPlatformApplicationUIManager {

    /**
     * Whether the session's environment names a GNOME desktop. It is read once, because
     * {@link #isGnomeLinux()} runs on every resource bundle load.
     */
    private static final boolean GNOME_DESKTOP = isGnomeEnvironment();

    /**
     * Create a new instance of this ApplicationUIManager.
     *
     * @param aWindowsUI user interface manager for the application's windows.
     * @param aDialogsUI user interface manager for the application's dialogs.
     * @param aMenuBarsUI user interface manager for the application's menubars and menu items.
     * @param aToolBarsUI user interface manager for the application's toolbars.
     */
    public LinuxApplicationUIManager(CrossPlatformApplicationWindowsUI aWindowsUI, CrossPlatformApplicationDialogsUI aDialogsUI, CrossPlatformApplicationMenuBarsUI aMenuBarsUI, CrossPlatformApplicationToolBarsUI aToolBarsUI) {
        super(aWindowsUI, aDialogsUI, aMenuBarsUI, aToolBarsUI);
    }

    /**
     * Whether the GNOME user interface is used on Linux: the desktop is GNOME, or
     * {@link ApplicationUIManagerFactory#isUseGnomeApplicationUI()} asks for it.
     *
     * @return true for GNOME
     */
    public static boolean isGnomeLinux() {
        // The environment part is fixed when the class loads, but the factory setting is read on
        // every call, so it can still change later.
        return GNOME_DESKTOP || ApplicationUIManagerFactory.isUseGnomeApplicationUI();
    }

    /**
     * Matching ignores case and looks for a substring, so "GNOME", "gnome-classic" and
     * "ubuntu:GNOME" all count. An unset variable counts as not GNOME. GNOME_DESKTOP_SESSION_ID
     * counts whenever it is set, whatever its value.
     */
    private static boolean isGnomeEnvironment() {
        // XDG_CURRENT_DESKTOP is a colon separated list such as "ubuntu:GNOME"; older sessions
        // set GNOME_DESKTOP_SESSION_ID or a DESKTOP_SESSION such as "gnome".
        String desktop = System.getenv("XDG_CURRENT_DESKTOP");
        String session = System.getenv("DESKTOP_SESSION");
        return (desktop != null && desktop.toLowerCase().contains("gnome"))
                || System.getenv("GNOME_DESKTOP_SESSION_ID") != null
                || (session != null && session.toLowerCase().contains("gnome"));
    }
}

package com.jidesoft.app.framework.gui;

import com.jidesoft.app.framework.gui.plaf.crossplaf.CrossPlatformApplicationDialogsUI;
import com.jidesoft.app.framework.gui.plaf.crossplaf.CrossPlatformApplicationMenuBarsUI;
import com.jidesoft.app.framework.gui.plaf.crossplaf.CrossPlatformApplicationToolBarsUI;
import com.jidesoft.app.framework.gui.plaf.crossplaf.CrossPlatformApplicationUIManager;
import com.jidesoft.app.framework.gui.plaf.crossplaf.CrossPlatformApplicationWindowsUI;
import com.jidesoft.app.framework.gui.plaf.linux.gnome.LinuxGnomeApplicationUIManager;
import com.jidesoft.app.framework.gui.plaf.linux.kde.LinuxKDEApplicationUIManager;
import com.jidesoft.app.framework.gui.plaf.macosx.MacOSXApplicationMenuBarsUI;
import com.jidesoft.app.framework.gui.plaf.macosx.MacOSXApplicationUIManager;
import com.jidesoft.app.framework.gui.plaf.macosx.MacOSXApplicationWindowsUI;
import com.jidesoft.app.framework.gui.plaf.windowsxp.WindowsXPApplicationDialogsUI;
import com.jidesoft.app.framework.gui.plaf.windowsxp.WindowsXPApplicationMenuBarsUI;
import com.jidesoft.app.framework.gui.plaf.windowsxp.WindowsXPApplicationToolBarsUI;
import com.jidesoft.app.framework.gui.plaf.windowsxp.WindowsXPApplicationUIManager;
import com.jidesoft.app.framework.gui.plaf.windowsxp.WindowsXPMDIApplicationWindowsUI;
import com.jidesoft.app.framework.gui.plaf.windowsxp.WindowsXPSDIApplicationWindowsUI;

/**
 * Creates the <code>ApplicationUIManager</code> of a <code>GUIApplication</code> for the platform
 * variant given by {@link ApplicationUIManager#getVariant()} and the application style.
 * <p/>
 * The static settings choose the cross-platform, KDE or GNOME user interface in place of the
 * detected one; they must be set before the application is created.
 *
 * @see GUIApplication#defaultApplicationUIManagerFactory()
 */
public class ApplicationUIManagerFactory {

    /**
     * These flags are static, so one setting is shared by every factory and every application in
     * the JVM.
     */
    private static boolean useCrossPlatformApplicationUI;

    private static boolean useKDEApplicationUI;

    private static boolean useGnomeApplicationUI;

    private GUIApplication application;

    /**
     * Creates a factory for the given application.
     *
     * @param application the application whose UI manager is created
     */
    public ApplicationUIManagerFactory(GUIApplication application) {
        this.application = application;
    }

    /**
     * Creates the UI manager for the current variant. Mac OS X has no MDI style, so it always gets
     * its own windows UI. On any other platform the MDI style gets the Windows XP MDI windows UI,
     * the only MDI windows UI there is. TDI and split styles are switched on by the windows UIs
     * themselves.
     *
     * @return the new UI manager
     */
    public ApplicationUIManager createApplicationUIManager() {
        GUIApplication app = application;
        // The variant is read once, so every check below tests the same value.
        String variant = ApplicationUIManager.getVariant();
        // The Mac check comes before the MDI style check, so an MDI application on Mac OS X still
        // gets the Mac windows UI and never an MDI one.
        if (ApplicationUIManager.MAC_OS_X.equals(variant)) {
            return new MacOSXApplicationUIManager(new MacOSXApplicationWindowsUI(app), new CrossPlatformApplicationDialogsUI(app),
                    new MacOSXApplicationMenuBarsUI(app), new CrossPlatformApplicationToolBarsUI(app));
        }
        // The style check comes before the XP, GNOME and KDE checks. An MDI application on any
        // non-Mac variant, Linux included, therefore gets the whole Windows XP manager with XP
        // dialogs, menu bars and toolbars, not only the XP MDI windows UI.
        if (app.isApplicationStyle(GUIApplication.MDI_APPLICATION_STYLE)) {
            return new WindowsXPApplicationUIManager(new WindowsXPMDIApplicationWindowsUI(app), new WindowsXPApplicationDialogsUI(app),
                    new WindowsXPApplicationMenuBarsUI(app), new WindowsXPApplicationToolBarsUI(app));
        }
        // A non-MDI application on Windows XP gets the SDI windows UI.
        if (ApplicationUIManager.WINDOWS_XP.equals(variant)) {
            return new WindowsXPApplicationUIManager(new WindowsXPSDIApplicationWindowsUI(app), new WindowsXPApplicationDialogsUI(app),
                    new WindowsXPApplicationMenuBarsUI(app), new WindowsXPApplicationToolBarsUI(app));
        }
        // GNOME and KDE differ from the fallback only in the manager class; all four parts are the
        // cross-platform ones.
        if (ApplicationUIManager.LINUX_GNOME.equals(variant)) {
            return new LinuxGnomeApplicationUIManager(new CrossPlatformApplicationWindowsUI(app), new CrossPlatformApplicationDialogsUI(app),
                    new CrossPlatformApplicationMenuBarsUI(app), new CrossPlatformApplicationToolBarsUI(app));
        }
        if (ApplicationUIManager.LINUX_KDE.equals(variant)) {
            return new LinuxKDEApplicationUIManager(new CrossPlatformApplicationWindowsUI(app), new CrossPlatformApplicationDialogsUI(app),
                    new CrossPlatformApplicationMenuBarsUI(app), new CrossPlatformApplicationToolBarsUI(app));
        }
        // This is the fallback for every other variant. A null variant also ends here, because
        // equals on a constant returns false for a null argument.
        return new CrossPlatformApplicationUIManager(new CrossPlatformApplicationWindowsUI(app), new CrossPlatformApplicationDialogsUI(app),
                new CrossPlatformApplicationMenuBarsUI(app), new CrossPlatformApplicationToolBarsUI(app));
    }

    /**
     * Whether the cross-platform user interface is used on every platform.
     *
     * @return true if the cross-platform user interface is forced
     */
    public static boolean isUseCrossPlatformApplicationUI() {
        return useCrossPlatformApplicationUI;
    }

    /**
     * Sets whether the cross-platform user interface is used on every platform.
     *
     * @param useCrossPlatformApplicationUI true to force the cross-platform user interface
     */
    public static void setUseCrossPlatformApplicationUI(boolean useCrossPlatformApplicationUI) {
        // This is a plain static field with no synchronization. Set it on the thread that then
        // creates the application, before the application is created.
        ApplicationUIManagerFactory.useCrossPlatformApplicationUI = useCrossPlatformApplicationUI;
    }

    /**
     * Whether the KDE user interface is used on Linux when GNOME is not.
     *
     * @return true if the KDE user interface is used
     */
    public static boolean isUseKDEApplicationUI() {
        return useKDEApplicationUI;
    }

    /**
     * Sets whether the KDE user interface is used on Linux when GNOME is not.
     *
     * @param useKDEApplicationUI true to use the KDE user interface
     */
    public static void setUseKDEApplicationUI(boolean useKDEApplicationUI) {
        ApplicationUIManagerFactory.useKDEApplicationUI = useKDEApplicationUI;
    }

    /**
     * Whether the GNOME user interface is used on Linux and Solaris, even when no GNOME desktop is
     * detected.
     *
     * @return true if the GNOME user interface is used
     */
    public static boolean isUseGnomeApplicationUI() {
        return useGnomeApplicationUI;
    }

    /**
     * Sets whether the GNOME user interface is used on Linux and Solaris, even when no GNOME desktop
     * is detected.
     *
     * @param useGnomeApplicationUI true to use the GNOME user interface
     */
    public static void setUseGnomeApplicationUI(boolean useGnomeApplicationUI) {
        ApplicationUIManagerFactory.useGnomeApplicationUI = useGnomeApplicationUI;
    }
}

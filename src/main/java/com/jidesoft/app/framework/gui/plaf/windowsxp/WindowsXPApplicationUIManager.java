package com.jidesoft.app.framework.gui.plaf.windowsxp;

import com.jidesoft.app.framework.gui.ApplicationUIManager;
import com.jidesoft.app.framework.gui.DataViewAdapter;
import com.jidesoft.app.framework.gui.DataViewEvent;
import com.jidesoft.app.framework.gui.GUIApplication;
import com.jidesoft.app.framework.gui.GUIApplicationLifecycleAdapter;
import com.jidesoft.app.framework.gui.GUIApplicationLifecycleEvent;
import com.jidesoft.app.framework.gui.StandardIconTheme;
import com.jidesoft.plaf.LookAndFeelFactory;
import com.jidesoft.plaf.XPUtils;
import com.jidesoft.utils.SystemInfo;

import javax.swing.JFrame;
import javax.swing.UIManager;

/**
 * A {@link com.jidesoft.app.framework.gui.ApplicationUIManager} providing a look-and-feel for a Windows XP application.
 */
public class WindowsXPApplicationUIManager extends ApplicationUIManager {
    public static final String WINLAF_PROJECT_CLASSNAME = "net.java.plaf.windows.WindowsLookAndFeel"; //NON-NLS

    /**
     * Construct for an MDI application.
     *
     * @param mdiApplicationWindowsUI the application's MDI-style {@link ApplicationWindowsUI}
     * @param dialogsUI the application's {@link ApplicationDialogsUI}
     * @param menuBarsUI the application's {@link ApplicationMenuBarsUI}
     * @param toolBarsUI the application's {@link ApplicationToolBarsUI}
     */
    public WindowsXPApplicationUIManager(
            WindowsXPMDIApplicationWindowsUI mdiApplicationWindowsUI,
            WindowsXPApplicationDialogsUI dialogsUI,
            WindowsXPApplicationMenuBarsUI menuBarsUI,
            WindowsXPApplicationToolBarsUI toolBarsUI
    ) {
        super(mdiApplicationWindowsUI, dialogsUI, menuBarsUI, toolBarsUI);

        // MDI applications show the exit dialog.
        setShowExitDialog(true);
    }

    /**
     * Construct for an SDI application.
     *
     * @param sdiApplicationWindowsUI the application's SDI-style {@link ApplicationWindowsUI}
     * @param dialogsUI the application's {@link ApplicationDialogsUI}
     * @param menuBarsUI the application's {@link ApplicationMenuBarsUI}
     * @param toolBarsUI the application's {@link ApplicationToolBarsUI}
     */
    public WindowsXPApplicationUIManager(
            WindowsXPSDIApplicationWindowsUI sdiApplicationWindowsUI,
            WindowsXPApplicationDialogsUI dialogsUI,
            WindowsXPApplicationMenuBarsUI menuBarsUI,
            WindowsXPApplicationToolBarsUI toolBarsUI
    ) {
        super(sdiApplicationWindowsUI, dialogsUI, menuBarsUI, toolBarsUI);
    }

    /**
     * {@inheritDoc}
     * <p/>
     * Our implementation additionally sets the application to maximize (only if this Application is an MDI application
     * that does not allow multiple opens) before starting the assembly of the various components and starting the
     * Application.
     *
     * @param application the {@link GUIApplication} being started and whose GUI interface is about to be built.
     */
    public void startup(GUIApplication application) {
        // Maximizing is limited to MDI applications that open a single instance; it must be set
        // before super.startup() builds the windows.
        final boolean isMDI = !application.isAllowsMultipleOpens() && this.isMDI();
        if (isMDI) {
            getWindowsUI().setMaximizeWindows(true);
        }
        super.startup(application);
    }

    /**
     * {@inheritDoc}
     * Our implementation selects a {@link LookAndFeelFactory} style
     * based on the type of Windows Operating System being used,
     * or falls back to the system look and feel.
     *
     * @param application
     */
    public void installLookAndFeel(GUIApplication application) {
        // Only on pre-JDK 6, without the JIDE action framework and not on Vista. Any failure
        // leaves the current L&F in place, and the native fallback later still applies because
        // isUsingWinLAFProject() then reports false.
        if (!SystemInfo.isJdk6Above() && !this.isUseJideActionFramework() && !isVistaOs()) {
            // Use the WinLAF project Windows L&F.
            try {
                UIManager.setLookAndFeel(WINLAF_PROJECT_CLASSNAME);
                // This is optional; any failure is ignored.
                Class lafpmClass = Class.forName("net.java.plaf.LookAndFeelPatchManager");
                // The patch manager is looked up reflectively, so its absence only throws into the
                // silent catch below, after the WinLAF L&F has already been set.
                lafpmClass.getMethod("initialize", (Class) null).invoke(null, (Object) null);
            }
            catch (Exception e) {
            }
        }

        // Extended setup runs only in the JIDE action framework branch. Even there, if the OS is
        // neither Vista-or-later nor XP with visual styles on, no default style is set, yet the
        // default L&F and extension are still installed.
        boolean shouldUseExtendedSetup = true;
        // Order matters: classic UI wins over WinLAF, so a WinLAF L&F installed above on a
        // classic-themed system still ends extended setup.
        if (isUseClassicWindowsUI()) {
            shouldUseExtendedSetup = false;
        }
        else if (isUsingWinLAFProject()) {
            // The WinLAF project L&F is in use.
            shouldUseExtendedSetup = false;
        }
        else if (isUseJideActionFramework()) {
            if (SystemInfo.isWindowsVistaAbove()) {
                LookAndFeelFactory.setDefaultStyle(7);
            }
            else if (SystemInfo.isWindowsXP() && XPUtils.isXPStyleOn()) {
                LookAndFeelFactory.setDefaultStyle(3);
            }
        }
        else {
            // Without the action framework, style 0 is recorded as the default, but the native
            // system L&F below is what gets installed.
            LookAndFeelFactory.setDefaultStyle(0);
            shouldUseExtendedSetup = false;
        }

        if (shouldUseExtendedSetup) {
            LookAndFeelFactory.installDefaultLookAndFeelAndExtension();
            // Show icons in menus when using the enhanced theme.
            this.getMenuBarsUI().setShowIcons(true);
        }
        else if (!isUsingWinLAFProject()) {
            // Ensure that we are always running under the native Look and Feel.
            try {
                UIManager.setLookAndFeel(UIManager.getSystemLookAndFeelClassName());
            }
            catch (Exception e) {
                // No worries!
            }
        }
    }

    /**
     * {@inheritDoc}
     * <p/>
     * Our implementation installs {@link StandardIconTheme#WINDOWS_MODERN_VARIATION}
     * when the Operating System is Vista or the classic Windows UI is not in use.
     * It then sets up global accelerator keys that are commonly used in Windows XP.
     *
     * @param application the application for which {@link com.jidesoft.app.framework.gui.ApplicationAction}s
     *                    are being installed.
     */
    public void installActions(GUIApplication application) {
        // Vista gets the modern icon theme even when the classic UI is detected.
        if (isVistaOs() || !isUseClassicWindowsUI()) {
            StandardIconTheme iconTheme = new StandardIconTheme(StandardIconTheme.WINDOWS_MODERN_VARIATION);
            iconTheme.install(application);
        }

        if (isMDI()) {
            // In MDI there is one root frame, so the accelerators are bound once when the GUI
            // opens, when getRootWindow() is available.
            getApplication().addLifecycleListener(new GUIApplicationLifecycleAdapter() {
                public void guiOpening(GUIApplicationLifecycleEvent event) {
                    JFrame rootWindow = getWindowsUI().getRootWindow();

                    installGlobalAccelerator(rootWindow, "exit", "alt F4");
                    installGlobalAccelerator(rootWindow, "next", "ctrl F6");
                    installGlobalAccelerator(rootWindow, "preferences", "alt ENTER");
                    installGlobalAccelerator(rootWindow, "copy", "ctrl INSERT");
                    installGlobalAccelerator(rootWindow, "paste", "shift INSERT");
                    installGlobalAccelerator(rootWindow, "cut", "shift DELETE");
                }
            });
        }
        else {
            getApplication().addDataViewListener(new DataViewAdapter() {
                public void dataViewOpening(DataViewEvent event) {
                    // In SDI each data view may have its own frame; only the primary view's window
                    // gets the accelerators, so other frames get none of these bindings.
                    if (event.isPrimary()) {
                        // Assumes SDI data view windows are JFrames; any other window type throws
                        // ClassCastException here.
                        JFrame window = (JFrame)event.getWindow();

                        installGlobalAccelerator(window, "exit", "alt F4");
                        installGlobalAccelerator(window, "next", "ctrl F6");
                        installGlobalAccelerator(window, "preferences", "alt ENTER");
                        installGlobalAccelerator(window, "copy", "ctrl INSERT");
                        installGlobalAccelerator(window, "paste", "shift INSERT");
                        installGlobalAccelerator(window, "cut", "shift DELETE");
                    }
                }
            });
        }
    }

    private static boolean isVistaOs() {
        // Reads the os.name system property and matches it case-insensitively, so any name
        // containing "vista" counts.
        return System.getProperty("os.name").toUpperCase().indexOf("VISTA") != -1;
    }

    /**
     * Check whether the classic Windows UI is being used.
     *
     * @return If <code>true</code>, the classic Windows UI is being used.
     */
    public boolean isUseClassicWindowsUI() {
        // Simplifies to isClassicWindows() || !isXPStyleOn(): a non-classic system with XP visual
        // styles turned off is also treated as classic.
        return SystemInfo.isClassicWindows() ||
               (!SystemInfo.isClassicWindows() && !XPUtils.isXPStyleOn());
    }

    /**
     * Check whether the WinLAF project jar is being used.
     *
     * @return If <code>true</code>, we are running under this L&F.
     */
    static public boolean isUsingWinLAFProject() {
        // Compares the exact class name, so a subclass of the WinLAF L&F does not count.
        String className = UIManager.getLookAndFeel().getClass().getName();
        return className.equals(WINLAF_PROJECT_CLASSNAME);
    }
}

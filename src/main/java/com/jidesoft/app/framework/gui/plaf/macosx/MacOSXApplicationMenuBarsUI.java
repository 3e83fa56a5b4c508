package com.jidesoft.app.framework.gui.plaf.macosx;

import com.jidesoft.app.framework.gui.GUIApplication;
import com.jidesoft.app.framework.gui.plaf.crossplaf.CrossPlatformApplicationMenuBarsUI;
import com.jidesoft.utils.SystemInfo;

import java.awt.Desktop;
import java.awt.desktop.AboutEvent;
import java.awt.desktop.AboutHandler;
import java.awt.desktop.PreferencesEvent;
import java.awt.desktop.PreferencesHandler;
import java.awt.desktop.QuitEvent;
import java.awt.desktop.QuitHandler;
import java.awt.desktop.QuitResponse;

/**
 * Menu bars for Mac OS X: the cross-platform menus, with About, Preferences and Quit in the
 * application menu of the screen menu bar.
 */
public class MacOSXApplicationMenuBarsUI extends CrossPlatformApplicationMenuBarsUI {

    /**
     * When "Bring All to Front" last switched back from cascading, in milliseconds.
     */
    public static long lastToggleTime;

    /**
     * Set only at the end of installOSXMenuBarSupport, so a call that returned early leaves it
     * false and a later call checks again.
     */
    private static boolean osxMenuBarSupportInstalled;

    /**
     * Create a new instance of this ApplicationMenuBarsUI.
     *
     * @param a the GUIApplication of which this is the menu bars UI for.
     */
    public MacOSXApplicationMenuBarsUI(GUIApplication a) {
        super(a);
    }

    /**
     * Routes the application menu's About, Preferences and Quit items to the application's
     * "about", "preferences" and "exit" actions. It does nothing off Mac OS X, when already
     * installed, or when the desktop cannot handle the About item.
     *
     * @param application the application whose actions are used
     */
    public static synchronized void installOSXMenuBarSupport(final GUIApplication application) {
        if (osxMenuBarSupportInstalled || !SystemInfo.isMacOSX() || !Desktop.isDesktopSupported()) {
            return;
        }
        Desktop desktop = Desktop.getDesktop();
        // About is the gate. Without it no handler is installed, even if Preferences or Quit are
        // supported, and the flag stays false so the Help menu keeps About.
        if (!desktop.isSupported(Desktop.Action.APP_ABOUT)) {
            return;
        }
        desktop.setAboutHandler(new AboutHandler() {
            public void handleAbout(AboutEvent e) {
                application.executeAction("about");
            }
        });
        // Preferences is wired only when a "preferences" action is in the action map at install
        // time.
        if (desktop.isSupported(Desktop.Action.APP_PREFERENCES) && application.getActionMap().get("preferences") != null) {
            desktop.setPreferencesHandler(new PreferencesHandler() {
                public void handlePreferences(PreferencesEvent e) {
                    application.executeAction("preferences");
                }
            });
        }
        if (desktop.isSupported(Desktop.Action.APP_QUIT_HANDLER)) {
            desktop.setQuitHandler(new QuitHandler() {
                public void handleQuitRequestWith(QuitEvent e, QuitResponse response) {
                    // exit ends the JVM unless the exit is vetoed
                    application.executeAction("exit");
                    // Reached only when exit returned, for instance after a veto. Cancelling keeps
                    // the platform from quitting an application that is still running.
                    response.cancelQuit();
                }
            });
        }
        osxMenuBarSupportInstalled = true;
    }

    /**
     * Whether the application menu holds About, so the Help menu leaves it out.
     *
     * @return true once {@link #installOSXMenuBarSupport(GUIApplication)} has installed it
     */
    public static boolean isOSXMenuBarSupportInstalled() {
        return osxMenuBarSupportInstalled;
    }
}

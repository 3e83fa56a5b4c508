package com.jidesoft.app.framework.gui.plaf.macosx;

/**
 * The Mac OS X system properties an application sets before Swing starts.
 */
public class OSXProperties {

    /**
     * A flag read by {@link MacOSXApplicationWindowsUI}; it stays false.
     */
    static boolean b;

    /**
     * No instances; the class is used only through its static members.
     */
    private OSXProperties() {
    }

    /**
     * Puts the menu bar at the top of the screen and names the application menu. It must run
     * before any Swing class is used.
     *
     * @param appName the application's name, shown in the application menu
     */
    public static void init(String appName) {
        System.setProperty("apple.laf.useScreenMenuBar", "true"); //NON-NLS
        // With a null name, only the screen menu bar property is set.
        if (appName != null) {
            System.setProperty("com.apple.mrj.application.apple.menu.about.name", appName); //NON-NLS
            System.setProperty("apple.awt.application.name", appName); //NON-NLS
        }
    }
}

// Stand-in for outside code: written from the framework's callers, not from any published library;
// it does its work on plain Java and Swing.
package com.jidesoft.plaf;

import javax.swing.LookAndFeel;
import javax.swing.UIManager;

/**
 * Installs the default look and feel (Swing's cross-platform one) and keeps the extension flag and
 * the default style the framework sets.
 */
public class LookAndFeelFactory {
    private static boolean defaultInstalled;
    private static boolean extensionInstalled;
    private static int defaultStyle;

    private LookAndFeelFactory() {
    }

    /**
     * Installs the cross-platform look and feel. Only the first call installs it, so a look and feel
     * the application chooses later is not reset by later calls.
     */
    public static synchronized void installDefaultLookAndFeel() {
        if (defaultInstalled) {
            return;
        }
        defaultInstalled = true;
        try {
            UIManager.setLookAndFeel(UIManager.getCrossPlatformLookAndFeelClassName());
        }
        catch (Exception e) {
            System.err.println("Cannot install the default look and feel: " + e);
        }
    }

    /**
     * Installs the default look and feel and the extension.
     */
    public static void installDefaultLookAndFeelAndExtension() {
        installDefaultLookAndFeel();
        installJideExtension();
    }

    /**
     * Marks the extension installed; the stand-in components need no extra UI defaults.
     */
    public static void installJideExtension() {
        extensionInstalled = true;
    }

    /**
     * Returns whether {@link #installJideExtension()} was called.
     */
    public static boolean isJideExtensionInstalled() {
        return extensionInstalled;
    }

    /**
     * Returns the default style last set, 0 at first.
     */
    public static int getDefaultStyle() {
        return defaultStyle;
    }

    /**
     * Sets the default style.
     */
    public static void setDefaultStyle(int style) {
        defaultStyle = style;
    }

    /**
     * Returns whether the installed look and feel has the given class name.
     */
    public static boolean isLnfInUse(String className) {
        LookAndFeel lookAndFeel = UIManager.getLookAndFeel();
        return lookAndFeel != null && lookAndFeel.getClass().getName().equals(className);
    }
}

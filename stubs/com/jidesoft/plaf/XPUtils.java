// Stand-in for outside code: written from the framework's callers, not from any published library;
// it does its work on plain Java and Swing.
package com.jidesoft.plaf;

import com.jidesoft.utils.SystemInfo;

import java.awt.Toolkit;

/**
 * Windows visual style queries.
 */
public class XPUtils {
    private XPUtils() {
    }

    /**
     * Returns whether Windows visual styles are on; always false off Windows.
     */
    public static boolean isXPStyleOn() {
        return SystemInfo.isWindows()
                && Boolean.TRUE.equals(Toolkit.getDefaultToolkit().getDesktopProperty("win.xpstyle.themeActive"));
    }
}

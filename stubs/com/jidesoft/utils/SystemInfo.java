// Stand-in for outside code: written from the framework's callers, not from any published library;
// it does its work on plain Java and Swing.
package com.jidesoft.utils;

import java.util.Locale;

/**
 * Answers questions about the platform from the system properties <code>os.name</code> and
 * <code>java.version</code>, read on every call, so <code>-Dos.name="Mac OS X"</code> switches the
 * platform the framework sees.
 */
public class SystemInfo {
    private SystemInfo() {
    }

    private static String osName() {
        // Read again on each call; JIDE's SystemInfo reads these properties once, when the class
        // loads.
        return System.getProperty("os.name", "").toLowerCase(Locale.ENGLISH);
    }

    /**
     * Returns the major Java version, for example 5 for "1.5.0_22" and 17 for "17.0.2".
     */
    private static int javaVersion() {
        String version = System.getProperty("java.version", "0");
        if (version.startsWith("1.")) {
            version = version.substring(2);
        }
        int end = 0;
        while (end < version.length() && Character.isDigit(version.charAt(end))) {
            end++;
        }
        return end == 0 ? 0 : Integer.parseInt(version.substring(0, end));
    }

    /**
     * Returns true on Mac OS X.
     */
    public static boolean isMacOSX() {
        return osName().startsWith("mac");
    }

    /**
     * Returns true on any Windows.
     */
    public static boolean isWindows() {
        return osName().startsWith("windows");
    }

    /**
     * Returns true on Linux.
     */
    public static boolean isLinux() {
        return osName().startsWith("linux");
    }

    /**
     * Returns true on Solaris.
     */
    public static boolean isSolaris() {
        return osName().startsWith("sunos") || osName().startsWith("solaris");
    }

    /**
     * Returns true on Windows XP.
     */
    public static boolean isWindowsXP() {
        return osName().equals("windows xp");
    }

    /**
     * Returns true on Windows Vista.
     */
    public static boolean isWindowsVista() {
        return osName().equals("windows vista");
    }

    /**
     * Returns true on Windows Vista and every later Windows.
     */
    public static boolean isWindowsVistaAbove() {
        return isWindows() && !isClassicWindows() && !isWindowsXP() && !osName().equals("windows 2003");
    }

    /**
     * Returns true on the Windows versions before XP.
     */
    public static boolean isClassicWindows() {
        String name = osName();
        return name.equals("windows 95") || name.equals("windows 98") || name.equals("windows me")
                || name.equals("windows nt") || name.equals("windows 2000");
    }

    /**
     * Returns true on Java 6 and later.
     */
    public static boolean isJdk6Above() {
        return javaVersion() >= 6;
    }

    /**
     * Returns true on Java 5 and later.
     */
    public static boolean isJdk15Above() {
        return javaVersion() >= 5;
    }

    /**
     * Returns true where the desktop has a task bar tray taking screen space, that is on Windows.
     */
    public static boolean supportsTray() {
        return isWindows();
    }
}

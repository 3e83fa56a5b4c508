package com.jidesoft.app.framework;

/**
 * Holds the arguments the application was run with. {@link DesktopApplication#run(String[])} stores them here.
 */
public class CommandLine {
    /**
     * Empty rather than null until set is called.
     */
    private static String[] arguments = new String[0];

    private CommandLine() {
    }

    /**
     * Stores the command line arguments.
     *
     * @param args the arguments, null for none
     */
    public static synchronized void set(String[] args) {
        // Cloned here and in get so no caller can change the stored arguments.
        arguments = args == null ? new String[0] : args.clone();
    }

    /**
     * Returns a copy of the command line arguments.
     *
     * @return the arguments, never null
     */
    public static synchronized String[] get() {
        return arguments.clone();
    }
}

package com.jidesoft.app.framework;

/**
 * Gives access to the variables of the operating system environment.
 */
public class Environment {
    private static final Environment instance = new Environment();

    /**
     * Private so that getInstance is the only way to reach an Environment; it holds no state of
     * its own.
     */
    private Environment() {
    }

    /**
     * Returns the shared Environment.
     *
     * @return the Environment
     */
    public static Environment getInstance() {
        return instance;
    }

    /**
     * Returns the value of an environment variable, for example "APPDATA".
     *
     * @param name the variable name
     * @return the value, or null if the variable is not set
     */
    public String getVariable(String name) {
        // A variable that is not set gives null, while a variable set to an empty value gives an
        // empty string.
        return System.getenv(name);
    }
}

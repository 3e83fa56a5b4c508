package com.jidesoft.app.framework;

/**
 * Thrown when a {@link DataModel} cannot create, open, save, reset or close its data, or when the application
 * cannot find a DataModel or DataView for it.
 */
public class DataModelException extends Exception {
    private static final long serialVersionUID = -3546516263393442364L;

    /**
     * Creates a DataModelException with a message.
     *
     * @param message the detail message
     */
    public DataModelException(String message) {
        super(message);
    }

    /**
     * Creates a DataModelException with a message and the exception that caused it.
     *
     * @param message the detail message
     * @param cause   the cause
     */
    public DataModelException(String message, Throwable cause) {
        // The cause keeps the underlying failure and its stack trace reachable through getCause().
        super(message, cause);
    }
}

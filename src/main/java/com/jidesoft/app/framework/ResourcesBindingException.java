package com.jidesoft.app.framework;

/**
 * Thrown when resources cannot be bound to an object, for example because its resource bundle
 * cannot be located or a bound value cannot be set.
 */
public class ResourcesBindingException extends Exception {

    /**
     * Fixed serial version; changing it makes instances serialized earlier fail to deserialize.
     */
    private static final long serialVersionUID = 1L;

    /**
     * Create a new exception.
     *
     * @param message the detail message.
     * @param cause   the cause.
     */
    public ResourcesBindingException(String message, Throwable cause) {
        super(message, cause);
    }
}

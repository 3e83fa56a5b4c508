package com.jidesoft.app.framework.file;

/**
 * Thrown by a {@link FileFormat} that cannot read, write, convert or dispose of some data.
 */
public class UnsupportedFormatException extends Exception {
    /**
     * A fixed id keeps instances serialized earlier readable. Changing it makes them fail to
     * deserialize.
     */
    private static final long serialVersionUID = -7730151364462361547L;

    /**
     * Creates an UnsupportedFormatException without a message.
     */
    public UnsupportedFormatException() {
        super();
    }

    /**
     * Creates an UnsupportedFormatException with a message.
     *
     * @param message the detail message
     */
    public UnsupportedFormatException(String message) {
        super(message);
    }

    /**
     * Creates an UnsupportedFormatException with a message and the exception that caused it.
     *
     * @param message the detail message
     * @param cause   the cause
     */
    public UnsupportedFormatException(String message, Throwable cause) {
        super(message, cause);
    }
}

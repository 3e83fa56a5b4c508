package com.jidesoft.app.framework;

/**
 * Thrown by a listener to veto a step of the application, such as opening or closing the application, opening,
 * saving, resetting or closing a {@link DataModel}, or closing a dialog.
 */
public class ApplicationVetoException extends Exception {
    /**
     * Fixed so serialized vetoes stay compatible while the class shape is unchanged.
     */
    private static final long serialVersionUID = 6280394522389717435L;

    /**
     * Creates an ApplicationVetoException without a message.
     */
    public ApplicationVetoException() {
        super();
    }

    /**
     * Creates an ApplicationVetoException with a message.
     *
     * @param message the reason of the veto
     */
    public ApplicationVetoException(String message) {
        // The message is the reason shown for the veto; the no-argument constructor leaves
        // getMessage() null.
        super(message);
    }
}

package com.jidesoft.app.framework.gui;

/**
 * This exception is thrown whenever a feature cannot be hooked in to
 * the application for a known reason.
 */
public class FeatureException extends Exception {
    /**
     * A checked exception, so callers must handle a feature that cannot be hooked in.
     */
    public FeatureException() {
        super();
    }

    public FeatureException(String message, Throwable cause) {
        super(message, cause);
    }

    public FeatureException(String s) {
        super(s);
    }

    public FeatureException(Throwable cause) {
        super(cause);
    }
}

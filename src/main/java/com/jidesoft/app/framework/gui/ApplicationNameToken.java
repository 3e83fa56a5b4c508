package com.jidesoft.app.framework.gui;

import com.jidesoft.app.framework.DesktopApplication;
import com.jidesoft.app.framework.ObjectFormatToken;

import java.util.Map;

/**
 * Title token <code>${APPLICATION_NAME}</code>, replaced by the name of the application found
 * under "application" in the formatted map.
 */
public class ApplicationNameToken extends ObjectFormatToken {
    private static final long serialVersionUID = 6230468514027736310L;

    /**
     * Creates the token <code>${APPLICATION_NAME}</code>.
     */
    public ApplicationNameToken() {
        super("${APPLICATION_NAME}");
    }

    /**
     * Gets the application name.
     *
     * @param data a Map holding the application under "application"
     * @return the application name
     */
    @Override
    public String getSubstitution(Object data) {
        // data must be a Map holding a DesktopApplication under "application". Any other value
        // fails the cast, and a missing entry fails at getName with a NullPointerException.
        DesktopApplication application = (DesktopApplication) ((Map<?, ?>) data).get("application");
        return application.getName();
    }
}

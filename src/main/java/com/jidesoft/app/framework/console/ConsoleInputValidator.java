package com.jidesoft.app.framework.console;

import com.jidesoft.app.framework.CommandString;

/**
 * An interface for validators of data input into a console. This can be used to
 * do things like secure input, verify formats, and other verification tests.
 * 
 * @see ConsoleView
 */
public interface ConsoleInputValidator {
    /**
     * Validates console input data.
     * 
     * @param input input data.
     * @return if true, validated.
     */
    boolean validateInput(CommandString input);
}

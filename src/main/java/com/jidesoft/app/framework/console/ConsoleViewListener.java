package com.jidesoft.app.framework.console;

import java.util.EventListener;

/**
 * A listener interface for a console view. This can be used to receive
 * notifications when the console is brought into or out of focus.
 * 
 * @see ConsoleView
 * @see ConsoleEvent
 */
public interface ConsoleViewListener extends EventListener {
    /**
     * Called when the console view is activated.
     * 
     * @param event console event.
     */
    void consoleActivated(ConsoleEvent event);

    /**
     * Called when the console view is deactivated.
     * 
     * @param event console event.
     */
    void consoleDeactivated(ConsoleEvent event); 
}

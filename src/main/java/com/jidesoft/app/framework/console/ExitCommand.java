/*
 * Console command that ends the application by calling its exit method with status 0, using help
 * text loaded from the console resources.
 */
package com.jidesoft.app.framework.console;

import com.jidesoft.app.framework.Resources;

import java.awt.event.ActionEvent;

/**
 * This command exits the application.
 */
public class ExitCommand extends ConsoleCommand {
    private static final long serialVersionUID = 3257290248902881847L;
    public static final String KEY = "exit";

    public ExitCommand() {
        super(null, Resources.getString(ConsoleApplication.class, "Console.help.exitCommand", "resources", null));
        setUseNewLine(true);
    }

    @Override
    public void actionPerformed(ActionEvent evt) {
        getApplication().exit(0);
    }
}

/*
 * Prompt loop of the console: it reads one line and gives it to the application as the next
 * command to run. Other commands return here through the "idle" key.
 */
package com.jidesoft.app.framework.console;

import java.awt.event.ActionEvent;

public class IdleCommand extends ConsoleCommand {
    private static final long serialVersionUID = 3977867254333191728L;
    public static final String KEY = "idle";

    @Override
    public void actionPerformed(ActionEvent ae) {
        String cmd = getConsole().readString();
        getApplication().setNextCommand(cmd);
    }
}

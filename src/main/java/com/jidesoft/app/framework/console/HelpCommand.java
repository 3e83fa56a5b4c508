/*
 * Console command that opens the application's help at the "Index" topic if a help facility
 * exists. It then sets the previous command as the next one, so the console goes back to what it
 * was doing. Its help text is set during install, filled in from the application's map.
 */
package com.jidesoft.app.framework.console;

import com.jidesoft.app.framework.DesktopApplication;
import com.jidesoft.app.framework.Resources;

import java.awt.event.ActionEvent;

public class HelpCommand extends ConsoleCommand {
    private static final long serialVersionUID = 3546362833681068595L;
    public static final String KEY = "help";

    @Override
    public void install(DesktopApplication application) {
        setHelp(Resources.getString(ConsoleApplication.class, "Console.help.helpCommand", "resources", getApplication().asMap()));
    }

    @Override
    public void actionPerformed(ActionEvent evt) {
        if (getApplication().getHelp() != null) {
            getApplication().getHelp().openHelp("Index");
        }
        // Hands control back to the command that was running before help was requested.
        setNextCommand(getPreviousCommand());
    }
}

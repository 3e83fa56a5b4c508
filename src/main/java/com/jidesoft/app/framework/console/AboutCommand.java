/*
 * Console command that supplies the application's name and version as its prompt and, when run,
 * leaves the pending command sequence where it is instead of moving it on.
 */
package com.jidesoft.app.framework.console;

import com.jidesoft.app.framework.DesktopApplication;
import com.jidesoft.app.framework.Resources;

import java.awt.event.ActionEvent;
import java.text.MessageFormat;

/**
 * Shows about information.
 */
public class AboutCommand extends ConsoleCommand {
    private static final long serialVersionUID = 3256440287776485945L;

    public static final String KEY = "about";

    public AboutCommand() {
        setUseNewLine(true);
    }

    public void actionPerformed(ActionEvent e) {
        // Re-submitting the current next command keeps it pending; through setNextCommand this
        // also copies it into the previous command.
        getApplication().setNextCommand(getApplication().getNextCommand());
    }

    @Override
    public String getPrompt() {
        String prompt = super.getPrompt();
        if (prompt != null) return prompt;
        String versionString = MessageFormat.format(Resources.getInstance(DesktopApplication.class, "resources").getString("DesktopApplication.versionString"), getApplication().getVersion());
        return MessageFormat.format("{0} (" + versionString + ")", getApplication().getName());
    }


}

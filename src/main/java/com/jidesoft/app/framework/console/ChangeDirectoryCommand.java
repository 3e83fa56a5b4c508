/*
 * Console command that takes a path argument and resolves it with parseFilePath. If the path
 * exists, the command makes it the application's last directory and echoes it; otherwise it prints
 * an error line.
 */
package com.jidesoft.app.framework.console;

import com.jidesoft.app.framework.CommandString;
import com.jidesoft.app.framework.Resources;

import java.awt.event.ActionEvent;
import java.io.File;

/**
 * Changes the last directory of the application.
 */
public class ChangeDirectoryCommand extends ConsoleCommand {
    private static final long serialVersionUID = 3978143253293971253L;

    public final static String KEY = "changeDirectory";

    /**
     * The directory prefix.
     */
    private static String directoryPrefix = "Directory: ";
    /**
     * The invalid directory message.
     */
    private static String invalidDirectoryMessage = "Invalid Directory";

    /**
     * Create the command.
     */
    public ChangeDirectoryCommand() {
        super(null, Resources.getString(ConsoleApplication.class, "Console.help.changeDirectoryCommand", "resources", null));
    }

    /**
     * Execution method for the command.
     *
     * @see java.awt.event.ActionListener#actionPerformed(java.awt.event.ActionEvent)
     */
    public void actionPerformed(ActionEvent e) {
        ConsoleView console = getConsole();
        CommandString arguments = getArguments(e);
        // Missing arguments become an empty string, so parseFilePath always receives a non-null
        // name.
        String fileName = arguments == null ? "" : arguments.toString();
        try {
            File file = parseFilePath(fileName);
            // A null result from parsing means nothing is changed or printed.
            if (file != null) {
                if (file.exists()) {
                    getApplication().setLastDirectory(file);
                    console.writeLine(directoryPrefix + file);
                }
                else {
                    console.writeLine(invalidDirectoryMessage);
                }
            }

        } finally {
            // Runs on every exit path, including exceptions from parsing, so the command is reset
            // after each use.
            resetCommand();
        }
    }

}

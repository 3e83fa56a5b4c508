/*
 * Console command that opens a file as a data model. The argument is parsed into a File, and if it
 * exists, the application's file system mediator validates it. Each file the mediator returns is
 * then opened. Errors and missing files are written to the console, and resetCommand always runs.
 */
package com.jidesoft.app.framework.console;

import com.jidesoft.app.framework.CommandString;
import com.jidesoft.app.framework.Resources;

import java.awt.event.ActionEvent;
import java.io.File;

/**
 * This command loads a file into the application and creates a corresponding data model.
 */
public class OpenCommand extends ConsoleCommand {
    private static final long serialVersionUID = 3258409512968009009L;
    public static final String KEY = "openData";

    public OpenCommand() {
        super(null, Resources.getInstance(ConsoleApplication.class, "resources").getString("Console.help.loadCommand"));
    }

    @Override
    public void actionPerformed(ActionEvent evt) {
        try {
            CommandString args = getArguments(evt);
            String fileName = args == null ? "" : args.toString();
            File file = parseFilePath(fileName);
            // With no argument, an empty string is passed to parseFilePath.
            if (file != null && file.exists()) {
                try {
                    // Opens whatever list validateOpen returns, not the parsed file itself. The
                    // first exception stops the remaining files and is printed.
                    File[] fileList = getApplication().getFileSystemMediator().validateOpen(new File[] { file });
                    for (File loadFile : fileList) {
                        getApplication().openData(loadFile);
                    }
                }
                catch (Exception dme) {
                    getConsole().writeLine(dme.toString());
                }
            }
            else {
                // The {0} placeholder is filled with the parsed file, which may be null.
                getConsole().writeLine("File does not exist. {0}\n", new Object[] { file });
            }
        }
        finally {
            resetCommand();
        }
    }
}

/*
 * Console command that creates a new data model. An argument that looks like a file name of a
 * known format is turned into a File and created through the file-based newData. Any other
 * argument creates a model by name, and no argument creates one with a null name.
 * DataModelExceptions are written to the console, and resetCommand always runs.
 */
package com.jidesoft.app.framework.console;

import com.jidesoft.app.framework.CommandString;
import com.jidesoft.app.framework.DataModelException;
import com.jidesoft.app.framework.Resources;
import com.jidesoft.app.framework.file.FileDataModelFactory;

import java.awt.event.ActionEvent;
import java.io.File;

/**
 * This command creates a new data model in the desktop application.
 */
public class NewCommand extends ConsoleCommand {
    private static final long serialVersionUID = 3617296718278767417L;
    public static final String KEY = "newData";

    public NewCommand() {
        super(null, Resources.getInstance(ConsoleApplication.class, "resources").getString("Console.help.newCommand"));
    }

    @Override
    public void actionPerformed(ActionEvent evt) {
        try {
            CommandString arguments = getArguments(evt);
            String dataModelName = arguments == null ? "" : arguments.toString();
            FileDataModelFactory factory = (FileDataModelFactory) getApplication().getDataModelFactory(FileDataModelFactory.class);
            try {
                // A name counts as a file only if a FileDataModelFactory is registered, the name
                // contains a dot, and the factory finds a format for it. For example, "notes.txt"
                // with a matching format takes this path, while "notes" is created by name.
                if (factory != null && dataModelName.indexOf(".") != -1 && factory.getFileFormat(dataModelName) != null) {
                    // If it's a file name.
                    File file = parseFilePath(dataModelName);
                    // If parseFilePath returns null, nothing is created and no message is written.
                    if (file != null) {
                        try {
                            getApplication().newData(file);
                        }
                        catch (DataModelException dme) {
                            getConsole().writeLine(dme.toString());
                        }
                    }
                } else if (dataModelName.equals("")) {
                    // An empty argument passes a null name, which leaves the naming to the
                    // application.
                    getApplication().newData((String) null);
                } else {
                    getApplication().newData(dataModelName);
                }
            }
            catch (DataModelException dme) {
                // Reports failures from the two name-based branches; the file branch has its own
                // catch above.
                getConsole().writeLine(dme.toString());
            }
        }
        finally {
            resetCommand();
        }
    }
}

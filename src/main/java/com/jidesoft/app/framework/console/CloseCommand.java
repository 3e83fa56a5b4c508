/*
 * Console command that closes the model named by the first argument, or the focused model when
 * there are no arguments. It then keeps a model focused by choosing the first remaining primary
 * model, or by requesting new data when none remain. Errors from closing or refocusing are written
 * to the console, and the command is reset on every path.
 */
package com.jidesoft.app.framework.console;

import com.jidesoft.app.framework.CommandString;
import com.jidesoft.app.framework.DataModel;
import com.jidesoft.app.framework.DataModelException;
import com.jidesoft.app.framework.Resources;

import java.awt.event.ActionEvent;

/**
 * Close the named data or, if no name is given, the focused data.
 */
public class CloseCommand extends ConsoleCommand {
    private static final long serialVersionUID = 3257570620022928944L;

    public final static String KEY = "closeData";

    /**
     * Create the command.
     */
    public CloseCommand() {
        super(null, Resources.getInstance(ConsoleApplication.class, "resources").getString("Console.help.unloadCommand"));
    }

    /**
     * Execution method for the command.
     *
     * @see java.awt.event.ActionListener#actionPerformed(java.awt.event.ActionEvent)
     */
    public void actionPerformed(ActionEvent e) {
        try {
            CommandString arguments = getArguments(e);
            DataModel model;
            if (arguments != null) {
                // Only the first argument names the model, while the message below echoes the
                // whole argument string.
                model = getApplication().getDataModel(arguments.get(0));
                if (model == null) {
                    getConsole().writeLine("No Data found with the name \"" + arguments + "\"");
                    return;
                }
            }
            else {
                // No name, close focused model
                model = getFocusedModel();
            }
            try {
                getApplication().closeData(model);
            } catch (DataModelException ex) {
                getConsole().writeLine(ex.toString());
                // Returning here skips refocusing; the finally block still resets the command.
                return;
            }

            try {
                // Refocusing happens only if the model reports itself closed after closeData.
                if (model.isClosed()) {
                    ConsoleApplication application = getApplication();
                    if (application.getPrimaryDataModelCount() == 0) {
                        // With zero primary models left, new data is requested so the console has
                        // a model again.
                        application.newData(null);
                    }
                    else {
                        application.setFocusedModel(application.getPrimaryDataModels()[0]);
                    }
                }
            } catch (DataModelException ex) {
                getConsole().writeLine(ex.toString());
            }
        } finally {
            resetCommand();
        }
    }
}

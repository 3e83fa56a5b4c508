/*
 * Console command that prints data models. With an argument, it looks up the data model of that
 * name and writes its data, or the model's own text, to the console. With no argument, it lays out
 * the names of the primary data models in a grid of _columns columns, puts brackets around the
 * focused model's name, and writes the grid as a table with no header. Both paths end with
 * resetCommand in the finally block.
 */
package com.jidesoft.app.framework.console;

import com.jidesoft.app.framework.BasicDataModel;
import com.jidesoft.app.framework.CommandString;
import com.jidesoft.app.framework.DataModel;
import com.jidesoft.app.framework.Resources;
import com.jidesoft.app.framework.file.FileDataModel;

import java.awt.event.ActionEvent;
import java.util.HashMap;
import java.util.Vector;

import javax.swing.table.DefaultTableModel;
import javax.swing.table.TableModel;

/**
 * This command displays all the data models.
 */
public class DisplayCommand extends ConsoleCommand {
    private static final long serialVersionUID = 3904681591547836216L;
    public static final String KEY = "displayData";
    /**
     * Number of names per table row. It is also the number of columns in the table model built by
     * layoutDataModels.
     */
    private int _columns;

    public DisplayCommand() {
        // Defaults to four names per row.
        this(4);
    }

    public DisplayCommand(int columns) {
        super(null, Resources.getInstance(ConsoleApplication.class, "resources").getString("Console.help.showCommand"));
        _columns = columns;
    }

    @Override
    public void actionPerformed(ActionEvent evt) {
        try {
            CommandString commandString = getArguments(evt);
            if (commandString != null) {
                String dataName = commandString.toString();
                DataModel dataModel = getApplication().getDataModel(dataName);
                if (dataModel != null) {
                    if (dataModel instanceof BasicDataModel) {
                        // Null data is printed as the text "null" instead of throwing.
                        getConsole().writeLine(((BasicDataModel) dataModel).getData() == null ? "null" : ((BasicDataModel) dataModel).getData().toString());
                    }
                    else if (dataModel instanceof FileDataModel) {
                        // A FileDataModel shows the data read from its file in the same way.
                        getConsole().writeLine(String.valueOf(((FileDataModel) dataModel).getData()));
                    }
                    else {
                        getConsole().writeLine(dataModel.toString());
                    }
                }
                else {
                    getConsole().writeLine("No Data found with the name \"" + commandString + "\"");
                }
                // Skips the listing of all models; the finally block still calls resetCommand.
                return;
            }

            DataModel[] dataModels = getApplication().getPrimaryDataModels();
            TableModel tableModel = layoutDataModels(getApplication().getFocusedModel(), dataModels);
            if (tableModel != null) {
                writeTable(getConsole(), dataModels, tableModel);
            }
        }
        finally {
            resetCommand();
        }
    }

    protected TableModel layoutDataModels(DataModel focusedModel, DataModel[] dataModels) {
        Vector data = new Vector();
        Vector row = new Vector();
        int index = 0;
        for (DataModel dataModel : dataModels) {
            // The focused model is matched by reference and its name is wrapped in brackets, so
            // "doc1" is shown as "[doc1]".
            row.add((focusedModel == dataModel ? "[" : "") + dataModel.getName() + (focusedModel == dataModel ? "]" : ""));
            // A row is stored once it holds _columns names. With 10 models and 4 columns this
            // gives rows of 4 and 4 here, and the last 2 are added below.
            if (++index == _columns) {
                index = 0;
                data.add(row);
                row = new Vector();
            }
        }

        // append the last, partially filled row
        if (row.size() != 0) {
            data.add(row);
        }
        // Every column identifier is null because writeTable hides the header. DefaultTableModel
        // pads a short last row to this column count.
        Vector columns = new Vector(_columns);
        for (int i = 0; i < _columns; i++) {
            columns.add(null);
        }

        return new DefaultTableModel(data, columns);
    }

    /**
     * Overridable hook that receives the model array together with the laid-out table.
     */
    protected void writeTable(ConsoleView consoleView, DataModel[] dataModels, TableModel tableModel) {
        HashMap options = new HashMap();
        // Turns the header off so only the grid of names is printed.
        options.put("showheader", Boolean.FALSE);
        consoleView.writeTable(tableModel, options);
    }
}

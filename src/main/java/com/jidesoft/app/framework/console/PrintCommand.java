/*
 * Console command that prints a data model through the application's printer. It does nothing if
 * no printer is set. The "-dialog" option turns on the print dialog, and any other words after it
 * name the model to print. Without the option, the focused model is printed. A temporary progress
 * listener writes start and finish messages, and errors are logged instead of printed.
 */
package com.jidesoft.app.framework.console;

import com.jidesoft.app.framework.CommandString;
import com.jidesoft.app.framework.DataModel;
import com.jidesoft.app.framework.DataModelException;
import com.jidesoft.app.framework.DesktopApplication;
import com.jidesoft.app.framework.ProgressEvent;
import com.jidesoft.app.framework.ProgressListener;
import com.jidesoft.app.framework.Resources;

import java.awt.event.ActionEvent;

/**
 * This command prints the current data model.
 */
public class PrintCommand extends ConsoleCommand {
    private static final long serialVersionUID = 3258410612596748595L;
    public static final String KEY = "printData";

    public PrintCommand() {
        super(null, Resources.getInstance(ConsoleApplication.class, "resources").getString("Console.help.printCommand"));
    }

    @Override
    public void actionPerformed(ActionEvent evt) {
        try {
            if (getApplication().getPrinter() == null) {
                // Returning here still runs resetCommand in the finally block.
                return;
            }

            try {
                CommandString arguments = getArguments(evt);
                DataModel dataModel = getApplication().getFocusedModel();
                boolean showDialog = false;
                if (arguments != null) {
                    // For "-dialog report", the words other than "-dialog" give the name "report"
                    // for the lookup. "-dialog" alone keeps the focused model.
                    int index = arguments.indexOf("-dialog");
                    if (index != -1) {
                        showDialog = true;
                        if (arguments.length() > 1) {
                            // The lookup may return null, which is reported as no data found
                            // below.
                            dataModel = getApplication().getDataModel(arguments.toStringExcluding(new int[] { index }));
                        }
                        // Each branch sets the flag on the shared printer, so a dialog setting
                        // from an earlier run does not carry over. Arguments without "-dialog" are
                        // ignored and the focused model is printed.
                        getApplication().getPrinter().setPrintDialogEnabled(showDialog);
                    }
                    else {
                        getApplication().getPrinter().setPrintDialogEnabled(showDialog);
                    }
                }
                else {
                    getApplication().getPrinter().setPrintDialogEnabled(showDialog);
                }
                // Captured as a final variable so the anonymous listener can use it in its
                // messages.
                final String name = dataModel == null ? null : dataModel.getName();
                ProgressListener pl = new ProgressListener() {
                    public void progressStart(ProgressEvent e) {
                        getConsole().write("Printing \"" + name + "\"...");
                    }

                    public void progressProgressing(ProgressEvent e) {
                    }

                    public void progressEnd(ProgressEvent e) {
                        getConsole().writeLine("Done.");
                    }
                };

                if (dataModel == null) {
                    getConsole().writeLine("No Data found to print.");
                }
                else {
                    // The listener is attached only for this print and removed once printData
                    // returns.
                    getApplication().getPrinter().addProgressListener(pl);
                    getApplication().printData(dataModel);
                    getApplication().getPrinter().removeProgressListener(pl);
                }
            }
            catch (DataModelException dme) {
                // Print errors go to the application log, not to the console.
                DesktopApplication.logError("Error in PrintCommand.", dme);
            }
        }
        finally {
            resetCommand();
        }
    }
}

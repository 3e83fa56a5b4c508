package com.jidesoft.app.framework.console;

import com.jidesoft.app.framework.DataModel;
import com.jidesoft.app.framework.Resources;
import com.jidesoft.app.framework.file.FileDataModel;
import com.jidesoft.app.framework.file.FileFormatFileFilter;

import java.awt.event.ActionEvent;
import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;

import javax.swing.filechooser.FileFilter;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.TableModel;

/**
 * A console command that lists the files in the application's current
 * directory. It displays a table of the file names in a number of columns and
 * a total count of files and dirs.
 * 
 * @see ConsoleCommand
 */
public class DirectoryCommand extends ConsoleCommand {
    private static final long serialVersionUID = 3616445696312621362L;

    /**
     * Key used to associate with the command map.
     */
    public static final String KEY = "directory";

    private int columns; // number of columns

    private int lastFileCount; // number of files in the last directory
    private int lastDirCount; // number of directories in the last directory

    /**
     * Sets the number of columns to the default (3).
     */
    public DirectoryCommand() {
        this(3);
    }

    /**
     * Constructor that sets the number of columns in which to show the
     * directory.
     * 
     * @param columns number of columns.
     */
    public DirectoryCommand(int columns) {
        // The name is null, so the prompt comes only from the key this command is mapped under.
        super(null, Resources.getString(ConsoleApplication.class,
                "Console.help.directoryCommand", "resources", null));
        this.columns = columns;
    }

    /**
     * Retrieves the current directory and lists the files inside, in a table.
     * 
     * @param e action event.
     */
    public void actionPerformed(ActionEvent e) {
        ConsoleApplication app = getApplication();
        DataModel model = app.getFocusedModel();

        File dir = app.getLastDirectory();

        // restrict the listing to the focused model's file format
        FileFilter[] filter = new FileFilter[0];
        // Only file-backed models narrow the listing; otherwise an empty filter array lets every
        // entry through.
        if (model instanceof FileDataModel) {
            FileDataModel fmodel = (FileDataModel) model;
            filter = new FileFilter[] { new FileFormatFileFilter(fmodel.getFileFormat()) };
        }

        try {
            // Counts are reset before each listing because layoutFiles only increments and
            // decrements them.
            lastDirCount = lastFileCount = 0;
            TableModel tableModel = layoutFiles(dir, filter);
            if (tableModel != null) {
                ConsoleView console = getConsole();
                console.writeLine("");
                writeFileTable(console, tableModel);
                console.writeLine("");
            }
        } catch (RuntimeException e2) {
            getConsole().writeLine(e2.toString());
        } finally {
            // Runs even on failure so the console always returns to the previous command.
            resetCommand();
        }
    }

    /**
     * Lays out the names of the files in the directory in rows of the
     * configured number of columns, counting files and directories. Files
     * rejected by any of the filters are left out.
     * 
     * @param dir directory.
     * @param filters file filters.
     * @return table model, or null if dir is not a listable directory.
     */
    protected TableModel layoutFiles(File dir, FileFilter[] filters) {
        // A missing directory or a plain file yields null, and nothing is written.
        if (!dir.isDirectory()) {
            return null;
        }

        File[] files = dir.listFiles();
        // listFiles returns null on an I/O error, which is treated the same as a non-directory.
        if (files != null) {
            List list = new ArrayList(Arrays.asList(files));
            // remove filtered entries
            for (Iterator i = list.iterator(); i.hasNext();) {
                File file = (File) i.next();
                if (file.isDirectory()) {
                    lastDirCount++;
                } else {
                    lastFileCount++;
                }
                // Each entry is counted first, then uncounted if any one filter rejects it, so the
                // totals match the listed names.
                for (FileFilter filter : filters) {
                    if (!filter.accept(file)) {
                        i.remove();
                        if (file.isDirectory()) {
                            lastDirCount--;
                        } else {
                            lastFileCount--;
                        }
                        break;
                    }
                }
            }

            // split files into rows/cols
            int col = 0;
            Vector rows = new Vector();
            Vector row = new Vector();
            for (Iterator i = list.iterator(); i.hasNext();) {
                File file = (File) i.next();
                row.add(file.getName());
                // A row is closed after every columns entries. For example, with 3 columns, 7
                // files give rows of 3, 3 and 1.
                if (col++ == columns - 1) {
                    col = 0;
                    rows.add(row);
                    row = new Vector();
                }
            }
            // The contains check compares a name Vector against a list of Files, so it is never
            // true; only a non-empty trailing row is added.
            if (!list.contains(row) && row.size() > 0) {
                rows.add(row);
            }
            if (rows.size() > 0) {
                // fill the row to the same length
                row = (Vector) rows.get(rows.size() - 1);
                // The short last row is padded with nulls so every row is columns wide, giving 3,
                // 3, 3 in the 7-file example.
                if (row.size() != columns) {
                    int limit = columns - row.size();
                    for (int j = 0; j < limit; j++) {
                        row.add(null);
                    }
                }
            }

            // column identifiers
            Vector cols = new Vector(columns);
            for (int i = 0, j = columns; i < j; i++)
                cols.add(null);
            return new DefaultTableModel(rows, cols);
        }

        return null;
    }

    /**
     * Writes the file table to the console.
     * 
     * @param console console.
     * @param model table model.
     */
    protected void writeFileTable(ConsoleView console, TableModel model) {
        console.writeLine(getApplication()
                .getLastDirectory());
        // The counts reflect the filtered entries from the most recent layoutFiles call.
        console.writeLine("[{0} Dir(s), {1} File(s)]", new Object[] {
                Integer.valueOf(lastDirCount),
                Integer.valueOf(lastFileCount) });
        // create property set
        HashMap ps = new HashMap();
        ps.put("showheader", Boolean.FALSE);
        console.writeTable(model, ps);
    }

    /**
     * Gets the number of columns.
     * 
     * @return number of columns.
     */
    public int getColumns() {
        return columns;
    }

    /**
     * Sets the number of columns.
     * 
     * @param columns number of columns.
     */
    public void setColumns(int columns) {
        this.columns = columns;
    }

    /**
     * Gets the last directory count.
     * 
     * @return directories count.
     */
    public int getLastDirCount() {
        return lastDirCount;
    }

    /**
     * Sets the last directory count.
     * 
     * @param lastDirCount directory count to set.
     */
    protected void setLastDirCount(int lastDirCount) {
        this.lastDirCount = lastDirCount;
    }

    /**
     * Gets the last file count.
     * 
     * @return files count.
     */
    public int getLastFileCount() {
        return lastFileCount;
    }

    /**
     * Sets the last file count.
     * 
     * @param lastFileCount file count to set.
     */
    protected void setLastFileCount(int lastFileCount) {
        this.lastFileCount = lastFileCount;
    }

}

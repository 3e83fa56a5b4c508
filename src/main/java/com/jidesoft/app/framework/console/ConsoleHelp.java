package com.jidesoft.app.framework.console;

import com.jidesoft.app.framework.HelpSource;
import com.jidesoft.app.framework.Resources;

import java.util.HashMap;
import java.util.Map;
import java.util.Vector;

import javax.swing.table.DefaultTableModel;

/**
 * A help source using a console. The help writes out to the application's
 * console when openHelp() is called. It writes out the name of the application,
 * and a help line for each command that has help (some don't).
 * 
 * @see ConsoleApplication
 */
public class ConsoleHelp implements HelpSource {
    private ConsoleApplication application;

    /**
     * Constructor requires a ConsoleApplication.
     * 
     * @param application console application.
     */
    public ConsoleHelp(ConsoleApplication application) {
        this.application = application;
    }

    /**
     * Implementation of HelpSource for console applications. This implementation
     * ignores the parameter and writes out the help for all commands the
     * application has support for.
     * 
     * @param object object.
     * @see HelpSource#openHelp
     */
    public void openHelp(Object object) {
        Map map = application.getCommandMap().getCommandMappings();

        ConsoleView console = application.getConsole();
        console.writeLine("");
        console.writeLine(Resources.getString(this.getClass(),
                "HelpCommand.title"), new Object[] { application.getName() });

        // Names are taken from a snapshot array, so the map is not iterated while commands are
        // looked up.
        String[] names = (String[]) map.keySet().toArray(
                new String[map.size()]);

        Vector rows = new Vector();

        for (int k = 0, j = names.length; k < j; k++) {
            String name = names[k];
            ConsoleCommand command = application.getCommandMap().getConsoleCommand(name);
            // The idle command and commands without help text are left out of the listing.
            if (name.equals("idle") || command.getHelp() == null)
                continue;
            Vector row = new Vector();
            row.add(name);
            row.add(command.getHelp());
            rows.add(row);
        }

        // Both column names are null, which is harmless because the header is hidden below.
        String[] cnames = new String[2];
        Vector columns = new Vector(cnames.length);
        for (int i = 0; i < cnames.length; i++)
            columns.add(cnames[i]);
        DefaultTableModel model = new DefaultTableModel(rows, columns);

        // create property set
        Map ps = new HashMap();
        // With "showheader" set to false the table prints only name and help rows.
        ps.put("showheader", Boolean.FALSE);
        console.writeTable(model, ps);
        console.writeLine("");
    }
    
}

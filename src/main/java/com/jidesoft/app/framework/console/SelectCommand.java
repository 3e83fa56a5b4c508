/*
 * Console command that makes the data model named by its first argument the focused model, and
 * writes a message when no model has that name.
 */
package com.jidesoft.app.framework.console;

import com.jidesoft.app.framework.CommandString;
import com.jidesoft.app.framework.DataModel;
import com.jidesoft.app.framework.Resources;

import java.awt.event.ActionEvent;

/**
 * Sets a new focused data object
 */
public class SelectCommand extends ConsoleCommand {
	private static final long serialVersionUID = 3691034379019695921L;

	public static final String KEY = "selectData"; //NON-NLS

	/**
	 * Constructs a select command
	 */
	public SelectCommand() {
		super(null,
				Resources
						.getInstance(ConsoleApplication.class, "resources").getString("Console.help.useCommand")); //NON-NLS
	}

	/*
	 * @see ConsoleCommand#actionPerformed(ActionEvent)
	 */
	public void actionPerformed(ActionEvent ev) {
		try {
			CommandString as = getArguments(ev);
			// With no arguments the command does nothing.
			if (as != null) {
				// Only the first argument is looked up; the error message prints the whole
				// argument text.
				DataModel dataModel = getApplication().getDataModel(
						as.get(0));
				if (dataModel != null)
					getApplication().setFocusedModel(dataModel);
				else
					getConsole().writeLine(
							"No Data found with the name \"" + as + "\""); //NON-NLS
			}
		} finally {
			// Resets the command even when the lookup throws.
			resetCommand();
		}
	}
}

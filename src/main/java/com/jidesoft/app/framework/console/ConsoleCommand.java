package com.jidesoft.app.framework.console;

import com.jidesoft.app.framework.ApplicationAction;
import com.jidesoft.app.framework.CommandString;
import com.jidesoft.app.framework.DataModel;
import com.jidesoft.app.framework.DesktopApplication;
import com.jidesoft.app.framework.JDAFConstants;

import java.awt.event.ActionEvent;
import java.io.File;

import javax.swing.AbstractAction;
import javax.swing.Action;

/**
 * A command runnable from the console application. This is an extension of
 * AbstractAction but is focused on console applications so that actions can be
 * more easily associated to text input.
 * 
 * @see ConsoleApplication
 * @see ApplicationAction
 */
public abstract class ConsoleCommand extends AbstractAction implements
        ApplicationAction, JDAFConstants {
    private static final long serialVersionUID = 3761688970484200243L;
    private boolean useNewLine; // if true, add a new line
    private String nextCommand; // next command to execute
    private boolean repeatable; // if allowed to be repeated
    
    /**
     * Constructor used for abstract action class.
     */
    public ConsoleCommand() {
        super();
    }

    /**
     * Constructor with name.
     * 
     * @param name command name.
     */
    public ConsoleCommand(String name) {
        super(name);
    }

    /**
     * Constructor with name and help text.
     * 
     * @param name command name.
     * @param help command help.
     */
    public ConsoleCommand(String name, String help) {
        super(name);
        putValue(Action.SHORT_DESCRIPTION, help);
    }

    /**
     * Method to be called to initialize commands. Similar to the init or load
     * method such as with an Applet or Servlet.
     * 
     * @param application application.
     */
    public void install(DesktopApplication application) {
    }

    /**
     * Method used to remove commands from the application, and release its
     * resources.
     * 
     * @param application application.
     */
    public void uninstall(DesktopApplication application) {
    }

    /**
     * Convenience method to return the application for this command.
     * 
     * @return application.
     */
    public ConsoleApplication getApplication() {
        // The application is read from the action's "Application" value, so it is null until
        // something has stored it under that key; the cast fails if another type was stored.
        return (ConsoleApplication) getValue("Application");
    }

    /**
     * Convenience method returns the console used by the application.
     * 
     * @return console.
     */
    public ConsoleView getConsole() {
        // Throws NullPointerException when no application has been stored on this action yet.
        return getApplication().getConsole();
    }

    /**
     * Convenience method to give concrete ConsoleCommands' easy access to the
     * focused DataModel.
     * 
     * @return focused data model.
     */
    public DataModel getFocusedModel() {
        return getApplication().getFocusedModel();
    }

    /**
     * Convenience method that retrieves the command string from an event.
     * Currently this means stripping off the first letter of the command
     * (ignoring the registered key from the map).
     * 
     * @param e action event.
     * @return command arguments, or null if there are none.
     */
    public CommandString getArguments(ActionEvent e) {
        // The action command's first character is the key the command was registered under, so a
        // command of length 0 or 1 carries no arguments.
        CommandString arguments = new CommandString(e.getActionCommand());
        if (arguments.length() <= 1) {
            return null;
        }
        // Parses everything after the key character. For example, "d foo" is parsed from " foo".
        arguments.parseCommands(arguments.substring(1, arguments.length()));
        return arguments;
    }

    /**
     * Convenience method returns the command prompt.
     * 
     * @return prompt.
     */
    public String getPrompt() {
        return (String) getValue(Action.NAME);
    }

    /**
     * Convenience method to set the command prompt.
     * 
     * @param prompt command prompt.
     */
    public void setPrompt(String prompt) {
        putValue(Action.NAME, prompt);
    }

    /**
     * Convenience method to retrieve the command help.
     * 
     * @return help.
     */
    public String getHelp() {
        return (String) getValue(Action.SHORT_DESCRIPTION);
    }

    /**
     * Convenience method to set the command help.
     * 
     * @param help help.
     */
    public void setHelp(String help) {
        putValue(Action.SHORT_DESCRIPTION, help);
    }

    /**
     * Returns true if command is repeatable.
     * 
     * @return repeatable.
     */
    public boolean isRepeatable() {
        return repeatable;
    }

    /**
     * Sets whether the command is repeatable.
     * 
     * @param repeatable new repeatable state.
     */
    public void setRepeatable(boolean repeatable) {
        this.repeatable = repeatable;
    }

    /**
     * Gets whether the command should append new line.
     * 
     * @return append new line flag.
     */
    public boolean isUseNewLine() {
        return useNewLine;
    }

    /**
     * Sets whether the command should append new line.
     * 
     * @param useNewLine append new line flag.
     */
    public void setUseNewLine(boolean useNewLine) {
        this.useNewLine = useNewLine;
    }

    /**
     * Returns name of next command to execute.
     * 
     * @return next command.
     */
    public String getNextCommand() {
        return nextCommand;
    }

    /**
     * Returns name of previous command just used.
     * 
     * @return previous command.
     */
    public String getPreviousCommand() {
        return getConsole().getCommandSource().getPreviousCommand();
    }

    /**
     * Sets name of next command to execute.
     * 
     * @param command command to set.
     */
    public void setNextCommand(String command) {
        this.nextCommand = command;
    }

    /**
     * Resets the next command to the application's previous command.
     */
    public void resetCommand() {
        // The next command falls back to whatever the application last ran, so the console returns
        // to the prior mode after this command.
        nextCommand = getApplication().getPreviousCommand();
    }

    /**
     * Resets to "idle" state.
     */
    public void resetToIdle() {
        // "idle" is the command name that the help listing also skips.
        nextCommand = "idle";
    }

    /**
     * Convenience method that parses a filepath relative to the current directory
     * of the ConsoleApplication.
     * 
     * @param s file path name.
     * @return parsed file path, or null if it could not be parsed.
     */
    public File parseFilePath(String s) {
        try {
            // eliminate quotes
            if (s.startsWith("\"")) {
                // Quotes are stripped only when the path both starts and ends with one, so "\"a
                // b\"" becomes "a b" while "\"a" is left as is.
                if (s.endsWith("\"")) {
                    s = s.substring(1);
                    s = s.substring(0, s.length() - 1);
                }
            }

            File file = null;
            // An empty path means the current directory itself.
            if (s.equals("")) {
                file = getApplication().getLastDirectory();
            } else if (s.startsWith(".")) {
                File base = getApplication().getLastDirectory();
                // Each leading "../" or "..\\" (three chars) or bare ".." (two chars) climbs one
                // parent. A leading "./" or ".\\" drops two chars, a bare "." is the base itself and
                // a name starting with a dot is kept. For example, "../x" under /a/b gives /a/x.
                while (s.startsWith(".")) {
                    if (s.startsWith("..\\") || s.startsWith("../")) {
                        s = s.substring(3, s.length());
                        // Past the root, getParentFile yields null and the File is then resolved
                        // relative to the working directory instead.
                        base = base.getParentFile();
                    } else if (s.startsWith("..")) {
                        s = s.substring(2, s.length());
                        base = base.getParentFile();
                    } else if (s.startsWith("./") || s.startsWith(".\\")) {
                        s = s.substring(2, s.length());
                    } else if (s.equals(".")) {
                        s = "";
                    } else {
                        break;
                    }
                }
                file = new File(base, s);
            } else if (s.startsWith(File.separator)) {
                // keep the drive prefix of the current directory if it has one
                File base = getApplication().getLastDirectory();
                if (base.toString().indexOf(":") != -1) {
                    // The first three characters of a base such as "C:\\work" give "C:\\", so an
                    // absolute path keeps the current drive.
                    file = new File(base.toString().substring(0, 3), s);
                } else {
                    file = new File(s);
                }
            } else {
                file = new File(getApplication().getLastDirectory(), s);
            }

            return file;
        } catch (RuntimeException e) {
            return null;
        }
    }
    
}

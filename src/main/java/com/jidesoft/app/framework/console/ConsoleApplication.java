package com.jidesoft.app.framework.console;

import com.jidesoft.app.framework.BasicDataModelFactory;
import com.jidesoft.app.framework.CommandString;
import com.jidesoft.app.framework.DataModel;
import com.jidesoft.app.framework.DataModelException;
import com.jidesoft.app.framework.DataModelFactory;
import com.jidesoft.app.framework.DataView;
import com.jidesoft.app.framework.DataViewFactory;
import com.jidesoft.app.framework.DesktopApplication;
import com.jidesoft.app.framework.Printer;
import com.jidesoft.app.framework.file.FileDataModelFactory;
import com.jidesoft.app.framework.file.FileFormatFileConverter;
import com.jidesoft.app.framework.file.FileSystemMediator;
import com.jidesoft.app.framework.file.TextFileFormat;
import com.jidesoft.converter.ObjectConverterManager;

import java.awt.print.PrinterException;
import java.io.File;
import java.util.Arrays;

/**
 * A DesktopApplication that is driven by console commands.
 */
public class ConsoleApplication extends DesktopApplication implements CommandSource {
    private String nextCommand;
    private String previousCommand;
    private CommandMap commandMap;
    private ConsoleView console;
    private FileSystemMediator fileSystemMediator;
    private DataModel focusedModel;
    private CommandString commandString;
    private ConsoleMessages messages;

    /**
     * Create a console application with the specified name.
     *
     * @param name the application name
     */
    public ConsoleApplication(String name) {
        // By default the console starts in the "idle" command.
        this(name, "idle", new FileDataModelFactory(), new ConsoleViewFactory());
    }

    /**
     * Create a console application that starts with the specified first command.
     *
     * @param name         the name of the application.
     * @param firstCommand the first command to execute.
     */
    public ConsoleApplication(String name, String firstCommand) {
        this(name, firstCommand, new FileDataModelFactory(), new ConsoleViewFactory());
    }

    /**
     * Create a console application that starts with the specified first command.
     *
     * @param name             the name of the application.
     * @param firstCommand     the first command to execute.
     * @param dataModelFactory the primary factory for data models.
     */
    public ConsoleApplication(String name, String firstCommand, DataModelFactory dataModelFactory) {
        // Factory order matters: the file factory comes first, then the given factory, and the
        // basic factory last as a fallback.
        super(name,
                new DataModelFactory[]{new FileDataModelFactory(), dataModelFactory, new BasicDataModelFactory()},
                new DataViewFactory[]{new ConsoleViewFactory()});
        configure(firstCommand);
    }

    /**
     * Create a console application that starts with the specified first command.
     *
     * @param name             the name of the application.
     * @param firstCommand     the first command to execute.
     * @param dataModelFactory the primary factory for data models.
     * @param dataViewFactory  used to create the console views
     */
    public ConsoleApplication(String name, String firstCommand, DataModelFactory dataModelFactory, ConsoleViewFactory dataViewFactory) {
        super(name,
                new DataModelFactory[]{new FileDataModelFactory(), dataModelFactory, new BasicDataModelFactory()},
                new DataViewFactory[]{dataViewFactory});
        configure(firstCommand);
    }


    /**
     * Create a console application that uses the specified default model class.
     *
     * @param name              the name of the application.
     * @param defaultModelClass the class of the data models created by default.
     */
    public ConsoleApplication(String name, Class<? extends DataModel> defaultModelClass) {
        super(name,
                new DataModelFactory[]{new FileDataModelFactory(), new BasicDataModelFactory(defaultModelClass)},
                new DataViewFactory[]{new ConsoleViewFactory()});
        configure("idle");
    }

    /**
     * Create a console application that uses the specified default model class and first command.
     *
     * @param name              the name of the application.
     * @param firstCommand      the first command to execute.
     * @param defaultModelClass the class of the data models created by default.
     */
    public ConsoleApplication(String name, String firstCommand, Class<? extends DataModel> defaultModelClass) {
        super(name,
                new DataModelFactory[]{new FileDataModelFactory(), new BasicDataModelFactory(defaultModelClass)},
                new DataViewFactory[]{new ConsoleViewFactory()});
        configure(firstCommand);
    }

    private void configure(String initialCommand) {
        setHelp(new ConsoleHelp(this));
        setAllowsMultipleOpens(false);
        // A null first command falls back to "idle".
        initialCommand = initialCommand != null ? initialCommand : "idle";
        nextCommand = initialCommand;
        previousCommand = "idle";
        // commandString is reused by setNextCommand to parse each new command string.
        commandString = new CommandString(nextCommand);
        // The command map must exist before any command is installed below.
        commandMap = new CommandMap(this, getActionMap());

        // Install the idle command
        getActionMap().put("idle", new IdleCommand());
        addCommandMapping("idle", "idle");

        // Install an about handler
        putCommand(AboutCommand.KEY, AboutCommand.KEY, new AboutCommand());
        // Install an exit command
        putCommand("exit", "exit", new ExitCommand());

        // Install a help handler
        putCommand("help", "help", new HelpCommand());

        // Make sure we have TextFile for reading plain text files
        DataModelFactory modelFactory = getDataModelFactory(FileDataModelFactory.class);
        // Constructors that skip the file factory still get one here, so plain text files can
        // always be read.
        if (modelFactory == null) {
            modelFactory = new FileDataModelFactory();
            addDataModelFactory(modelFactory);
        }
        ((FileDataModelFactory) modelFactory).addFileFormat(new TextFileFormat());

        // If no BasicDataModelFactory exists, add one.
        modelFactory = getDataModelFactory(BasicDataModelFactory.class);
        if (modelFactory == null) {
            addDataModelFactory(new BasicDataModelFactory());
        }

        installDefaultCommands();
        fileSystemMediator = new FileSystemMediator(null);
        messages = new ConsoleMessages();

        ObjectConverterManager.registerConverter(File.class, new FileFormatFileConverter(), getConverterContext());
        // Print errors are written to the console rather than thrown.
        getPrinter().setErrorHandler(new Printer.PrinterExceptionHandler() {
            public void handleException(PrinterException e) {
                // This looks up the console at the time of the error, so it follows focus changes.
                getConsole().write(e.getMessage());
            }
        });

    }

    /**
     * Installs the default commands like cd and dir.
     */
    public void installDefaultCommands() {
        // Install a directory command
        getActionMap().put("directory", new DirectoryCommand());
        // Both names run the same directory action.
        addCommandMapping("dir", "directory");
        addCommandMapping("ls", "directory");

        putCommand("cd", ChangeDirectoryCommand.KEY, new ChangeDirectoryCommand());
        putCommand("open", "openData", new OpenCommand());
        putCommand("close", CloseCommand.KEY, new CloseCommand());
        putCommand("new", "newData", new NewCommand());
        putCommand("save", "saveData", new SaveCommand());
        putCommand("print", "printData", new PrintCommand());

        putCommand("display", "displayData", new DisplayCommand());
        putCommand("select", "selectData", new SelectCommand());
    }

    /**
     * Removes the default commands from the command map.
     */
    public void uninstallDefaultCommands() {
        // Only the "directory" action is removed from the actionMap here; the "dir" and "ls" names
        // are taken off through removeCommandMapping.
        getActionMap().remove("directory");
        removeCommandMapping("dir");
        removeCommandMapping("ls");

        removeCommand("cd");
        removeCommand("open");
        removeCommand("close");
        removeCommand("new");
        removeCommand("save");
        removeCommand("print");
        removeCommand("display");
        removeCommand("select");
        // skip exit
    }

    public void run(String args[]) {
        // At least one data model factory is required before running.
        if (getDataModelFactories().length == 0) {
            throw new IllegalStateException("At least one DataModelFactory is required.");
        }
        super.run(args);

        try {
            File[] files = FileDataModelFactory.getCommandLineFiles(this, true);
            if (files.length > 0) {
                for (File file : files) {
                    openData(file);
                    // With multiple opens off, which is the default set in configure, only the
                    // first command-line file is opened.
                    if (!isAllowsMultipleOpens()) break;
                }
            }
            else if (files.length == 0) {
                // If no files are given, an empty model is created so there is always a focused
                // console.
                newData(null);
            }
            // This loop runs until the console becomes null, reading and showing the focused model
            // each pass. Any exception ends the run and is only logged.
            while (console != null) {
                console.updateModel(getFocusedModel());
                console.updateView(getFocusedModel());
            }
        } catch (Exception e) {
            logError("Exception running ConsoleApplication", e);
        }
    }

    /**
     * Add a command mapping
     *
     * @param commandName the command name
     * @param actionName  the action name the command maps to.
     * @see #addCommand
     * @see #putCommand
     */
    public void addCommandMapping(String commandName, String actionName) {
        commandMap.addCommandMapping(commandName, actionName);
    }

    /**
     * Remove a command mapping. If the removed mapping pointed to the current command then the command will
     * be reset to idle.
     *
     * @param commandName the command name
     * @see #addCommandMapping
     */
    public void removeCommandMapping(String commandName) {
        // This goes through removeCommand, so the next command is reset to idle when the mapping
        // removed was the current one.
        commandMap.removeCommand(commandName);
    }

    /**
     * Add the specified command, storing it in the action map under the command name and mapping the command name to
     * itself.
     *
     * @param commandName the command name
     * @param command     the command/action
     * @see #addCommand
     */
    public void putCommand(String commandName, ConsoleCommand command) {
        commandMap.putCommand(commandName, command);
    }

    /**
     * Add the specified command using the specified action name and command name.
     *
     * @param commandName the name the user will type to access the command
     * @param actionName  the name of the action assigned to the command.
     * @param command     the console command to add.
     * @see #putCommand
     */
    public void putCommand(String commandName, String actionName, ConsoleCommand command) {
        commandMap.addCommand(commandName, actionName, command);
    }

    /**
     * Get the command for the specified command name.
     *
     * @param command the command name
     * @return the console command. Null if not found.
     */
    public ConsoleCommand getCommand(String command) {
        return commandMap.getConsoleCommand(command);
    }

    /**
     * Remove the mapping from the specified command name to its action name. If the mapping pointed to the current
     * command then the command will be reset to idle.
     *
     * @param commandName the commandName.
     * @see #addCommand
     * @see #putCommand
     */
    public void removeCommand(String commandName) {
        commandMap.removeCommand(commandName);
    }

    /**
     * Gets the string representing the commands to execute next.
     *
     * @return the nextCommand
     */
    public String getNextCommand() {
        return nextCommand;
    }

    /**
     * Sets the next command to the specified command. If an actual command matches the first command in the string that
     * command will be set. If the first command in the string does not match a command, nothing changes.
     *
     * @param command the command
     */
    public void setNextCommand(String command) {
        if (command != null) {
            // The string is parsed before it is accepted, but only its first command is checked
            // against the map.
            commandString.parseCommands(command);
            // An unknown first command is ignored, and both the next and previous commands stay as
            // they were.
            if (commandMap.getConsoleCommand(commandString.get(0)) == null) {
                // Bad command (IE a command we don't know about)
                return;
            }
            // The old next command becomes the previous command. Example: if "idle" is current and
            // "open a.txt" is set, then previous is "idle" and next is "open a.txt".
            previousCommand = nextCommand;
            nextCommand = command;
        }
    }

    /**
     * Gets the previous command executed.
     *
     * @return the previous command
     */
    public String getPreviousCommand() {
        return previousCommand;
    }

    /**
     * Gets the command map.
     *
     * @return the command map.
     */
    public CommandMap getCommandMap() {
        return commandMap;
    }

    /**
     * Clear out the command string, meaning the {@link ConsoleView} only has one command to process (return to idle).
     */
    public void resetToIdle() {
        // Both the previous and next commands are reset, so no history is kept.
        previousCommand = "idle";
        nextCommand = "idle";
    }

    /**
     * Add a ConsoleViewListener.
     *
     * @param listener the listener to add
     */
    public void addConsoleViewListener(ConsoleViewListener listener) {
        getListenerSupport().add(ConsoleViewListener.class, listener);
    }

    /**
     * Remove a ConsoleViewListener.
     *
     * @param listener the listener to remove
     */
    public void removeConsoleViewListener(ConsoleViewListener listener) {
        getListenerSupport().remove(ConsoleViewListener.class, listener);
    }

    /**
     * Gets all of the currently registered ConsoleViewListeners.
     *
     * @return an array of ConsoleViewListeners
     * @see #addConsoleViewListener
     */
    public ConsoleViewListener[] getConsoleDataViewListeners() {
        // This copies the listeners, so listeners can be added or removed while an event is being
        // sent.
        return Arrays.asList(
                getListenerSupport().getListeners(ConsoleViewListener.class)).toArray(new ConsoleViewListener[0]);
    }

    protected boolean initRun() {
        return true;
    }

    protected boolean initExit() {
        // Exit stops at the first model that does not close or that fails with an exception;
        // models closed before that one stay closed.
        for (DataModel model : getPrimaryDataModels()) {
            try {
                closeData(model);
                if (!model.isClosed()) {
                    return false;
                }
            }
            catch (DataModelException e1) {
                return false;
            }

        }
        return true;
    }

    /**
     * @return the focused model
     */
    public DataModel getFocusedModel() {
        return focusedModel;
    }

    /**
     * Set the focused model.
     *
     * @param model the model
     */
    public void setFocusedModel(DataModel model) {
        // A null model is ignored, so focus cannot be cleared this way.
        if (model == null) return;
        if (console != null) {
            ConsoleViewListener[] listeners = getConsoleDataViewListeners();
            // Listeners are told about the old console and model before both are replaced.
            ConsoleEvent event = new ConsoleEvent(console, focusedModel);
            for (ConsoleViewListener listener : listeners) {
                listener.consoleDeactivated(event);
            }
        }

        focusedModel = model;
        // This may set the console to null if the model has no ConsoleView.
        console = (ConsoleView) getDataView(model);

        if (fileSystemMediator != null) {
            // The mediator reports validation through the newly focused console, which may be
            // null.
            fileSystemMediator.setValidationHandler(console);
        }
        if (console != null) {
            ConsoleViewListener[] listeners = getConsoleDataViewListeners();
            ConsoleEvent event = new ConsoleEvent(console, focusedModel);
            for (ConsoleViewListener listener : listeners) {
                listener.consoleActivated(event);
            }
        }
    }

    public ConsoleView getConsole() {
        return console;
    }

    protected void installDataView(DataView dataView, DataModel dataModel) {
        if (!(dataView instanceof ConsoleView)) {
            throw new IllegalArgumentException("DataView must be a ConsoleView.");
        }
        // This has to be read before setFocusedModel assigns the console, because it decides
        // whether this is the first view.
        boolean firstModel = console == null;
        dataView.init(this);
        setFocusedModel(dataModel);
        if (firstModel) {
            try {
                // The about output is shown only for the first view installed.
                showAboutOutput();
                dataView.updateView(dataModel);
            } catch (DataModelException e) {
                logError("Exception installing DataView", e);
            }
        }
    }

    protected void uninstallDataView(DataView dataView, DataModel dataModel) {
        // This only detaches the mediator's validation handler; the console and focused model stay
        // as they are.
        if (fileSystemMediator == null) return;
        fileSystemMediator.setValidationHandler(null);
    }

    /**
     * Gets the fileSystemMediator attribute.
     *
     * @return Returns the value of fileSystemMediator.
     */
    public FileSystemMediator getFileSystemMediator() {
        return fileSystemMediator;
    }

    /**
     * @param fileSystemMediator the fileSystemMediator to set
     */
    public void setFileSystemMediator(FileSystemMediator fileSystemMediator) {
        this.fileSystemMediator = fileSystemMediator;
        // The argument must not be null, because it is used straight away.
        fileSystemMediator.setValidationHandler(getConsole());
    }

    private void showAboutOutput() {
        if (console == null) return;
        try {
            // Prints the about command's output to the console.
            console.handleOutput(AboutCommand.KEY);
        } catch (DataModelException e) {
            // ignored, the about output is optional
        }
    }

    /**
     * @return the messages
     */
    public ConsoleMessages getMessages() {
        return messages;
    }

    /**
     * @param messages the messages to set
     */
    public void setMessages(ConsoleMessages messages) {
        this.messages = messages;
    }
}

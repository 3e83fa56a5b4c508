package com.jidesoft.app.framework.console;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

import javax.swing.Action;
import javax.swing.ActionMap;

/**
 * Contains mapping from command names to command action names and a mapping of action names to ConsoleCommand objects. A command name is the name that is entered by a user. An action name is the key the command is stored under in the
 * action map.
 */
public class CommandMap {
    private ActionMap actionMap;

    private Map<String, String> mappings;
    private CommandSource source;

    /**
     * Create a command map.
     *
     * @param source    the command source
     * @param actionMap the action map.
     */
    public CommandMap(CommandSource source, ActionMap actionMap) {
        // Insertion order is kept so listings show commands in the order they were registered, and
        // the map is synchronized for use across threads.
        mappings = Collections.synchronizedMap(new LinkedHashMap<String, String>());
        this.actionMap = actionMap;
        this.source = source;
    }

    /**
     * Get the command for the specified command name.
     *
     * @param command the command name
     * @return the console command. Null if not found.
     */
    public ConsoleCommand getConsoleCommand(String command) {
        // A null command name always yields null rather than a lookup failure.
        if (command == null) return null;
        String actionName = mappings.get(command);
        if (actionName == null) return null;
        Action action = getActionMap().get(actionName);
        // An action stored under the name that is not a ConsoleCommand is treated as not found.
        if (!(action instanceof ConsoleCommand)) return null;
        return (ConsoleCommand) action;
    }

    /**
     * Gets the actionMap attribute.
     *
     * @return Returns the value of actionMap.
     */
    public ActionMap getActionMap() {
        return actionMap;
    }

    /**
     * Gets a copy of the command mappings.
     *
     * @return the mappings
     */
    public Map<String, String> getCommandMappings() {
        // This is a snapshot, so changing it does not affect the registered mappings.
        return new LinkedHashMap<String, String>(mappings);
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
        if (commandName == null)
            throw new IllegalArgumentException("the commandName cannot be null.");
        if (actionName == null)
            throw new IllegalArgumentException("The actionName name cannot be null.");
        // A repeated command name replaces its earlier mapping.
        mappings.put(commandName, actionName);
    }

    /**
     * Remove a command mapping. If the removed mapping pointed to the current command then the command will
     * be reset to idle.
     *
     * @param commandName the command name
     * @see #addCommandMapping
     */
    public void removemapping(String commandName) {
        // The current command is looked up before the mapping is removed, because afterwards it
        // could no longer be resolved by name.
        ConsoleCommand command = getConsoleCommand(source.getNextCommand());
        // If the name was not mapped, the lookup uses a null key; that is compared with the
        // current command, which is null when the next command cannot be resolved.
        if ((ConsoleCommand) getActionMap().get(mappings.remove(commandName)) == command) {
            source.resetToIdle();
        }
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
        // Both arguments are required.
        if (commandName == null) throw new IllegalArgumentException("commandName name cannot be null.");
        if (command == null) throw new IllegalArgumentException("ConsoleCommand name cannot be null.");
        // Only the actionMap entry is replaced; any other names mapped to the same action keep
        // pointing at the new command.
        getActionMap().put(commandName, command);
        mappings.put(commandName, commandName);
    }

    /**
     * Add the specified command using the specified action name and command name.
     *
     * @param commandName the name the user will type to access the command
     * @param actionName  the name of the action assigned to the command.
     * @param command     the console command to add.
     * @see #putCommand
     */
    public void addCommand(String commandName, String actionName, ConsoleCommand command) {
        if (commandName == null) throw new IllegalArgumentException("commandName name cannot be null.");
        if (actionName == null) throw new IllegalArgumentException("actionName name cannot be null.");
        if (command == null) throw new IllegalArgumentException("command cannot be null.");
        // Several command names may share one action name, for example "dir" and "ls" both map to
        // "directory".
        getActionMap().put(actionName, command);
        mappings.put(commandName, actionName);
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
        // The current command must be resolved before the mapping disappears.
        ConsoleCommand command = getConsoleCommand(source.getNextCommand());
        String actionName = mappings.remove(commandName);
        // Only the name mapping is removed; the action stays in the action map.
        if (actionName != null && getActionMap().get(actionName) == command) {
            source.resetToIdle();
        }
    }

}

package com.jidesoft.app.framework.console;

/**
 * Provides the context for logic dealing with retrieving the next command and selecting the next command. ConsoleCommand
 * objects use the source for access to command strings.
 */
public interface CommandSource {
    /**
     * Gets the string representing the commands to execute next.
     *
     * @return the nextCommand
     */
    String getNextCommand();

    /**
     * Tell the object that an input command was just read so that it can set the next command after this one is
     * executed.
     *
     * @param command the next command
     */
    void setNextCommand(String command);

    /**
     * Gets the previous command executed.
     *
     * @return the previous command
     */
    String getPreviousCommand();

    /**
     * Clear out the command string, meaning the {@link ConsoleView} only has one command to process (return to idle).
     */
    void resetToIdle();

    /**
     * Get the command map. This can be used to find commands.
     *
     * @return the command map.
     */
    CommandMap getCommandMap();
}

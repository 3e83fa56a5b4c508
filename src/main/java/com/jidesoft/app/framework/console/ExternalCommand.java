/*
 * Runs an operating-system process whose command line is the configured externalCommand, the
 * command's arguments, or both joined by a space. Two reader threads copy the process's standard
 * output and error streams to the console, line by line, while echo is true. actionPerformed
 * blocks until the process exits and stores its exit code. On any exception it writes a failure
 * message and destroys the process. Afterwards it returns to idle only when no next command is
 * set; the constructors default that to "idle".
 */
package com.jidesoft.app.framework.console;

import com.jidesoft.app.framework.CommandString;
import com.jidesoft.app.framework.Resources;

import java.awt.event.ActionEvent;
import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

/**
 * This command executes an external process, displays the output of the external process to the console, and/or
 * executes another command
 * when the process is complete.  See the "nextCommand" property.
 */
public class ExternalCommand extends ConsoleCommand {
    private static final long serialVersionUID = 3257854272497267255L;
    private String externalCommand;
    private boolean echo;
    /**
     * Reset to 0 at the start of each run. It holds the value from waitFor, so it stays 0 if the
     * run fails before the process exits.
     */
    private int exitCode;

    public ExternalCommand(String externalCommand, String nextCommand, boolean echo) {
        this.externalCommand = externalCommand;
        this.echo = echo;
        setNextCommand(nextCommand);
        setHelp(Resources.getInstance(ConsoleApplication.class, "resources").getString("Console.help.externalCommand"));
    }

    public ExternalCommand(String externalCommand, String nextCommand) {
        this(externalCommand, nextCommand, true);
        // Sets the same help text that the delegated constructor already set.
        setHelp(Resources.getInstance(ConsoleApplication.class, "resources").getString("Console.help.externalCommand"));
    }

    public ExternalCommand(String externalCommand) {
        // "idle" matches IdleCommand.KEY, so the console goes back to its prompt after the process
        // finishes.
        this(externalCommand, "idle", true);
    }

    public ExternalCommand() {
        this(null, "idle", true);
    }

    @Override
    public void actionPerformed(ActionEvent evt) {
        Process process = null;
        exitCode = 0;

        ConsoleView cv = getConsole();
        try {
            String commandLine = externalCommand;
            CommandString args = getArguments(evt);
            // With externalCommand "ls" and arguments "-l", the command line is "ls -l". If
            // externalCommand is null or empty, the arguments alone are used. If both are missing,
            // exec below throws and the catch block reports the failure.
            if (commandLine == null || commandLine.equals("")) {
                if (args != null) {
                    commandLine = args.toString();
                }
            }
            else if (args != null) {
                commandLine += " " + args.toString();
            }
            // Runtime.exec splits this string on whitespace, so quoted arguments are not kept
            // together.
            process = Runtime.getRuntime().exec(commandLine);
            StreamReaderThread inputReader = new StreamReaderThread(process.getInputStream(), cv);
            StreamReaderThread errorReader = new StreamReaderThread(process.getErrorStream(), cv);

            // Both streams are drained at the same time, so the process is not held up by a full
            // output pipe while waitFor blocks.
            inputReader.start();
            errorReader.start();

            exitCode = process.waitFor();
            // Polls every 10 ms until at least one reader has reached the end of its stream.
            while (true) {
                if (inputReader.finished || errorReader.finished) {
                    break;
                }
                Thread.sleep(10);
            }
        }
        catch (Exception e) {
            // The message shows the configured externalCommand, not the full command line that was
            // run.
            cv.writeLine("ExternalCommand Failed: " + externalCommand + ". " + e.toString());
            if (process != null) {
                process.destroy();
            }
        }
        finally {
            // When a next command is set, it is left for the framework to run.
            if (getNextCommand() == null) {
                resetToIdle();
            }
        }
    }

    /**
     * Reads one stream until it ends and writes each line to the console when echo is on; lines
     * are still read and dropped when echo is off. finished is set after the end of the stream or
     * after an IOException.
     */
    private class StreamReaderThread extends Thread {
        InputStream is;
        ConsoleView cv;
        boolean finished;

        StreamReaderThread(InputStream is, ConsoleView consoleView) {
            this.is = is;
            this.cv = consoleView;
        }

        @Override
        public void run() {
            try {
                InputStreamReader isr = new InputStreamReader(is);
                BufferedReader br = new BufferedReader(isr);
                String line = null;
                while ((line = br.readLine()) != null) {
                    // echo is checked for each line, so changing it during a run takes effect for
                    // the lines that follow.
                    if (echo) {
                        cv.writeLine(line);
                    }
                }
            }
            catch (IOException ioe) {
                ioe.printStackTrace();
            }

            finished = true;
        }
    }

    public boolean isEcho() {
        return echo;
    }

    public void setEcho(boolean echo) {
        this.echo = echo;
    }

    public int getExitCode() {
        return exitCode;
    }

    public void setExitCode(int exitCode) {
        this.exitCode = exitCode;
    }

    /**
     * Rejects null but accepts an empty string, which makes actionPerformed use the arguments
     * alone.
     */
    public void setExternalCommand(String cmd) {
        if (cmd == null) {
            throw new IllegalArgumentException("externalCommand cannot be empty.");
        }
        this.externalCommand = cmd;
    }

    /**
     * Returns the configured externalCommand.
     */
    public String setExternalCommand() {
        return externalCommand;
    }
}

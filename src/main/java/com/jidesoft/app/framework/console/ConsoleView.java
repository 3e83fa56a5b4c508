package com.jidesoft.app.framework.console;

import com.jidesoft.app.framework.CommandString;
import com.jidesoft.app.framework.DataModel;
import com.jidesoft.app.framework.DataModelException;
import com.jidesoft.app.framework.DataView;
import com.jidesoft.app.framework.DesktopApplication;
import com.jidesoft.app.framework.JDAFConstants;
import com.jidesoft.app.framework.ObjectFormat;
import com.jidesoft.app.framework.PrintSource;
import com.jidesoft.app.framework.Resources;
import com.jidesoft.app.framework.file.FileDataModel;
import com.jidesoft.app.framework.file.FileDataModelFactory;
import com.jidesoft.app.framework.file.FileSystemResponseHandler;
import com.jidesoft.converter.ConverterContext;
import com.jidesoft.converter.ConverterContextSupport;
import com.jidesoft.converter.ObjectConverter;
import com.jidesoft.converter.ObjectConverterManager;
import com.jidesoft.utils.SystemInfo;

import java.awt.event.ActionEvent;
import java.awt.print.Pageable;
import java.io.BufferedReader;
import java.io.File;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import javax.swing.table.TableModel;

public class ConsoleView implements DataView, PrintSource, FileSystemResponseHandler,
JDAFConstants, ConverterContextSupport {

   /**
    * Each list is a comma-separated resource value split on commas. Entries are compared exactly,
    * so spaces around the commas become part of a code.
    */
   public static String[] YES_CODES    =
         Resources.getString(ConsoleView.class, "ConsoleView.Yes", "resources", null).split(",");
   public static String[] NO_CODES     =
         Resources.getString(ConsoleView.class, "ConsoleView.No", "resources", null).split(",");
   public static String[] CANCEL_CODES =
         Resources.getString(ConsoleView.class, "ConsoleView.Cancel", "resources", null).split(",");

   public static String OK_CANCEL_HINT     =
         Resources.getString(ConsoleView.class, "ConsoleView.OKCancelHint", "resources", null);
   public static String YES_NO_HINT        =
         Resources.getString(ConsoleView.class, "ConsoleView.YesNoHint", "resources", null);
   public static String YES_NO_CANCEL_HINT =
         Resources.getString(ConsoleView.class, "ConsoleView.YesNoCancelHint", "resources", null);

   private ConsoleApplication application;
   private CommandSource commandSource;
   private ConverterContext converterContext;
   private CommandString commandString;
   private Pageable pageable;
   private BufferedReader reader;
   private PrintStream out;
   private List<ConsoleFilter> consoleFilters;
   private int charactersPerLine;
   private int columnSpacing;
   private boolean lineOpen;
   private boolean useConvertersOnOutput;
   private boolean updating;

   /**
    * Creates a new ConsoleView connected to the System.in InputStream
    * and the System.out PrintStream.
    */
   public ConsoleView() {
      // The delegated constructor already sets these widths, so setting them again here has no
      // further effect.
      this(System.in, System.out);
      charactersPerLine = 79;
      columnSpacing = 8;
   }

   /**
    * Creates a new ConsoleView.
    *
    * @param in  the input stream to read from
    * @param out the output stream to write to
    */
   public ConsoleView(InputStream in, PrintStream out) {
      setInputStream(in);
      setOutputStream(out);
      commandString = new CommandString("");
      useConvertersOnOutput = true;
      // The list is synchronized so that filters can be added from other threads. The filtering
      // loops still iterate over an array snapshot.
      consoleFilters = Collections.synchronizedList(new ArrayList<ConsoleFilter>());
      charactersPerLine = 79;
      columnSpacing = 8;
   }

   /**
    * Sets the input stream for the console.
    * <p> The {@link #readInput()}, {@link #readChar()}, {@link #readInt()},
    * {@link #readLong()}, {@link #readDouble()}, etc., methods all use this
    * stream to read input therefore this method allows the input stream
    * to be changed.
    * <p> This method is called in {@link #ConsoleView(InputStream,PrintStream)}
    * to setup the input stream.
    *
    * @param in the new input stream
    */
   public void setInputStream(InputStream in) {
      reader = new BufferedReader(new InputStreamReader(in));
   }

   /**
    * Sets the output stream for the console.
    * <p> The {@link #write(Object)}, {@link #writeLine(Object)}, etc., methods
    * all use this stream for writing therefore this method allows the output
    * stream to be changed if desired (such as to a log file or JTextArea).
    * <p> This method is called in {@link #ConsoleView(InputStream,PrintStream)}
    * to setup the default output stream.
    *
    * @param out the new output stream
    */
   public void setOutputStream(PrintStream out) {
      this.out = out;
   }

   /**
    * Gets the current CommandSource set on this ConsoleView.
    *
    * @return the CommandSource of this console view
    */
   public CommandSource getCommandSource() {
      return commandSource;
   }

   /**
    * Sets the current CommandSource for this ConsoleView.
    *
    * @param commandSource the new CommandSource
    */
   public void setCommandSource(CommandSource commandSource) {
      this.commandSource = commandSource;
   }

   /**
    * Gets the ConsoleApplication associated with this ConsoleView.
    *
    * @return the ConsoleApplication
    */
   public ConsoleApplication getApplication() {
      return application;
   }

   /**
    * Returns this ConsoleView object.
    *
    * @return this ConsoleView
    */
   public Object getViewComponent() {
      return this;
   }

   /**
    * Initializes this ConsoleView with the specified desktop application.
    * If the application is also a CommandSource it becomes the command
    * source of this view.
    *
    * @param application the desktop application
    */
   public void init(DesktopApplication application) {
      // The application must be a ConsoleApplication, or this cast throws. When it is also a
      // CommandSource, it replaces any command source set earlier.
      this.application = (ConsoleApplication) application;
      if (application instanceof CommandSource) {
         commandSource = (CommandSource) application;
      }
   }

   /**
    * Adds the specified console filter to this ConsoleView.
    *
    * @param filter the console filter to add
    */
   public void addConsoleFilter(ConsoleFilter filter) {
      addConsoleFilter(consoleFilters.size(), filter);
   }

   /**
    * Adds the specified console filter to this ConsoleView at
    * the specified index.
    *
    * @param index the index to add the filter to
    * @param filter the console filter to add
    */
   public void addConsoleFilter(int index, ConsoleFilter filter) {
      // Duplicates are ignored, so each filter appears at most once, in the position where it was
      // first added.
      if (consoleFilters.contains(filter)) {
         return;
      }
      consoleFilters.add(index, filter);
   }

   /**
    * Removes the specified console filter from this ConsoleView.
    *
    * @param filter the console filter to remove
    */
   public void removeConsoleFilter(ConsoleFilter filter) {
      consoleFilters.remove(filter);
   }

   /**
    * Returns the filters associated with this ConsoleView.  The
    * filters are returned in the order they will apply them to
    * the input -- from smaller index to larger.
    *
    * @return the console filters
    */
   public ConsoleFilter[] getConsoleFilters() {
      return consoleFilters.toArray(new ConsoleFilter[consoleFilters.size()]);
   }

   /**
    * Instructs this ConsoleView to update the specified DataModel
    * with new command input from the CommandSource.
    *
    * @param model the DataModel to update
    */
   public void updateModel(DataModel model) throws DataModelException {
      // This view needs a command source
      if (commandSource == null) {
         throw new IllegalStateException("ConsoleView requires a " +
         "CommandSource.");
      }

      // This guard stops re-entry. The command run here can itself read input and trigger another
      // model or view update; that nested call returns immediately instead of consuming the next
      // command. The flag is cleared in finally, so an exception does not leave the view stuck.
      if (updating) {
         return;
      }
      try {
         updating = true;
         String command = commandSource.getNextCommand();
         handleInput(command);
      } finally {
         updating = false;
      }

   }

   /**
    * Instructs this ConsoleView to update the specified DataModel
    * with new command output from the CommandSource.
    *
    * @param model the DataModel
    */
   public void updateView(DataModel model) throws DataModelException {      // This view needs a command source
      if (commandSource == null) {
         throw new IllegalStateException("ConsoleView requires a " +
         "CommandSource.");
      }

      // This uses the same re-entry guard as updateModel. The two updates share the single flag,
      // so neither can run while the other is in progress.
      if (updating) {
         return;
      }
      try {
         updating = true;
         String command = commandSource.getNextCommand();
         handleOutput(command);
      } finally {
         updating = false;
      }
   }

   /**
    * Handles any necessary console output for the specified command.
    * <p/>
    * <p> This method parses the command, looks up the matching console
    * command and writes its prompt to the ConsoleView.
    *
    * @param command the command to handle output for
    */
   public void handleOutput(String command) throws DataModelException {
      // This view needs a command source
      if (commandSource == null) {
         throw new IllegalStateException("ConsoleView requires a " +
         "CommandSource.");
      }

      if (command == null) {
         return;
      }

      if (!application.isRunning()) {
         return;
      }

      // The shared commandString is reparsed on every call. Any CommandString previously returned
      // by readInput is overwritten as a result.
      commandString.parseCommands(command);
      ConsoleCommand cc = commandSource.getCommandMap().getConsoleCommand(commandString.get(0));
      if (cc == null) {
         cc = commandSource.getCommandMap().getConsoleCommand("idle");
      }

      if (cc == null) {
         return;
      }

      String prompt = cc.getPrompt();
      if (prompt != null) {
         // Commands that want a new line get the prompt on a line of its own. Otherwise the prompt
         // stays open so input is typed after it.
         if (cc.isUseNewLine()) {
            writeLine(prompt);
            return;
         }
         write(prompt);
      }
   }

   /**
    * Handles input for the specified command.
    * <p/>
    * <p> This method is responsible for parsing the command, invoking the
    * matching console command and selecting the next command.
    *
    * @param command the command to parse
    */
   public boolean handleInput(String command) {
      // This view needs a command source
      if (commandSource == null) {
         throw new IllegalStateException("ConsoleView requires a " +
         "CommandSource.");
      }

      if (command == null) {
         return false;
      }

      commandString.parseCommands(command);
      String commandName = commandString.get(0);
      ConsoleCommand cc = commandSource.getCommandMap().getConsoleCommand(commandName);
      boolean ret = false;

      if (cc != null) {
         try {
            cc.actionPerformed(new ActionEvent(application,
            ActionEvent.ACTION_FIRST,
            command));
            String nextCommand = cc.getNextCommand();
            // With no explicit next command, the command stays current only if it is repeatable.
            // An explicit next command is taken when it names a different command, or when it
            // names this one and the command is repeatable.
            if (nextCommand == null ? cc.isRepeatable() :
               !nextCommand.equals(commandName) || cc.isRepeatable()) {
               commandSource.setNextCommand(cc.getNextCommand());
            } else if (getApplication().getNextCommand().equals(commandName)) {
               // A non-repeatable command that would run again returns to idle
               commandSource.setNextCommand("idle");
            }
            ret = true;
         } catch (Exception e) {
            commandSource.setNextCommand("idle");
            ret = false;
         }
      } else {
         // An unknown command name also falls back to idle, so the loop always has a command to
         // continue with.
         commandSource.setNextCommand("idle");
      }

      return ret;
   }

   /**
    * Allows the ConsoleView to setup any ConsoleFilter objects that
    * were registered with the view to setup their input prior to execution
    * of the input method.
    *
    * @param input the provided input
    * @return the modified input
    * @see #filterOutput
    */
   protected String filterInput(String input) {
      // Filters run in list order, and each one sees the previous filter's result. A null result
      // becomes an empty string, so later filters and the caller never see null.
      String out, nextCommand = commandSource.getNextCommand();
      ConsoleFilter[] filters = getConsoleFilters();

      for (ConsoleFilter filter : filters) {
         out = filter.filterInput(input, nextCommand);
         input = (out != null) ? out : "";
      }

      return input;
   }

   /**
    * Allows the ConsoleView to setup any ConsoleFilter objects that
    * were registered with the view to format their output prior to
    * printing in the output method.
    *
    * @param output the provided output
    * @return the modified output
    * @see #filterInput
    */
   protected String filterOutput(String output) {
      String out, nextCommand = commandSource.getNextCommand();
      ConsoleFilter[] filters = getConsoleFilters();

      for (ConsoleFilter filter : filters) {
         // Each filter is told whether output starts at the beginning of a line. This lets it add
         // prefixes such as a prompt marker only at line starts.
         out = filter.filterOutput(output, nextCommand, !lineOpen);
         output = (out != null) ? out : "";
      }

      return output;
   }

   /**
    * Gets the current ConverterContext set on this ConsoleView.
    *
    * @return the converter context
    */
   public ConverterContext getConverterContext() {
      return converterContext;
   }

   /**
    * Sets the current ConverterContext set on this ConsoleView.
    * <p> JIDE converter contexts dictate how different kinds of objects
    * are converted to Strings when writing and from Strings when
    * reading.
    *
    * @param converterContext the new converter context
    */
   public void setConverterContext(ConverterContext converterContext) {
      this.converterContext = converterContext;
      commandString.setConverterContext(converterContext);
   }

   /**
    * Checks if this ConsoleView is configured to use converters during
    * the {@link #write} and {@link #writeLine} operations.
    *
    * @return true if using converters for output; false otherwise
    */
   public boolean isUseConvertersOnOutput() {
      return useConvertersOnOutput;
   }

   /**
    * Sets whether this ConsoleView will use converters during the {@link #write}
    * and {@link #writeLine} operations.  Using converters is typically
    * the desired behavior but it can be cumbersome or problematic.
    * <p> By default this value is <code>true</code>.
    *
    * @param selected true to use converters; false otherwise
    * @see #isUseConvertersOnOutput
    */
   public void setUseConvertersOnOutput(boolean selected) {
      useConvertersOnOutput = selected;
   }

   /**
    * Converts the given value to a String.  Uses converter if
    * {@link #isUseConvertersOnOutput()} is true.
    *
    * @param obj the object to convert
    * @return the converted object String
    */
   protected String convertToString(Object obj) {
      // Null is treated as empty text here, whereas write and writeLine ignore a null argument
      // entirely.
      if (obj == null) {
         return "";
      }

      String valueString;
      if (useConvertersOnOutput) {
         // Strings bypass converter lookup so that they are printed unchanged.
         if (obj instanceof String) {
            return (String) obj;
         }

         ObjectConverter converter = ObjectConverterManager.getConverter(
               obj.getClass(), converterContext);
         if (converter == null) {
            valueString = obj.toString();
         } else {
            // A converter may exist for a type and still refuse a particular value. In that case
            // the value falls back to toString.
            if (converter.supportToString(obj, converterContext)) {
               valueString = converter.toString(obj, converterContext);
            } else {
               valueString = obj.toString();
            }
         }
      } else {
         valueString = obj.toString();
      }

      return valueString;
   }

   public void write(Object obj) {
      if (obj == null) {
         return;
      }

      String[] lines;
      if (useConvertersOnOutput) {
         // Converter output is split so that each physical line passes through the filters and
         // line-state tracking on its own.
         lines = convertToString(obj).split("\n");
      } else {
         lines = obj.toString().split("\n");
      }

      // Single-line output is printed without a line break and leaves the line open. Multi-line
      // text ends every piece, including the last one, with a line break.
      if (lines.length == 1) {
         out.print(filterOutput(lines[0]));
         lineOpen = true;
         return;
      }

      for (String line : lines) {
         out.println(filterOutput(line));
         updateLineState();
      }
   }

   /**
    * Updates the internal state for line break output.
    */
   private void updateLineState() {
      lineOpen = false;
      String filtered = filterOutput("");
      out.print(filtered);
      lineOpen = (filtered.length() > 0);
   }

   public void write(String format, Object o) {
      if (format == null) {
         return;
      }

      String out = format;
      if (o == null) {
         // Nothing to format
      } else if (o.getClass().isArray()) {
         if (useConvertersOnOutput) {
            String[] cv = new String[((Object[]) o).length];
            for (int i = 0; i < ((Object[]) o).length; i++) {
               cv[i] = convertToString(((Object[]) o)[i]);
            }
            o = cv;
         }
         out = MessageFormat.format(format, (Object[]) o);
      } else {
         // A single non-array argument is formatted by ObjectFormat, not MessageFormat.
         out = ObjectFormat.format(format, o);
      }
      write(out);
   }

   public void writeLine(Object o) {
      if (o == null) {
         return;
      }

      String[] lines;
      if (useConvertersOnOutput) {
         lines = convertToString(o).split("\n");
      } else {
         lines = o.toString().split("\n");
      }

      for (String line : lines) {
         out.println(filterOutput(line));
         updateLineState();
      }
   }

   public void writeLine(String format, Object o) {
      if (format == null) {
         return;
      }

      String out = format;
      if (o == null) {
         // Nothing to format
      } else if (o.getClass().isArray()) {
         if (useConvertersOnOutput) {
            String[] cv = new String[((Object[]) o).length];
            for (int i = 0; i < ((Object[]) o).length; i++) {
               cv[i] = convertToString(((Object[]) o)[i]);
            }
            o = cv;
         }
         out = MessageFormat.format(format, (Object[]) o);
      } else {
         out = ObjectFormat.format(format, o);
      }
      writeLine(out);
   }

   /**
    * Writes a TableModel directly to this ConsoleView.
    * <p> This method will write the entire TableModel to the console.
    * The formatting options may contain "colspacing" (Integer) and
    * "showheader" (Boolean).
    *
    * @param dataModel the TableModel to write
    * @param formattingOptions the formatting options
    */
   public void writeTable(TableModel dataModel, Map<String, Object> formattingOptions) {
      // Handle options
      int columnSpacing = this.columnSpacing;
      boolean showHeader = true;
      try {
         columnSpacing = (Integer) formattingOptions.get("colspacing");
      } catch (Exception e) {
         // Ignore -- bad parameters
      }
      try {
         showHeader = (Boolean) formattingOptions.get("showheader");
      } catch (Exception e) {
         // Ignore -- bad parameters
      }

      // Now pad space for column spacing
      int columnWidth = Math.max(1,
            (charactersPerLine / dataModel.getColumnCount()) - columnSpacing);
      int[] widths = new int[dataModel.getColumnCount()];

      // Get minimum column widths
      for (int i = 0; i < widths.length; i++) {
         widths[i] = columnWidth(dataModel, i);
      }

      // Get total width and start reducing toward column width
      // if needed
      int totalWidth = totalWidth(dataModel, widths, columnSpacing);
      // Narrow the columns one character per pass until the row fits. Only columns wider than the
      // fair share shrink, so narrow columns keep their natural width. Example: 79 characters, 3
      // columns, spacing 8 gives a share of 26 - 8 = 18.
      while (totalWidth > charactersPerLine) {
         boolean shrunk = false;
         // Cycle through columns starting with the first column
         // and subtract 1 from each column wider than the column width
         for (int i = 0; i < widths.length; i++) {
            // If every width is already at or below the share, no pass changes anything. The loop
            // then stops even if the row is still wider than charactersPerLine.
            if (widths[i] > columnWidth) {
               widths[i]--;
               shrunk = true;
            }
         }
         if (!shrunk) {
            break;
         }

         // Now get total width and start over if needed
         totalWidth = totalWidth(dataModel, widths, columnSpacing);
      }

      // Now run through the table and write the cells
      for (int row = showHeader ? -1 : 0; row < dataModel.getRowCount(); row++) {
         String[] rows = formatRow(dataModel, row, widths, columnSpacing);
         for (String r : rows) {
            writeLine(r);
         }
      }
   }

   /**
    * Spacing counts only between columns, so n columns add n - 1 gaps. Example: widths {10, 20, 5}
    * with spacing 8 give 35 + 16 = 51.
    */
   private int totalWidth(TableModel dataModel, int[] widths, int columnSpacing) {
      int widest =
            columnSpacing * (dataModel.getColumnCount() - 1);
      for (int w : widths) {
         widest += w;
      }
      return widest;
   }

   /**
    * Lays out one logical row as one or more physical lines. Cell text longer than its column
    * wraps onto later lines. Row -1 means the header, which also gets a dashed underline.
    */
   private String[] formatRow(TableModel dataModel, int row,
      int[] widths, int columnSpacing) {
      StringBuffer[] b = new StringBuffer[widths.length];

      if (row == -1) {
         for (int i = 0; i < dataModel.getColumnCount(); i++) {
            b[i] = new StringBuffer(dataModel.getColumnName(i));
         }
      } else {
         for (int i = 0; i < dataModel.getColumnCount(); i++) {
            b[i] = new StringBuffer(convertToString
            (dataModel.getValueAt(row, i)));
         }
      }

      boolean hasLineOutput;
      List<String> rows = new ArrayList<String>();
      // Each pass takes up to widths[i] characters from every cell buffer. It stops once all
      // buffers are empty, so a row that is empty in every column produces no line at all.
      while (true) {
         hasLineOutput = false;
         for (StringBuffer sb : b) {
            if (sb.length() > 0) {
               hasLineOutput = true;
               break;
            }
         }
         if (!hasLineOutput) {
            // No more line output
            break;
         }

         // Make actual output row
         StringBuffer output = new StringBuffer();
         for (int i = 0; i < b.length; i++) {
            int len;
            // Drops one leading space from wrapped text, so a continuation line does not start
            // indented where the cut fell before a space.
            if (b[i].length() > 0 &&
            b[i].charAt(0) == ' ') {
               b[i].deleteCharAt(0);
            }
            len = b[i].length();

            if (len == 0) {
               // 0 length entry -- need to fill with spaces
               int fill = widths[i] + columnSpacing;
               if (i == (b.length - 1)) fill = 0;
               for (int j = 0; j < fill; j++) {
                  output.append(" ");
               }
               continue;
            }

            len = b[i].length();
            if (len > widths[i]) {
               // Dump whatever we can to output for this entry
               // and other columns if multirow patterns is needed
               output.append(b[i].substring(0, widths[i]));
               b[i].delete(0, widths[i]);
               if (i != b.length - 1) {
                  // Add column spacing
                  for (int j = 0; j < columnSpacing; j++) {
                     output.append(" ");
                  }
               } else {
                  // Do nothing -- if there needs to be multi-row
                  // padding in this case then it will be done
                  // in the next cycle
               }
               continue;
            }

            // Can write everything in this column
            output.append(b[i].toString());
            int len2 = b[i].length();
            b[i].delete(0, b[i].length());
            // Pads this cell out to its column width plus the gap. Example: width 12, text "abc",
            // spacing 8 gives 12 - 3 + 8 = 17 spaces.
            int fill = widths[i] - len2 + columnSpacing;
            if (i != b.length - 1) {
               for (int j = 0; j < fill; j++) {
                  output.append(" ");
               }
            } else {
               // Do nothing -- we're on last column so all we
               // need to do is dump remaining strings
            }
         }
         rows.add(output.toString());
      }

      // Now check is header row and add lines if needed
      if (row == -1) {
         StringBuffer line = new StringBuffer();
         for (int i : widths) {
            for (int j = 0; j < i; j++) line.append("-");
            for (int j = 0; j < columnSpacing; j++) line.append(" ");
         }

         rows.add(line.toString());
      }

      return rows.toArray(new String[rows.size()]);
   }

   /**
    * The natural width is the widest of the header and every converted cell. It uses the same
    * convertToString as the cell output, so measured lengths match printed lengths.
    */
   private int columnWidth(TableModel dataModel, int column) {
      int w = dataModel.getColumnName(column).length();
      for (int i = 0; i < dataModel.getRowCount(); i++) {
         w = Math.max(w, convertToString(dataModel.getValueAt(i, column)).length());
      }
      return w;
   }

   public boolean isNewLine() {
      return !lineOpen;
   }

   public CommandString readInput() {
      String input = readString();
      commandString.parseCommands(input);
      return commandString;
   }

   /**
    * Loops until the validator accepts. A rejection or a RuntimeException from the validator
    * re-shows the prompt. Other failures retry silently.
    */
   public CommandString readInput(ConsoleInputValidator validator) {
      while (true) {
         try {
            String input = readString();
            commandString.parseCommands(input);
            try {
               if (validator.validateInput(commandString)) return commandString;
               handleOutput(commandSource.getNextCommand());
            } catch (RuntimeException e) {
               handleOutput(commandSource.getNextCommand());
            }
         } catch (Exception e) {
            // Try again
         }
      }
   }

   /**
    * Blocks until a non-blank line arrives. A blank line re-issues the current command's prompt
    * and waits again. Any exception is swallowed and the read is retried. At the end of the stream
    * the application exits, so this method never returns null.
    */
   public String readString() {
      while (true) {
         try {
            String line = reader.readLine();
            // No command or answer can follow the end of the input: the application exits as with
            // the exit command, and ends at once if that exit is refused or already under way.
            if (line == null) {
               application.exit(0);
               System.exit(1);
            }
            String input = line.trim();
            // The user's Enter key has already moved the terminal to a new line, so the line state
            // is reset before any prompt is printed again.
            updateLineState();
            if (input.equals("")) {
               // The command source will take care of
               // responding to the user
               // for an empty string.
               handleOutput(commandSource.getNextCommand());
            } else {
               return filterInput(input);
            }
         } catch (Exception e) {
            // Try again
         }
      }
   }

   /**
    * The pattern must match the whole trimmed input, as String.matches requires. On a match, the
    * filters run a second time over input that readString has already filtered.
    */
   public String readString(String pattern) {
      while (true) {
         try {
            String input = readString();
            commandString.parseCommands(input);
            if (!input.matches(pattern)) {
               handleOutput(commandSource.getNextCommand());
            } else {
               return filterInput(input);
            }
         } catch (Exception e) {
            // Try again
         }
      }
   }

   public char readChar() {
      while (true) {
         try {
            String input = readString();
            commandString.parseCommands(input);
            // Exactly one character is accepted. Longer input re-prompts, even when it starts with
            // a valid character.
            if (input.length() != 1 || !commandString.validate(Character.TYPE, 0)) {
               handleOutput(commandSource.getNextCommand());
            } else {
               return commandString.getChar(0);
            }
         } catch (Exception e) {
            // Try again
         }
      }
   }

   public char readLetter() {
      while (true) {
         try {
            String input = readString();
            commandString.parseCommands(input);
            if (input.length() != 1 ||
            !commandString.validate(Character.TYPE, 0) ||
            !Character.isLetter(commandString.getChar(0))) {
               handleOutput(commandSource.getNextCommand());
            } else {
               return commandString.getChar(0);
            }
         } catch (Exception e) {
            // Try again
         }
      }
   }

   public char readLetterUpper() {
      return Character.toUpperCase(readLetter());
   }

   public char readLetterLower() {
      return Character.toLowerCase(readLetter());
   }

   public int readInt() {
      while (true) {
         try {
            String input = readString();
            commandString.parseCommands(input);
            if (!commandString.validate(Integer.TYPE, 0)) {
               handleOutput(commandSource.getNextCommand());
            } else {
               return commandString.getInt(0);
            }
         } catch (Exception e) {
            // Try again
         }
      }
   }

   public long readLong() {
      while (true) {
         try {
            String input = readString();
            commandString.parseCommands(input);
            if (!commandString.validate(Long.TYPE, 0)) {
               handleOutput(commandSource.getNextCommand());
            } else {
               return commandString.getLong(0);
            }
         } catch (Exception e) {
            // Try again
         }
      }
   }

   public double readDouble() {
      while (true) {
         try {
            String input = readString();
            commandString.parseCommands(input);
            if (!commandString.validate(Double.TYPE, 0)) {
               handleOutput(commandSource.getNextCommand());
            } else {
               return commandString.getDouble(0);
            }
         } catch (Exception e) {
            // Try again
         }
      }
   }

   /**
    * A null params argument skips formatting. An array is formatted with MessageFormat; any other
    * object is formatted with ObjectFormat.
    */
   public int readResponse(String message, Object params, int messageType) {
      if (params == null) {
         return readResponse(message, messageType);
      }

      if (params.getClass().isArray()) {
         message = MessageFormat.format(message, (Object[]) params);
      } else {
         message = ObjectFormat.format(message, params);
      }

      return readResponse(message, messageType);
   }


   /**
    * Repeats the prompt until translatePromptResponse recognizes the answer. The returned codes
    * are 0 for yes, 1 for no and 2 for cancel.
    */
   public int readResponse(String message, int messageType) {
      String m = message + " " + messageTypeToPrompt(messageType) + ": ";
      while (true) {
         write(m);
         String in = readString();
         int resp = translatePromptResponse(in, messageType);
         if (resp != -1) {
            return resp;
         }
      }
   }

   public Object readObject(Class<?> type) {
      while (true) {
         try {
            String input = readString();
            // The line is marked closed before parsing, because the user's input ended the current
            // line.
            lineOpen = false;
            commandString.parseCommands(input);
            if (!commandString.validate(type, 0)) {
               handleOutput(commandSource.getNextCommand());
            } else {
               return commandString.getObject(0, type);
            }
         } catch (Exception e) {
            // Try again
         }
      }
   }

   public FileDataModel getDataModelForFile(File file) {
      FileDataModelFactory fileFactory = (FileDataModelFactory)
            application.getDataModelFactory(FileDataModelFactory.class);
      if (fileFactory == null) {
         return null;
      }
      return fileFactory.getDataModelForFile(file, application);
   }

   /**
    * Gets all FileDataModel objects that are currently open.
    *
    * @return an array containing the open FileDataModel objects
    */
   public FileDataModel[] getFileDataModels() {
      // The result is a copy, so changing the array does not affect the application's models.
      return Arrays.asList(getApplication().getDataModels(FileDataModel.class)).toArray(new FileDataModel[0]);
   }

   /**
    * Handles a file system error.
    * <p> Default implementation writes the specified message to the console.
    *
    * @param errorType   the error type
    * @param errorDetail the error detail text
    * @param errorCode   the error code
    */
   public void handleError(String errorType, String errorDetail, int errorCode) {
      writeLine(errorType + ": " + errorDetail);
   }

   /**
    * Handles illegal file naming.
    * <p> Default implementation notifies the user of the invalid name and asks
    * whether to proceed or not.
    *
    * @param file the file with the illegal name
    * @return the response code
    */
   public int handleFileIllegalName(File file) {
      Map<String, Object> options = defaultMessageMap
            (new String[]{"file"}, new Object[]{file});

      int response;
      // On Windows the illegal name is only reported, and the answer is fixed at 1, which means
      // no. Elsewhere the user is asked with a yes/no prompt.
      if (SystemInfo.isWindows()) {
         writeLine(getApplication().getMessages().getIllegalFileNameMessage2(options));
         response = 1;
      } else {
         response = readResponse(getApplication().getMessages()
                                           .getIllegalFileNameMessage(options),
                           0);
      }

      return response;
   }

   /**
    * Handles a read only file.
    * <p> Default implementation notifies the user of the file access problem.
    *
    * @param file the problem file
    */
   public void handleFileReadOnly(File file) {
      Map<String, Object> options = defaultMessageMap
            (new String[]{"file"}, new Object[]{file});

      writeLine(getApplication().getMessages().getFileReadOnlyMessage(options), new Object[]{file.getName()});
   }

   /**
    * Handles existing file found.
    * <p> Default implementation notifies the user that the file already exists
    * in the directory and asks whether to proceed or not.
    *
    * @param file the existing file
    * @return the response code
    */
   public int handleFileReplace(File file) {
      Map<String, Object> options = defaultMessageMap
            (new String[]{"file"}, new Object[]{file});

      return readResponse(getApplication().getMessages()
                                           .getFileReplaceMessage(options),
                          1);
   }

   /**
    * Handles concurrent external file modification.
    * <p> Default implementation notifies the user that the file has already
    * been modified externally.  Asks if they want to continue with the
    * current changes.
    *
    * @param file the modified file
    * @return the response code
    */
   public int handleFileModifiedExternally(File file) {
      Map<String, Object> options = defaultMessageMap
            (new String[]{"file"}, new Object[]{file});

      return readResponse(getApplication().getMessages()
                                           .getFileModifiedExternallyMessage(options),
                          1);
   }

   /**
    * Handles situation of file writing over open file currently being modified.
    * <p> Default implementation notifies the user that the file is currently
    * open.
    *
    * @param file the problem file
    * @param dataModel the DataModel of the problem file
    */
   public void handleFileSaveOverOpen(File file, FileDataModel dataModel) {
      Map<String, Object> options = defaultMessageMap
            (new String[]{"file", "dataModel"}, new Object[]{file, dataModel});

      writeLine(getApplication().getMessages().getSaveOverOpenMessage(options));
   }

   /**
    * Prompts the user for processing of special files which contain illegal
    * naming conventions for the current operating system.
    * <p> Default implementation notifies the user of the illegal characters in
    * the filename and asks whether to proceed or not.
    *
    * @param file        the problem file
    * @param errorString the character causing the illegal filename
    * @return the response code
    */
   public int handleIllegalFileCharacters(final File file, final String errorString) {
      Map<String, Object> options = defaultMessageMap
            (new String[]{"file", "character"},
             new Object[]{file, errorString});

      int resp;
      if (SystemInfo.isWindows()) {
         // On Windows a leading-dot name still gets the confirmation prompt. Other illegal
         // characters are only reported, with a fixed answer of 1.
         if (errorString.equals(".")) {
            resp = normalIllegalFileCharactersPrompt(file, errorString);
         } else {
            writeLine(getApplication().getMessages()
                                       .getIllegalFileCharactersMessage2(options));
            resp = 1;
         }
      } else {
         resp = normalIllegalFileCharactersPrompt(file, errorString);
      }

      return resp;
   }

   /**
    * Handles a case where the user is trying to setup to load a file which
    * cannot be found.
    * <p>Default implementation writes the not found message to the output.
    *
    * @param file the file not found
    */
   public void handleFileNotFound(File file) {
      Map<String, Object> options = defaultMessageMap
            (new String[]{"file"}, new Object[]{file});

      writeLine(getApplication().getMessages().getFileDoesNotExistMessage(options));
   }

   /**
    * Normal prompt for illegal file characters -- prompts user to confirm
    * whether they want to continue or not.
    *
    * @param file        the problem file
    * @param errorString the error String
    * @return the response code
    */
   protected int normalIllegalFileCharactersPrompt(File file, String errorString) {
      Map<String, Object> options = defaultMessageMap
            (new String[]{"file"}, new Object[]{file});

      // A "." error string means a hidden-file name, which gets its own message.
      if (errorString.equals(".")) {
         return readResponse(getApplication().getMessages()
                                              .getHiddenFileNameMessage(options),
                             0);
      } else {
         return readResponse(getApplication().getMessages()
                                              .getIllegalFileCharactersMessage(options),
                             0);
      }
   }

   /**
    * Reverts the specified FileDataModel to a clean state by resetting
    * its data through the application.
    *
    * @param fileDataModel the FileDataModel to reset
    */
   public void revertDataModel(FileDataModel fileDataModel)
   throws DataModelException {
      getApplication().resetData(fileDataModel);
   }

   /**
    * Converts the specified message type to its String equivalent
    * suitable for presentation to the user as a prompt.
    *
    * @param messageType the message type to convert
    * @return a representative String
    */
   public String messageTypeToPrompt(int messageType) {
      // Message types 0, 1 and 2 mean yes/no, yes/no/cancel and ok/cancel. Any other value gets no
      // hint.
      switch (messageType) {
        case 0: { // yes/no
           return YES_NO_HINT;
        }
        case 1: { // yes/no/cancel
           return YES_NO_CANCEL_HINT;
        }
        case 2: { // ok/cancel
           return OK_CANCEL_HINT;
        }
      }
      return "";
   }

   /**
    * Takes String input from a user and converts it to the correct
    * response based upon the given message type specifier: 0 for yes,
    * 1 for no and 2 for cancel.  If the String input is not a valid
    * translation then this method will return -1.
    *
    * @param input the input from the user
    * @param messageType the message type
    * @return translation or -1 if not valid
    */
   public int translatePromptResponse(String input, int messageType) {
      // Matching uses the uppercased, trimmed input, so the configured codes must be uppercase to
      // match. Yes is checked before no. A code listed in both sets therefore reads as yes.
      input = input.toUpperCase().trim();
      for (String yCode : YES_CODES) {
         if (yCode.equals(input)) {
            return 0;
         }
      }
      for (String nCode : NO_CODES) {
         if (nCode.equals(input)) {
            return 1;
         }
      }
      // Cancel is only accepted for yes/no/cancel and ok/cancel prompts
      if (messageType == 1 || messageType == 2) {
         for (String cCode : CANCEL_CODES) {
            if (cCode.equals(input)) {
               return 2;
            }
         }
      }
      return -1;
   }

   /**
    * Gets the maximum number of characters per line permitted for output.
    *
    * @return the maximum number of characters per line
    */
   public int getCharactersPerLine() {
      return charactersPerLine;
   }

   /**
    * Sets the maximum number of characters per line permitted for output.
    *
    * @param charactersPerLine the maximum number of characters per line
    */
   public void setCharactersPerLine(int charactersPerLine) {
      this.charactersPerLine = charactersPerLine;
   }

   /**
    * Gets the Pageable print object to be printed when printing this DataView.
    *
    * @return a print object to be printed
    * @see com.jidesoft.app.framework.PrintSource
    */
   public Pageable getPageable() {
      return pageable;
   }

   /**
    * Set the Pageable print object to be printed when printing this DataView.
    *
    * @param pageable a print object to be printed
    * @see com.jidesoft.app.framework.PrintSource
    */
   public void setPageable(Pageable pageable) {
      this.pageable = pageable;
   }

   /**
    * Checks if this PrintSource implementation is printable.  If the
    * return value is <code>true</code> then the PrintSource implementation
    * is currently printable; <code>false</code> if the component is
    * not currently printable.  By default this returns true
    * when the Pageable is not null and false otherwise.
    *
    * @return true if printable; false otherwise
    */
   public boolean isPrintable() {
      return (pageable != null);
   }

   /**
    * Does nothing; the type of this view cannot be changed.
    *
    * @param type ignored
    */
   public void setType(Class<?> type) {
   }

   /**
    * Returns the class of this view.
    *
    * @return the class of this view
    */
   public Class<?> getType() {
      return getClass();
   }

   /**
    * Builds a default message map with the specified params.
    *
    * @param params the param names
    * @param values the values for each parameter
    * @return the default message map
    */
   public Map<String,Object> defaultMessageMap
   (String[] params, Object[] values) {
      // Build the message map to return
      Map<String,Object> messageMap = getApplication().asMap();

      for (int i = 0; i < params.length; i++) {
         messageMap.put(params[i], values[i]);
      }

      return messageMap;
   }
}

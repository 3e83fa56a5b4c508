package texteditor;

import com.jidesoft.app.framework.CommandString;
import com.jidesoft.app.framework.console.ConsoleCommand;
import com.jidesoft.app.framework.file.FileDataModel;

import java.awt.event.ActionEvent;

/**
 * The console mode's editing command: <code>append text</code> adds a line of text at the end of
 * the current text file and marks it changed.
 */
public class AppendCommand extends ConsoleCommand {
    /**
     * Creates the command with its help text.
     */
    public AppendCommand() {
        super(null, "Add a line to the current text file: append <text>");
    }

    public void actionPerformed(ActionEvent e) {
        CommandString text = getArguments(e);
        if (text != null && getFocusedModel() instanceof FileDataModel) {
            FileDataModel model = (FileDataModel) getFocusedModel();
            // Null data counts as an empty file, so the first appended line gets no leading
            // newline.
            String data = model.getData() == null ? "" : String.valueOf(model.getData());
            // For example, data "a" and text "b" give "a\nb", while an empty file gives just "b".
            model.setData(data.length() == 0 ? text.toString() : data + "\n" + text);
            model.setDirty(true);
        } else {
            getConsole().writeLine("Nothing to append to.");
        }
        // Runs on both paths, whether or not a line was appended.
        resetCommand();
    }
}

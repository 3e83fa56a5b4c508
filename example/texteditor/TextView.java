package texteditor;

import com.jidesoft.app.framework.BasicDataModel;
import com.jidesoft.app.framework.DataModel;
import com.jidesoft.app.framework.DataModelException;
import com.jidesoft.app.framework.DataView;
import com.jidesoft.app.framework.DesktopApplication;
import com.jidesoft.app.framework.PrintSource;
import com.jidesoft.app.framework.file.FileDataModel;

import java.awt.print.PageFormat;
import java.awt.print.Pageable;
import java.awt.print.Printable;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;

/**
 * The example's DataView: a text area over the text of a {@link FileDataModel}, or over the data of
 * a {@link BasicDataModel} in a side frame.
 */
public class TextView implements DataView, PrintSource {
    /**
     * The text area prefers 20 rows by 60 columns.
     */
    private final JTextArea textArea = new JTextArea(20, 60);
    private final JScrollPane scrollPane = new JScrollPane(textArea);

    public Object getViewComponent() {
        return scrollPane;
    }

    public JTextArea getTextArea() {
        return textArea;
    }

    public void init(DesktopApplication application) {
        textArea.setLineWrap(true);
    }

    /**
     * Any model that is not a FileDataModel is cast to BasicDataModel, and other types fail with
     * ClassCastException.
     */
    public void updateModel(DataModel dataModel) throws DataModelException {
        if (dataModel instanceof FileDataModel) {
            ((FileDataModel) dataModel).setData(textArea.getText());
        } else {
            ((BasicDataModel) dataModel).setData(textArea.getText());
        }
    }

    public void updateView(DataModel dataModel) throws DataModelException {
        // the text of a side frame's own model is not an edit of the focused document
        textArea.putClientProperty("jdaf.skipUndoRedo", !dataModel.isPrimary());
        // The same cast rule applies here.
        Object data = dataModel instanceof FileDataModel ? ((FileDataModel) dataModel).getData()
                : ((BasicDataModel) dataModel).getData();
        // Null data shows as an empty area.
        textArea.setText(data == null ? "" : data.toString());
        // This scrolls back to the top after the text is replaced.
        textArea.setCaretPosition(0);
    }

    /**
     * The text in as many pages as the text area's printable lays it out.
     */
    public Pageable getPageable() {
        // The null arguments mean the pages print with no header or footer.
        final Printable printable = textArea.getPrintable(null, null);
        return new Pageable() {
            public int getNumberOfPages() {
                // The page count is left open; every page uses the same printable and a default
                // PageFormat, and the printable itself reports the end.
                return UNKNOWN_NUMBER_OF_PAGES;
            }

            public PageFormat getPageFormat(int pageIndex) {
                return new PageFormat();
            }

            public Printable getPrintable(int pageIndex) {
                return printable;
            }
        };
    }

    public boolean isPrintable() {
        return true;
    }
}

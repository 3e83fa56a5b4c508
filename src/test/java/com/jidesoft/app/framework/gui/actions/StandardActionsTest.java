/*
 * Runs the example TextEditor in a chosen window style and triggers the standard actions as menus,
 * toolbars or the mouse would, then checks the effects on text, the clipboard, windows, a print
 * file, dialogs and the exit codes. Each test builds the shared Editor or lets start build it;
 * start adds the answering dialog listener and runs the application on the event thread, and stop
 * tears everything down afterwards. The tests then drive the editor through perform, menu items or
 * robot clicks. Every Swing access goes through edt, which runs work directly when already on the
 * event thread and by invokeAndWait otherwise. waitFor polls a condition there, and the answering
 * listener records each dialog's texts into dialogs.
 */
package com.jidesoft.app.framework.gui.actions;

import com.jidesoft.app.framework.ApplicationLifecycleAdapter;
import com.jidesoft.app.framework.ApplicationLifecycleEvent;
import com.jidesoft.app.framework.ApplicationLifecycleListener;
import com.jidesoft.app.framework.ApplicationVetoException;
import com.jidesoft.app.framework.BasicDataModel;
import com.jidesoft.app.framework.DataModel;
import com.jidesoft.app.framework.Resources;
import com.jidesoft.app.framework.gui.ApplicationDialogsUI;
import com.jidesoft.app.framework.gui.DefaultTableTransferHandler;
import com.jidesoft.app.framework.gui.DataViewAdapter;
import com.jidesoft.app.framework.gui.DataViewEvent;
import com.jidesoft.app.framework.gui.DialogAdapter;
import com.jidesoft.app.framework.gui.DialogEvent;
import com.jidesoft.app.framework.gui.GUIApplication;
import com.jidesoft.app.framework.gui.MessageDialogRequest;
import com.jidesoft.app.framework.gui.SplitApplicationUI;
import com.jidesoft.app.framework.gui.framed.FramedApplicationFeature;
import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import printer.FilePrintServiceLookup;
import texteditor.TextEditor;
import texteditor.TextView;

import javax.swing.AbstractButton;
import javax.swing.Action;
import javax.swing.JCheckBox;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JTable;
import javax.swing.JTextArea;
import javax.swing.JToolBar;
import javax.swing.SwingUtilities;
import javax.swing.text.JTextComponent;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dialog;
import java.awt.KeyboardFocusManager;
import java.awt.Point;
import java.awt.Robot;
import java.awt.Toolkit;
import java.awt.Window;
import java.awt.datatransfer.Clipboard;
import java.awt.datatransfer.DataFlavor;
import java.awt.event.ActionEvent;
import java.awt.event.InputEvent;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

/**
 * The edit, window, print, about, help and exit actions, run through the example text editor the way a user
 * runs them: each action is performed as its menu item or toolbar button performs it. Dialogs are answered by a
 * DialogListener that presses their button.
 */
public class StandardActionsTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    private Editor app;

    /**
     * The cascade step comes from the GUIApplication resource bundle, so the expected cascade
     * positions follow the configured value; a non-numeric value makes the class fail to
     * initialise.
     */
    private static final int OFFSET = Integer.parseInt(Resources.getInstance(GUIApplication.class, "resources").getString("ApplicationWindowsUI.cascadeOffset"));

    /**
     * The texts of the dialogs shown, each list holding the texts of one dialog.
     */
    private final List<List<String>> dialogs = new ArrayList<List<String>>();

    /**
     * Answers every dialog when it is about to show by pressing its first button.
     */
    private final DialogAdapter answering = new DialogAdapter() {
        @Override
        public void dialogShowing(DialogEvent event) {
            // The dialog is taken now, but its texts are read and its button clicked in an
            // invokeLater task that runs after this callback returns.
            Dialog dialog = event.getDialog();
            SwingUtilities.invokeLater(() -> {
                List<String> texts = texts(dialog);
                // The title goes first, so get(0) of each recorded list is the dialog title and
                // the rest are label and text contents in component order.
                texts.add(0, dialog.getTitle());
                dialogs.add(texts);
                ((AbstractButton) find(dialog, c -> c instanceof AbstractButton)).doClick();
            });
        }
    };

    /**
     * The example editor, which never ends the VM.
     */
    static class Editor extends TextEditor {
        /**
         * Each systemExit code in call order; an empty list means the editor has not exited.
         */
        final List<Integer> exits = new ArrayList<Integer>();

        Editor(int style) {
            super("Editor", style);
        }

        @Override
        protected void systemExit(int exitCode) {
            exits.add(exitCode);
        }
    }

    @After
    public void stop() throws Exception {
        if (app != null) {
            edt(() -> {
                for (DataModel model : app.getDataModels()) {
                    // Marks every document clean and drops Veto listeners before exit so nothing
                    // left by the test can keep the editor open.
                    model.setDirty(false);
                }
                for (ApplicationLifecycleListener l : app.getLifecycleListeners()) {
                    if (l instanceof Veto) {
                        app.removeLifecycleListener(l);
                    }
                }
                // exit(0) only adds to exits here; then every window, including frames the test
                // built itself, is disposed.
                app.exit(0);
                for (Window window : Window.getWindows()) {
                    window.dispose();
                }
                return null;
            });
        }
    }

    /**
     * A lifecycle listener that vetoes closing.
     */
    static class Veto extends ApplicationLifecycleAdapter {
        /**
         * Counts closing requests; each one is refused by the throw below.
         */
        int asked;

        @Override
        public void applicationClosing(ApplicationLifecycleEvent event) throws ApplicationVetoException {
            asked++;
            throw new ApplicationVetoException("not now");
        }
    }

    // ---- jobs

    @Test
    public void undoAndRedoRestoreAndReapplyTypedText() throws Exception {
        start(GUIApplication.DEFAULT_APPLICATION_STYLE);
        // The text area gets the keyboard focus, which decides which document the edit actions
        // work on.
        JTextArea text = focusText(app.getFocusedModel());
        // Two separate replaceSelection calls make two undoable edits, so one undo leaves "hello"
        // and redo brings back "hello world".
        edt(() -> { text.replaceSelection("hello"); return null; });
        edt(() -> { text.replaceSelection(" world"); return null; });
        assertTrue((Boolean) edt(() -> action("undo").isEnabled()));
        assertFalse((Boolean) edt(() -> action("redo").isEnabled()));

        // perform only starts the action, so the text is polled rather than checked at once.
        perform("undo");
        waitFor(() -> text.getText().equals("hello"));
        assertTrue((Boolean) edt(() -> action("redo").isEnabled()));

        perform("redo");
        waitFor(() -> text.getText().equals("hello world"));
        assertFalse((Boolean) edt(() -> action("redo").isEnabled()));
    }

    @Test
    public void cutCopyAndPasteMoveTextThroughTheClipboard() throws Exception {
        start(GUIApplication.DEFAULT_APPLICATION_STYLE);
        JTextArea text = focusText(app.getFocusedModel());
        edt(() -> { text.setText("hello world"); return null; });

        // selectAll, copy and cut each wait for their result, since each next step needs the
        // selection or clipboard the previous one made.
        perform("selectAll");
        waitFor(() -> "hello world".equals(text.getSelectedText()));
        perform("copy");
        waitFor(() -> "hello world".equals(clipboard()));
        perform("cut");
        waitFor(() -> text.getText().isEmpty());

        // the toolbar's Paste button, clicked with the mouse, pastes into the document that has the focus
        AbstractButton paste = toolBarButton("paste");
        // click moves the real mouse with Robot, so the button must be on screen; afterwards the
        // focus must still be in the text, not on the button.
        click(paste);
        waitFor(() -> text.getText().equals("hello world"));
        assertSame(text, edt(() -> KeyboardFocusManager.getCurrentKeyboardFocusManager().getPermanentFocusOwner()));
    }

    @Test
    public void copyAndPasteMoveTableCellsThroughTheClipboard() throws Exception {
        start(GUIApplication.DEFAULT_APPLICATION_STYLE);
        JTable table = (JTable) edt(() -> {
            // A 3x3 table with the top-left 2x2 filled, in its own frame outside the editor, so
            // the edit actions have to follow whatever component holds the focus.
            JTable t = new JTable(new Object[][]{{"a", "b", ""}, {"c", "d", ""}, {"", "", ""}}, new Object[]{"1", "2", "3"});
            t.setCellSelectionEnabled(true);
            t.setTransferHandler(new DefaultTableTransferHandler());
            JFrame frame = new JFrame("Table");
            frame.add(t);
            frame.pack();
            frame.setVisible(true);
            t.requestFocus();
            return t;
        });
        waitFor(() -> KeyboardFocusManager.getCurrentKeyboardFocusManager().getPermanentFocusOwner() == table);

        // Selecting (0,0) and extending to (1,1) marks the 2x2 block, which is copied with tabs
        // between cells and newlines between rows: "a\tb\nc\td".
        edt(() -> { table.changeSelection(0, 0, false, false); table.changeSelection(1, 1, false, true); return null; });
        waitFor(() -> action("copy").isEnabled());
        perform("copy");
        waitFor(() -> "a\tb\nc\td".equals(clipboard()));

        // pasting into a selection of the same size puts the cells there
        edt(() -> { table.changeSelection(1, 1, false, false); table.changeSelection(2, 2, false, true); return null; });
        perform("paste");
        // The 2x2 block pasted at (1,1) fills (1,1), (1,2), (2,1) and (2,2) with a, b, c and d;
        // the last cell is awaited and the other three are checked after.
        waitFor(() -> "d".equals(table.getValueAt(2, 2)));
        assertEquals(Arrays.asList("a", "b", "c"), Arrays.asList(table.getValueAt(1, 1), table.getValueAt(1, 2), table.getValueAt(2, 1)));
    }

    @Test
    public void windowMenuListsTheOpenWindowsAndCascadeArrangesThem() throws Exception {
        start(GUIApplication.MDI_APPLICATION_STYLE);
        // MDI starts with an empty desktop, so three "new" actions give exactly three documents,
        // the last one focused.
        perform("new");
        waitFor(() -> app.getPrimaryDataModels().length == 1);
        perform("new");
        waitFor(() -> app.getPrimaryDataModels().length == 2);
        perform("new");
        waitFor(() -> app.getPrimaryDataModels().length == 3);
        DataModel[] models = (DataModel[]) edt(() -> app.getPrimaryDataModels());
        waitFor(() -> app.getFocusedModel() == models[2]);

        // the Window menu lists the three documents, numbered, the front one checked; picking one brings it to front
        List<JMenuItem> items = windowItems();
        // Each item reads its position and the document name, in opening order.
        assertEquals(Arrays.asList("1 " + models[0].getName(), "2 " + models[1].getName(), "3 " + models[2].getName()), texts(items));
        assertEquals(Arrays.asList(false, false, true), checks(items));
        edt(() -> { items.get(0).doClick(); return null; });
        waitFor(() -> app.getFocusedModel() == models[0]);
        waitFor(() -> checks(windowItems()).equals(Arrays.asList(true, false, false)));
        // The root frame is titled "Editor - " followed by the front document's name.
        assertEquals("Editor - " + models[0].getName(), ((JFrame) edt(() -> app.getApplicationUIManager().getWindowsUI().getRootWindow())).getTitle());
        // a change to a document behind it leaves the main window titled with the front one
        edt(() -> { models[1].setDirty(true); return null; });
        assertEquals("Editor - " + models[0].getName(), ((JFrame) edt(() -> app.getApplicationUIManager().getWindowsUI().getRootWindow())).getTitle());

        // cascading raises the windows in order, each one step further down and right, the last one in front
        perform("cascadeWindows");
        // Window n, counting from zero, is expected at 2 + n * OFFSET on both axes, so the third
        // sits two steps beyond the first.
        waitFor(() -> window(models[0]).getLocation().equals(new Point(2, 2))
                && window(models[1]).getLocation().equals(new Point(2 + OFFSET, 2 + OFFSET))
                && window(models[2]).getLocation().equals(new Point(2 + 2 * OFFSET, 2 + 2 * OFFSET)));
        waitFor(() -> app.getFocusedModel() == models[2]);
    }

    @Test
    public void printWritesTheDocumentsPagesToThePrinter() throws Exception {
        File printed = new File(folder.getRoot(), "printed.ps");
        // The print service from FilePrintServiceLookup writes to the file named by this property;
        // finally clears it so no other test prints there.
        System.setProperty(FilePrintServiceLookup.FILE_PROPERTY, printed.getPath());
        try {
            start(GUIApplication.DEFAULT_APPLICATION_STYLE);
            JTextArea text = focusText(app.getFocusedModel());
            // The print dialog is turned off so print writes straight to the file with no dialog
            // to answer.
            edt(() -> { text.replaceSelection("Printed words"); app.getPrinter().setPrintDialogEnabled(false); return null; });

            perform("print");
            // The file is polled until it is non-empty and holds the %%EOF trailer, so a partly
            // written file is not read.
            waitFor(() -> printed.length() > 0 && read(printed).contains("%%EOF"));
            String postScript = read(printed);
            assertTrue(postScript.startsWith("%!PS"));
            assertTrue(postScript.contains("%%Page: 1"));
            // The text is looked for as a hex string, e.g. "Pr" as <5072>; the whole PostScript is
            // the failure message.
            assertTrue(postScript, postScript.contains(hex("Printed words")));
        }
        finally {
            System.clearProperty(FilePrintServiceLookup.FILE_PROPERTY);
        }
    }

    @Test
    public void aboutShowsTheNameAndVersionAndPreferencesItsQueuedDialog() throws Exception {
        edt(() -> {
            // The editor is made before start so the version, the preferences action and the
            // queued preferences dialog are in place before run.
            app = new Editor(GUIApplication.MDI_APPLICATION_STYLE);
            app.setVersion("2.5");
            app.getActionMap().put("preferences", new PreferencesAction());
            // A plain OK message queued under "preferencesDialog"; its text later shows up among
            // the recorded dialog texts.
            app.getApplicationUIManager().getDialogsUI().addQueuedDialogRequest("preferencesDialog",
                    new MessageDialogRequest("Font size: 12", ApplicationDialogsUI.OK_DIALOG, MessageDialogRequest.PLAIN_STYLE));
            return null;
        });
        // the Windows XP look of an MDI editor puts Preferences in the Edit menu
        start(GUIApplication.MDI_APPLICATION_STYLE);

        edt(() -> { menuItem("helpMenu", "about").doClick(); return null; });
        waitFor(() -> dialogs.size() == 1);
        // The first entry is the dialog title; endsWith allows any prefix before "About Editor".
        assertTrue(dialogs.get(0).toString(), dialogs.get(0).get(0).endsWith("About Editor"));
        assertTrue(dialogs.get(0).toString(), dialogs.get(0).contains("Editor version 2.5"));

        edt(() -> { menuItem("editMenu", "preferences").doClick(); return null; });
        waitFor(() -> dialogs.size() == 2);
        assertTrue(dialogs.get(1).toString(), dialogs.get(1).contains("Font size: 12"));
    }

    @Test
    public void helpOpensTheHelpSourceOfTheApplication() throws Exception {
        List<Object> topics = new ArrayList<Object>();
        edt(() -> {
            app = new Editor(GUIApplication.DEFAULT_APPLICATION_STYLE);
            // topics::add records each topic the help source is asked to show; the Help item must
            // ask for exactly "TOC".
            app.setHelp(topics::add);
            return null;
        });
        start(GUIApplication.DEFAULT_APPLICATION_STYLE);

        JMenuItem help = menuItem("helpMenu", "help");
        assertEquals("Editor Help", help.getText());
        edt(() -> { help.doClick(); return null; });
        waitFor(() -> topics.equals(Arrays.asList("TOC")));
    }

    @Test
    public void aLifecycleListenersVetoKeepsTheApplicationOpenOnExit() throws Exception {
        start(GUIApplication.DEFAULT_APPLICATION_STYLE);
        Veto veto = new Veto();
        app.addLifecycleListener(veto);
        Window window = (Window) edt(() -> app.getApplicationUIManager().getWindowsUI().getFrontWindow());

        // The first exit reaches the veto, which refuses: nothing is added to exits, and the
        // window and its one document stay.
        edt(() -> { menuItem("fileMenu", "exit").doClick(); return null; });
        waitFor(() -> veto.asked == 1);
        assertEquals(new ArrayList<Integer>(), app.exits);
        assertTrue((Boolean) edt(() -> window.isShowing() && app.getPrimaryDataModels().length == 1));

        // Without the veto the next exit records code 0, and asked stays 1, so the removed
        // listener is not consulted again.
        app.removeLifecycleListener(veto);
        edt(() -> { menuItem("fileMenu", "exit").doClick(); return null; });
        waitFor(() -> app.exits.equals(Arrays.asList(0)));
        assertEquals(1, veto.asked);
    }

    // ---- rules

    @Test
    public void editsGoToTheUndoManagerOfTheDocumentWhoseTextHasTheFocus() throws Exception {
        start(GUIApplication.DEFAULT_APPLICATION_STYLE);
        perform("new");
        waitFor(() -> app.getPrimaryDataModels().length == 2);
        DataModel first = app.getPrimaryDataModels()[0];
        DataModel second = app.getPrimaryDataModels()[1];

        // Each edit is made while its own text has the focus, so each document's undo manager gets
        // one edit.
        JTextArea firstText = focusText(first);
        edt(() -> { firstText.replaceSelection("one"); return null; });
        JTextArea secondText = focusText(second);
        edt(() -> { secondText.replaceSelection("two"); return null; });
        assertTrue(first.getUndoManager().canUndo());
        assertTrue(second.getUndoManager().canUndo());

        // undo works on the focused document only
        perform("undo");
        waitFor(() -> secondText.getText().isEmpty());
        assertEquals("one", firstText.getText());
        assertFalse(second.getUndoManager().canUndo());
        assertTrue((Boolean) edt(() -> action("redo").isEnabled()));

        // back in the first document, undo and redo follow its own undo manager
        focusText(first);
        // Focusing the first document switches the actions to its manager, which still has "one"
        // to undo and nothing to redo.
        waitFor(() -> action("undo").isEnabled() && !action("redo").isEnabled());

        // a text marked to skip undo and redo is not wired to its document
        edt(() -> {
            // Added before the third document opens, so only text areas opened from now on carry
            // the jdaf.skipUndoRedo property.
            app.addDataViewListener(new DataViewAdapter() {
                @Override
                public void dataViewOpening(DataViewEvent event) {
                    ((TextView) event.getDataView()).getTextArea().putClientProperty("jdaf.skipUndoRedo", Boolean.TRUE);
                }
            });
            return null;
        });
        perform("new");
        waitFor(() -> app.getPrimaryDataModels().length == 3);
        DataModel third = app.getPrimaryDataModels()[2];
        JTextArea thirdText = focusText(third);
        edt(() -> { thirdText.replaceSelection("skipped"); return null; });
        // The skipped edit reaches neither the undo manager nor the dirty flag.
        assertFalse(third.getUndoManager().canUndo());
        assertFalse(third.isDirty());
    }

    @Test
    public void textTypedInTheNotesFrameIsNoEditOfTheDocument() throws Exception {
        FramedApplicationFeature framed = new FramedApplicationFeature();
        edt(() -> {
            app = new Editor(GUIApplication.SPLIT_APPLICATION_STYLE);
            // Maps a non-primary "Notes" TextView on a BasicDataModel into the WEST side of the
            // split window.
            framed.addFrameMapping("Notes", SplitApplicationUI.WEST, BasicDataModel.class,
                    Collections.<String, Object>singletonMap("primary", false), TextView.class, "Notes");
            app.addApplicationFeature(framed);
            return null;
        });
        start(GUIApplication.SPLIT_APPLICATION_STYLE);
        DataModel document = app.getFocusedModel();
        focusText(document);
        // The notes view is polled for, since it need not exist when the document does.
        waitFor(() -> framed.getDataView("Notes") != null);

        JTextArea notes = ((TextView) framed.getDataView("Notes")).getTextArea();
        edt(() -> { notes.requestFocus(); return null; });
        waitFor(() -> KeyboardFocusManager.getCurrentKeyboardFocusManager().getPermanentFocusOwner() == notes);
        edt(() -> { notes.replaceSelection("note"); return null; });
        // Typing in the notes must leave the document's undo manager and dirty flag untouched.
        assertFalse(document.getUndoManager().canUndo());
        assertFalse(document.isDirty());
    }

    @Test
    public void editActionsFollowTheFocusAndSaveTheDirtyState() throws Exception {
        start(GUIApplication.DEFAULT_APPLICATION_STYLE);
        DataModel model = app.getFocusedModel();
        JTextArea text = focusText(model);
        // With a text focused, cut, copy, paste and select all are enabled; Save is not, because
        // the new document is clean.
        waitFor(() -> action("cut").isEnabled() && action("copy").isEnabled() && action("paste").isEnabled() && action("selectAll").isEnabled());
        assertFalse(action("save").isEnabled());

        // typing makes the document dirty, which enables Save; clean again disables it
        edt(() -> { text.replaceSelection("x"); return null; });
        waitFor(() -> model.isDirty() && action("save").isEnabled());
        edt(() -> { model.setDirty(false); return null; });
        waitFor(() -> !action("save").isEnabled());

        // the printer's Enabled state switches Print
        waitFor(() -> action("print").isEnabled());
        // Print follows the printer's enabled flag at once, so the checks right after setEnabled
        // need no wait.
        edt(() -> { app.getPrinter().setEnabled(false); return null; });
        assertFalse(action("print").isEnabled());
        edt(() -> { app.getPrinter().setEnabled(true); return null; });
        assertTrue(action("print").isEnabled());

        // focus on a component without edit actions disables them
        JCheckBox box = (JCheckBox) edt(() -> {
            // A check box in a frame of its own offers no edit actions, so taking the focus there
            // must disable cut, copy and paste.
            JCheckBox b = new JCheckBox("other");
            JFrame frame = new JFrame("Other");
            frame.add(b);
            frame.pack();
            frame.setVisible(true);
            b.requestFocus();
            return b;
        });
        waitFor(() -> KeyboardFocusManager.getCurrentKeyboardFocusManager().getPermanentFocusOwner() == box);
        waitFor(() -> !action("cut").isEnabled() && !action("copy").isEnabled() && !action("paste").isEnabled());

        focusText(model);
        waitFor(() -> action("cut").isEnabled() && action("paste").isEnabled());
    }

    @Test
    public void nextAndPreviousGoThroughTheDocumentsInOpeningOrderAndWrapAround() throws Exception {
        start(GUIApplication.MDI_APPLICATION_STYLE);
        perform("new");
        waitFor(() -> app.getPrimaryDataModels().length == 1);
        // With one document there is nothing to go to, so next is disabled.
        assertFalse(action("next").isEnabled());
        perform("new");
        waitFor(() -> app.getPrimaryDataModels().length == 2 && action("next").isEnabled() && action("previous").isEnabled());
        perform("new");
        waitFor(() -> app.getPrimaryDataModels().length == 3);
        DataModel[] models = (DataModel[]) edt(() -> app.getPrimaryDataModels());
        waitFor(() -> app.getFocusedModel() == models[2]);

        // From the third document next wraps to the first, then goes to the second; previous steps
        // back to the first and wraps to the third.
        perform("next");
        waitFor(() -> app.getFocusedModel() == models[0]);
        perform("next");
        waitFor(() -> app.getFocusedModel() == models[1]);
        perform("previous");
        waitFor(() -> app.getFocusedModel() == models[0]);
        perform("previous");
        waitFor(() -> app.getFocusedModel() == models[2]);

        // with one document left there is nowhere to go
        edt(() -> { app.closeData(models[2]); app.closeData(models[1]); return null; });
        waitFor(() -> !action("next").isEnabled() && !action("previous").isEnabled());
    }

    // ---- helpers

    /**
     * The item of an action in a menu of the front window.
     */
    private JMenuItem menuItem(String menuId, String key) throws Exception {
        // Looks in the front window's menu, or the root window's when no window is in front; an
        // item matches only if its Action is the very object in the action map, and a missing item
        // fails the test.
        return (JMenuItem) edt(() -> {
            Container front = app.getApplicationUIManager().getWindowsUI().getFrontWindow();
            JMenu menu = app.getApplicationUIManager().getMenuBarsUI().getMenu(front != null ? front
                    : app.getApplicationUIManager().getWindowsUI().getRootWindow(), menuId);
            for (Component c : menu.getMenuComponents()) {
                if (c instanceof JMenuItem && ((JMenuItem) c).getAction() == action(key)) {
                    return c;
                }
            }
            throw new AssertionError("no " + key + " item in " + menuId);
        });
    }

    /**
     * A string as PostScript writes it in hexadecimal.
     */
    private static String hex(String text) {
        // ISO-8859-1 turns each character below 256 into one byte, and %02x prints each byte as
        // two lowercase hex digits between angle brackets.
        StringBuilder hex = new StringBuilder("<");
        for (byte b : text.getBytes(StandardCharsets.ISO_8859_1)) {
            hex.append(String.format("%02x", b));
        }
        return hex.append(">").toString();
    }

    private static String read(File file) throws Exception {
        // ISO-8859-1 maps each byte to one char, so any file decodes and contains checks compare
        // raw bytes.
        return new String(Files.readAllBytes(file.toPath()), StandardCharsets.ISO_8859_1);
    }

    private Container window(DataModel model) {
        // Not wrapped in edt; the cascade test calls it only inside waitFor conditions, which
        // already run on the event thread.
        return app.getApplicationUIManager().getWindowsUI().getDataViewWindow(app.getDataView(model));
    }

    /**
     * The open window items of the front window's Window menu.
     */
    private List<JMenuItem> windowItems() throws Exception {
        @SuppressWarnings("unchecked")
        List<JMenuItem> items = (List<JMenuItem>) edt(() -> {
            // Only items whose action is an ActivateWindowAction count, leaving out every other
            // Window menu entry.
            JMenu menu = app.getApplicationUIManager().getMenuBarsUI().getMenu(app.getApplicationUIManager().getWindowsUI().getFrontWindow(), "windowMenu");
            List<JMenuItem> found = new ArrayList<JMenuItem>();
            for (Component c : menu.getMenuComponents()) {
                if (c instanceof JMenuItem && ((JMenuItem) c).getAction() instanceof ActivateWindowAction) {
                    found.add((JMenuItem) c);
                }
            }
            return found;
        });
        return items;
    }

    /**
     * The texts of the labels and text components in a container.
     */
    private static List<String> texts(Container container) {
        // Depth-first in component order: label texts, skipping null ones, and text component
        // contents; children's texts follow their parent's.
        List<String> texts = new ArrayList<String>();
        for (Component child : container.getComponents()) {
            if (child instanceof JLabel && ((JLabel) child).getText() != null) {
                texts.add(((JLabel) child).getText());
            }
            else if (child instanceof JTextComponent) {
                texts.add(((JTextComponent) child).getText());
            }
            if (child instanceof Container) {
                texts.addAll(texts((Container) child));
            }
        }
        return texts;
    }

    private static List<String> texts(List<JMenuItem> items) {
        List<String> texts = new ArrayList<String>();
        for (JMenuItem item : items) {
            texts.add(item.getText());
        }
        return texts;
    }

    private static List<Boolean> checks(List<JMenuItem> items) {
        List<Boolean> checks = new ArrayList<Boolean>();
        for (JMenuItem item : items) {
            // isSelected gives the check mark of each item.
            checks.add(item.isSelected());
        }
        return checks;
    }

    private static String clipboard() throws Exception {
        Clipboard clipboard = Toolkit.getDefaultToolkit().getSystemClipboard();
        // null when the clipboard holds no string, so conditions comparing a string with it stay
        // false instead of failing.
        return clipboard.isDataFlavorAvailable(DataFlavor.stringFlavor) ? (String) clipboard.getData(DataFlavor.stringFlavor) : null;
    }

    /**
     * The button of an action in the front window's toolbars.
     */
    private AbstractButton toolBarButton(String key) throws Exception {
        // The JToolBar parent check keeps out other buttons bound to the same action, such as menu
        // items.
        return (AbstractButton) edt(() -> find((Container) app.getApplicationUIManager().getWindowsUI().getFrontWindow(),
                c -> c instanceof AbstractButton && c.getParent() instanceof JToolBar && ((AbstractButton) c).getAction() == action(key)));
    }

    /**
     * Depth-first: a matching child is returned before its children are searched; null when
     * nothing matches.
     */
    private static Component find(Container parent, java.util.function.Predicate<Component> test) {
        for (Component child : parent.getComponents()) {
            if (test.test(child)) {
                return child;
            }
            if (child instanceof Container) {
                Component found = find((Container) child, test);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /**
     * Clicks a component with the mouse.
     */
    private static void click(Component component) throws Exception {
        // The screen point is read on the event thread and then shifted to the centre, e.g. a
        // 24x24 button at (100,50) is clicked at (112,62).
        Point point = (Point) edt(() -> {
            Point p = component.getLocationOnScreen();
            p.translate(component.getWidth() / 2, component.getHeight() / 2);
            return p;
        });
        Robot robot = new Robot();
        // Each robot event then waits until the event queue is idle, which keeps press and release
        // in order; this also means click must not run on the event thread.
        robot.setAutoWaitForIdle(true);
        robot.mouseMove(point.x, point.y);
        robot.mousePress(InputEvent.BUTTON1_DOWN_MASK);
        robot.mouseRelease(InputEvent.BUTTON1_DOWN_MASK);
    }

    /**
     * Runs the editor (created here unless the test made it).
     */
    private void start(int style) throws Exception {
        edt(() -> {
            if (app == null) {
                app = new Editor(style);
            }
            // The answering listener is added before run, so dialogs shown during start-up are
            // answered as well.
            app.getApplicationUIManager().getDialogsUI().addDialogListener(answering);
            app.run(new String[0]);
            return null;
        });
        // an MDI editor starts with an empty desktop, the others with an untitled document
        if (style != GUIApplication.MDI_APPLICATION_STYLE) {
            // Waits until the untitled document exists and has become the focused model.
            waitFor(() -> app.getPrimaryDataModels().length == 1 && app.getFocusedModel() != null);
        }
    }

    private Action action(String key) {
        return app.getActionMap().get(key);
    }

    /**
     * Performs an action as its menu item does: actionPerformed, which runs the work later on the event thread.
     */
    private void perform(String key) throws Exception {
        edt(() -> {
            Action action = action(key);
            // A disabled action fails the test with its key in the message instead of silently
            // doing nothing.
            assertTrue(key + " disabled", action.isEnabled());
            // The event has the application as its source and the key as its command.
            action.actionPerformed(new ActionEvent(app, ActionEvent.ACTION_PERFORMED, key));
            return null;
        });
    }

    private TextView view(DataModel model) {
        return (TextView) app.getDataView(model);
    }

    /**
     * Brings the model's window to front and puts the focus in its text area.
     */
    private JTextArea focusText(DataModel model) throws Exception {
        JTextArea text = view(model).getTextArea();
        // setFocusedModel brings the document forward before focus is requested; requestFocus may
        // finish later, hence the wait for the permanent focus owner.
        edt(() -> { app.setFocusedModel(model); text.requestFocus(); return null; });
        waitFor(() -> KeyboardFocusManager.getCurrentKeyboardFocusManager().getPermanentFocusOwner() == text);
        return text;
    }

    private static void waitFor(Callable<Boolean> condition) throws Exception {
        // Up to 500 polls 10 ms apart, about five seconds plus the event-thread round trips; the
        // condition is checked once more for the assertion, and a null result fails on unboxing.
        for (int i = 0; i < 500 && !(Boolean) edt(condition); i++) {
            Thread.sleep(10);
        }
        assertTrue("timed out", (Boolean) edt(condition));
    }

    private static Object edt(Callable<?> work) throws Exception {
        // Already on the event thread the work runs directly, because invokeAndWait throws an
        // Error when called from there.
        if (SwingUtilities.isEventDispatchThread()) {
            return work.call();
        }
        Object[] result = new Object[1];
        Exception[] failure = new Exception[1];
        // Checked exceptions from the work are carried out through failure and rethrown; an Error
        // such as a failed assertion is not caught and reaches the caller wrapped by
        // invokeAndWait.
        SwingUtilities.invokeAndWait(() -> {
            try {
                result[0] = work.call();
            }
            catch (Exception e) {
                failure[0] = e;
            }
        });
        if (failure[0] != null) {
            throw failure[0];
        }
        return result[0];
    }
}

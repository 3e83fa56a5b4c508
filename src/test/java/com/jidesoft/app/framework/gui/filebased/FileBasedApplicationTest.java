/*
 * Runs a file-based text editor through its document jobs: new, open, save, save as, save all,
 * revert, close, close all, exit, recent files, and opening files named on the command line or
 * dropped on a window. Each test starts an Editor on the Swing event thread through start. It then
 * acts through perform, close or exit, each of which runs on that thread and then flushes the
 * event queue, so work the action posts has finished before the assertions run. No dialog is ever
 * shown: tests queue answers with answer, AnsweringDialogsUI uses them in order, and stop fails
 * the test if a dialog came without an answer or an answer was never used. The shared state is the
 * editor in app and the static Editor.style, and stop resets both after every test.
 */
package com.jidesoft.app.framework.gui.filebased;

import com.jidesoft.app.framework.DataModel;
import com.jidesoft.app.framework.DataView;
import com.jidesoft.app.framework.file.FileDataModel;
import com.jidesoft.app.framework.file.FileFormat;
import com.jidesoft.app.framework.file.TextFileFormat;
import com.jidesoft.app.framework.gui.ApplicationUIManager;
import com.jidesoft.app.framework.gui.ApplicationUIManagerFactory;
import com.jidesoft.app.framework.gui.DataViewAdapter;
import com.jidesoft.app.framework.gui.DataViewEvent;
import com.jidesoft.app.framework.gui.DialogOptions;
import com.jidesoft.app.framework.gui.DialogRequest;
import com.jidesoft.app.framework.gui.DialogResponse;
import com.jidesoft.app.framework.gui.FileDialogRequest;
import com.jidesoft.app.framework.gui.GUIApplication;
import com.jidesoft.app.framework.gui.GUIApplicationAction;
import com.jidesoft.app.framework.gui.MessageDialogRequest;
import com.jidesoft.app.framework.gui.SDIApplicationWindowsUI;
import com.jidesoft.app.framework.gui.plaf.crossplaf.CrossPlatformApplicationDialogsUI;
import com.jidesoft.app.framework.gui.plaf.crossplaf.CrossPlatformApplicationMenuBarsUI;
import com.jidesoft.app.framework.gui.plaf.crossplaf.CrossPlatformApplicationToolBarsUI;
import com.jidesoft.app.framework.gui.plaf.crossplaf.CrossPlatformApplicationUIManager;
import com.jidesoft.app.framework.gui.plaf.crossplaf.CrossPlatformApplicationWindowsUI;
import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import texteditor.TextView;

import javax.swing.Action;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.SwingUtilities;
import javax.swing.TransferHandler;
import javax.swing.text.Document;
import java.awt.Window;
import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.awt.event.ActionEvent;
import java.io.File;
import java.lang.reflect.InvocationTargetException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedList;
import java.util.List;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

/**
 * The file-based document jobs, run the way the example text editor runs them: a FileBasedApplication with
 * text files and the example's TextView. Every dialog is answered by the test through {@link AnsweringDialogsUI}.
 */
public class FileBasedApplicationTest {
    /**
     * Each test gets a fresh folder for the files it writes and saves, so a test can assert the
     * folder is still empty.
     */
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    /**
     * Set by start on the event thread and read by every helper. It stays null when a test fails
     * before starting an editor, and stop then skips its checks.
     */
    private Editor app;

    /**
     * A text editor whose dialogs are answered by the test and which never ends the VM.
     */
    static class Editor extends FileBasedApplication {
        /**
         * Static because the constructor must pass it to super before any instance field exists.
         * Tabbed tests set it before start, and stop puts it back so the next test gets the
         * default style.
         */
        static int style = DEFAULT_APPLICATION_STYLE;
        /**
         * Stays -1 until systemExit records a code, so the exit test reads -1 as "still running".
         */
        int exitCode = -1;

        Editor(FileFormat... formats) {
            // One view class per format, so a document of any of the formats opens in a TextView.
            super("Editor", style, formats, views(formats.length));
        }

        /**
         * Java cannot create an array of a generic type, so a raw array is created and the cast is
         * unchecked.
         */
        @SuppressWarnings("unchecked")
        private static Class<TextView>[] views(int count) {
            Class<TextView>[] views = new Class[count];
            java.util.Arrays.fill(views, TextView.class);
            return views;
        }

        @Override
        protected ApplicationUIManagerFactory defaultApplicationUIManagerFactory() {
            // Builds the cross-platform UI manager with its dialogs part swapped for
            // AnsweringDialogsUI. The dialogs() helper casts getDialogsUI back to that type and
            // depends on this swap.
            return new ApplicationUIManagerFactory(this) {
                @Override
                public ApplicationUIManager createApplicationUIManager() {
                    GUIApplication app = Editor.this;
                    return new CrossPlatformApplicationUIManager(new CrossPlatformApplicationWindowsUI(app), new AnsweringDialogsUI(app),
                            new CrossPlatformApplicationMenuBarsUI(app), new CrossPlatformApplicationToolBarsUI(app));
                }
            };
        }

        @Override
        protected void systemExit(int exitCode) {
            // Records the code instead of ending the VM, so a test can assert whether exit went
            // through and stop can call exit again.
            this.exitCode = exitCode;
        }
    }

    /**
     * Answers the dialogs from a queue instead of showing them: a File (null to cancel) for a file dialog, a button
     * text for a message dialog. A file answer is validated by the dialog listeners like a chosen file, and a veto
     * takes the next answer, as the real file dialog is shown again.
     */
    static class AnsweringDialogsUI extends CrossPlatformApplicationDialogsUI {
        /**
         * Answers are taken from the head, and answer(...) adds them at the tail, so dialogs
         * consume answers in the order the test queued them.
         */
        final LinkedList<Object> answers = new LinkedList<Object>();
        /**
         * Holds the text of every message dialog in the order shown; tests check entries by index.
         */
        final List<String> messages = new ArrayList<String>();
        /**
         * Holds the file path each file dialog was opened with; the save-as test checks the
         * proposed name.
         */
        final List<File> proposed = new ArrayList<File>();
        /**
         * Holds each request that arrived with no queued answer. The request is recorded as well
         * as thrown, so stop can fail the test even if the thrown error does not reach it.
         */
        final List<Object> unexpected = new ArrayList<Object>();

        AnsweringDialogsUI(GUIApplication application) {
            super(application);
        }

        @Override
        public DialogResponse showDialog(DialogRequest request) {
            if (request instanceof FileDialogRequest) {
                // Decides the shape of the response: a save dialog answers with a single File, an
                // open dialog with a File array.
                boolean save = ((FileDialogRequest) request).getDialogType() == FileDialogRequest.SAVE_DIALOG;
                proposed.add(((FileDialogRequest) request).getFilePath());
                // stands for the chooser's dialog, never shown
                JDialog chooser = new JDialog();
                try {
                    // Loops while a listener rejects the chosen file, and each pass takes the next
                    // answer. For example, missing, OK, null: the missing file is rejected, OK
                    // answers the message shown during that rejection, and null then cancels.
                    while (true) {
                        File file = (File) answer(request);
                        // A cancel gives code 2 with null, or with an empty array for an open
                        // dialog. A choice gives code 0.
                        DialogResponse response = file == null ? new DialogResponse(2, save ? null : new File[0])
                                : new DialogResponse(0, save ? file : new File[] {file});
                        // Listeners can reject a chosen file at the first event (type 1): a false
                        // result asks again, and a cancel skips this check. The second event (type
                        // 2) is fired for every response before it is returned.
                        if (file == null || fireDialogEvent(chooser, null, request, response, 1)) {
                            fireDialogEvent(chooser, null, request, response, 2);
                            return response;
                        }
                    }
                }
                finally {
                    chooser.dispose();
                }
            }
            if (request instanceof MessageDialogRequest) {
                String button = (String) answer(request);
                messages.add(((MessageDialogRequest) request).getMessage());
                List<String> buttons = request.getButtons().getCanonicalButtons();
                // Requires the queued text to be one of this dialog's buttons, so a wrong answer
                // fails here instead of being turned into some response code.
                assertTrue("no " + button + " button in " + buttons, buttons.contains(button));
                return new DialogResponse(request.getButtons().getResponseCode(button));
            }
            // Any other kind of request fails the test.
            throw new AssertionError("unexpected dialog " + request);
        }

        /**
         * Takes the next queued answer. When none is left it records the request, then throws with
         * the message text if there is one, so the failure shows which question was asked.
         */
        private Object answer(DialogRequest request) {
            if (answers.isEmpty()) {
                unexpected.add(request);
                throw new AssertionError("unexpected dialog " + (request instanceof MessageDialogRequest
                        ? ((MessageDialogRequest) request).getMessage() : request));
            }
            return answers.remove();
        }
    }

    /**
     * Button labels are read from DialogOptions so they match the labels the dialogs list. The
     * check in showDialog compares the answers against those labels.
     */
    static final String SAVE = DialogOptions.getButtonString("save");
    static final String CANCEL = DialogOptions.getButtonString("cancel");
    static final String OK = DialogOptions.getButtonString("ok");
    static final String YES = DialogOptions.getButtonString("yes");
    static final String NO = DialogOptions.getButtonString("no");

    /**
     * Checks the dialog bookkeeping first, then clears every dirty flag so that exit asks nothing
     * (with an empty queue, any question would fail), exits, and disposes every window before the
     * next test.
     */
    @After
    public void stop() throws Exception {
        Editor.style = GUIApplication.DEFAULT_APPLICATION_STYLE;
        if (app != null) {
            assertEquals("dialogs not answered", new ArrayList<Object>(), dialogs().unexpected);
            assertEquals("answers left", new ArrayList<Object>(), dialogs().answers);
            edt(() -> {
                for (DataModel model : app.getDataModels()) {
                    model.setDirty(false);
                }
                app.exit(0);
                for (Window window : Window.getWindows()) {
                    window.dispose();
                }
                return null;
            });
        }
    }

    /**
     * At start the untitled document's window title is the document name. Typing makes the
     * document dirty and adds a trailing "*". The "new" action adds a second new document with
     * empty text.
     */
    @Test
    public void newOpensAnUntitledDocumentThatTypingMarksDirty() throws Exception {
        start(true);
        FileDataModel first = (FileDataModel) app.getPrimaryDataModels()[0];
        assertTrue(first.isNew());
        assertNull(first.getFile());
        assertEquals(first.getName(), title(first));

        type(first, "hello");
        assertTrue(first.isDirty());
        assertTrue(title(first), title(first).endsWith("*"));

        perform("new");
        assertEquals(2, app.getPrimaryDataModels().length);
        assertTrue(app.getPrimaryDataModels()[1].isNew());
        assertEquals("", view(app.getPrimaryDataModels()[1]).getTextArea().getText());
    }

    /**
     * With two creatable formats, the first document uses the first format, and each format has
     * its own new action under NewFileAction's key.
     */
    @Test
    public void newWithSeveralCreatableFormatsStartsWithTheFirstAndOffersEach() throws Exception {
        FileFormat text = new TextFileFormat("txt", "Text");
        FileFormat log = new TextFileFormat("log", "Log");
        start(true, new String[0], text, log);
        assertSame(text, ((FileDataModel) app.getPrimaryDataModels()[0]).getFileFormat());

        perform(NewFileAction.getPreferredActionMapKey(log));
        assertSame(log, ((FileDataModel) app.getPrimaryDataModels()[1]).getFileFormat());
    }

    /**
     * Saving a new document asks for a file. The chosen name "notes" gets the format's extension,
     * so the file written is notes.txt, and the document becomes a saved, clean document titled
     * with that name.
     */
    @Test
    public void saveOfANewDocumentAsksForANameAndWritesTheFile() throws Exception {
        start(true);
        FileDataModel model = (FileDataModel) app.getPrimaryDataModels()[0];
        type(model, "first words");
        File chosen = new File(folder.getRoot(), "notes");
        answer(chosen);

        edt(() -> { app.saveData(model); return null; });

        File written = new File(folder.getRoot(), "notes.txt");
        assertEquals("first words", read(written));
        assertEquals(written, model.getFile());
        assertFalse(model.isNew() || model.isDirty());
        assertEquals("notes.txt", title(model));
    }

    /**
     * With no start document, "open" takes the queued file and shows its text with the line break
     * kept.
     */
    @Test
    public void openReadsAFileBackWithItsText() throws Exception {
        File file = write("a.txt", "hello\nworld");
        start(false);
        answer(file);

        perform("open");

        FileDataModel model = (FileDataModel) app.getPrimaryDataModels()[0];
        assertEquals(file, model.getFile());
        assertEquals("hello\nworld", view(model).getTextArea().getText());
    }

    /**
     * Opens a.txt, b.txt and other/a.txt. b.txt has a unique name, so its title is just the name.
     * other/a.txt shares its name with a.txt, so its title is the full path.
     */
    @Test
    public void titlesShowTheFileNameAndThePathOnlyForFilesOfTheSameName() throws Exception {
        File a = write("a.txt", "a");
        File b = write("b.txt", "b");
        File otherA = new File(folder.newFolder("other"), "a.txt");
        Files.write(otherA.toPath(), new byte[0]);
        start(false, a.getPath(), b.getPath(), otherA.getPath());
        DataModel[] models = app.getPrimaryDataModels();

        assertEquals("b.txt", title(models[1]));
        assertEquals(otherA.getPath(), title(models[2]));
    }

    /**
     * Save as proposes a.txt, writes the current text to b.txt ("b" gets the extension), leaves
     * a.txt unchanged, and switches the document to b.txt.
     */
    @Test
    public void saveAsWritesASecondFileAndKeepsTheFirst() throws Exception {
        File first = write("a.txt", "old");
        FileDataModel model = startWith(first);
        type(model, " and new");
        answer(new File(folder.getRoot(), "b"));

        perform("saveAs");

        // the dialog proposes the document's own file name, with its extension once
        assertEquals("a.txt", dialogs().proposed.get(0).getName());
        File second = new File(folder.getRoot(), "b.txt");
        assertEquals("old and new", read(second));
        assertEquals("old", read(first));
        assertEquals(second, model.getFile());
        assertFalse(model.isDirty());
    }

    /**
     * Only a and b are edited. Setting c's modification time to 0 and checking it afterwards shows
     * that save all did not rewrite the clean file.
     */
    @Test
    public void saveAllSavesEveryDirtyDocument() throws Exception {
        File a = write("a.txt", "a");
        File b = write("b.txt", "b");
        File c = write("c.txt", "c");
        start(false, a.getPath(), b.getPath(), c.getPath());
        DataModel[] models = app.getPrimaryDataModels();
        type((FileDataModel) models[0], "1");
        type((FileDataModel) models[1], "2");
        c.setLastModified(0);

        perform("saveAll");

        assertEquals("a1", read(a));
        assertEquals("b2", read(b));
        assertEquals("c", read(c));
        assertEquals(0, c.lastModified());
        for (DataModel model : models) {
            assertFalse(model.isDirty());
            // each window keeps its own document's title
            assertEquals(model.getName(), title(model));
        }
    }

    /**
     * In the tabbed style both documents share one window whose title follows the selected tab.
     * Tab a is selected and its title recorded; save all must not change the title to b's.
     */
    @Test
    public void aTabbedWindowKeepsTheSelectedTabsTitleThroughSaveAll() throws Exception {
        File a = write("a.txt", "a");
        File b = write("b.txt", "b");
        Editor.style = GUIApplication.TDI_APPLICATION_STYLE;
        start(false, a.getPath(), b.getPath());
        DataModel[] models = app.getPrimaryDataModels();
        SDIApplicationWindowsUI windowsUI = (SDIApplicationWindowsUI) app.getApplicationUIManager().getWindowsUI();
        edt(() -> {
            windowsUI.getTDIApplicationUI().setSelectedDataView(windowsUI.getFrontWindow(), app.getDataView(models[0]));
            return null;
        });
        String selectedTitle = title(models[0]);
        type((FileDataModel) models[0], "1");
        type((FileDataModel) models[1], "2");

        perform("saveAll");

        assertEquals("b2", read(b));
        assertEquals(selectedTitle, title(models[0]));
    }

    /**
     * NO keeps the edit and the dirty flag. YES reloads "saved" into both the view and the model's
     * data. Each revert asks once, so two messages are shown.
     */
    @Test
    public void revertBringsBackTheSavedTextAfterAConfirmation() throws Exception {
        FileDataModel model = startWith(write("a.txt", "saved"));
        type(model, " edited");

        answer(NO);
        perform("revert");
        assertEquals("saved edited", view(model).getTextArea().getText());
        assertTrue(model.isDirty());

        answer(YES);
        perform("revert");
        assertEquals("saved", view(model).getTextArea().getText());
        assertEquals("saved", model.getData());
        assertEquals(2, dialogs().messages.size());
    }

    /**
     * Cancel keeps the document open and dirty. Don't Save closes it and leaves the file
     * unchanged. Save writes the text and then closes.
     */
    @Test
    public void closingWithUnsavedChangesHonoursCancelDontSaveAndSave() throws Exception {
        File a = write("a.txt", "a");
        File b = write("b.txt", "b");
        start(false, a.getPath(), b.getPath());
        FileDataModel modelA = (FileDataModel) app.getPrimaryDataModels()[0];
        FileDataModel modelB = (FileDataModel) app.getPrimaryDataModels()[1];
        type(modelA, "1");
        type(modelB, "2");

        answer(CANCEL);
        close(modelA);
        assertFalse(modelA.isClosed());
        assertTrue(modelA.isDirty());

        answer(dontSave());
        close(modelA);
        assertTrue(modelA.isClosed());
        assertEquals("a", read(a));

        answer(SAVE);
        close(modelB);
        assertTrue(modelB.isClosed());
        assertEquals("b2", read(b));
    }

    /**
     * Closing asks Save, and the save then fails because the target's parent is a plain file. The
     * document stays open, new and dirty, so the next close asks again and Don't Save closes it.
     */
    @Test
    public void aNewDocumentWhoseSaveFailsOnCloseStaysOpenAndIsAskedForAgain() throws Exception {
        start(true);
        FileDataModel untitled = (FileDataModel) app.getPrimaryDataModels()[0];
        type(untitled, "draft");

        // a file in a folder that is a plain file can't be written
        answer(SAVE, new File(folder.newFile("plain"), "draft"));
        close(untitled);
        assertTrue(untitled.isNew() && untitled.isDirty() && !untitled.isClosed());

        answer(dontSave());
        close(untitled);
        assertTrue(untitled.isClosed());
    }

    /**
     * The cancel answers whichever document "close" targets. Close all must still ask once per
     * document; both Don't Save answers are used, and stop checks that none is left.
     */
    @Test
    public void aCancelledCloseLeavesTheNextCloseAllAskingForEachDocument() throws Exception {
        start(false, write("a.txt", "a").getPath(), write("b.txt", "b").getPath());
        DataModel[] models = app.getPrimaryDataModels();
        type((FileDataModel) models[0], "1");
        type((FileDataModel) models[1], "2");
        answer(CANCEL);
        perform("close");

        answer(dontSave(), dontSave());
        perform("closeAll");
        assertTrue(models[0].isClosed() && models[1].isClosed());
    }

    /**
     * Save followed by a cancelled file dialog stops the exit, so exitCode stays -1. Don't Save
     * lets the exit run with code 0 and writes nothing, so the folder is empty.
     */
    @Test
    public void exitingWithUnsavedChangesAsksAndHonoursTheAnswer() throws Exception {
        start(true);
        FileDataModel untitled = (FileDataModel) app.getPrimaryDataModels()[0];
        type(untitled, "draft");

        // Save, then cancel the file dialog: the application keeps running
        answer(SAVE, null);
        exit();
        assertEquals(-1, app.exitCode);
        assertFalse(untitled.isClosed());

        // Don't Save: the changes are dropped and the application exits
        answer(dontSave());
        exit();
        assertEquals(0, app.exitCode);
        assertTrue(untitled.isClosed());
        assertArrayEquals(new String[0], folder.getRoot().list());
    }

    /**
     * After opening a and b and closing a, the recent list holds b first and then a. Running a's
     * item opens it again as the second primary document, with its text.
     */
    @Test
    public void recentFilesHoldTheOpenedFilesAndReopenOne() throws Exception {
        File a = write("a.txt", "a");
        File b = write("b.txt", "b");
        start(false, a.getPath(), b.getPath());
        close(app.getPrimaryDataModels()[0]);

        Action[] items = recentItems();
        assertEquals(b.getAbsoluteFile(), ((OpenFileAction) items[0]).getCriteria());
        assertEquals(a.getAbsoluteFile(), ((OpenFileAction) items[1]).getCriteria());

        edt(() -> { ((GUIApplicationAction) items[1]).actionPerformedDetached(event()); return null; });
        FileDataModel reopened = (FileDataModel) app.getPrimaryDataModels()[1];
        assertEquals(a.getAbsoluteFile(), reopened.getFile().getAbsoluteFile());
        assertEquals("a", view(reopened).getTextArea().getText());
    }

    /**
     * A file named on the command line replaces the untitled start document, so only one document
     * exists even with newData on.
     */
    @Test
    public void aFileNamedOnTheCommandLineOpensAtStart() throws Exception {
        File file = write("start.txt", "from the command line");
        start(true, file.getPath());

        assertEquals(1, app.getPrimaryDataModels().length);
        FileDataModel model = (FileDataModel) app.getPrimaryDataModels()[0];
        assertEquals(file, model.getFile());
        assertEquals("from the command line", view(model).getTextArea().getText());
    }

    /**
     * A missing file shows the does-not-exist message built by the validator, the chooser then
     * comes back and is cancelled, and no document is left open.
     */
    @Test
    public void openingAMissingFileShowsTheMessageAndOpensNothing() throws Exception {
        start(false);
        File missing = new File(folder.getRoot(), "missing.txt");
        // the chooser is shown again after the message, and then cancelled
        answer(missing, OK, null);

        perform("open");

        assertEquals(0, app.getDataModels().length);
        assertEquals(validator().getFileMessages().getDoesNotExistMessage(validator().createMessageMap(null, missing)),
                dialogs().messages.get(0));
    }

    @Test
    public void savingAReadOnlyFileShowsTheMessageAndChangesNothing() throws Exception {
        // The message list is expected to read: read-only message (save), then the Save question
        // (close), then the same read-only message again, so entries 0 and 2 are compared.
        File file = write("locked.txt", "locked");
        // stands for a read-only file even when the tests run as root
        File readOnly = new File(file.getPath()) {
            @Override
            public boolean canWrite() {
                return false;
            }
        };
        start(false);
        // Opened through openData so the document keeps this overriding File; a path given on the
        // command line would make a plain File.
        FileDataModel locked = (FileDataModel) edt(() -> app.openData(readOnly));
        type(locked, " changed");
        String message = validator().getFileMessages().getFileReadOnlyMessage(validator().createMessageMap(locked, readOnly));

        answer(OK);
        perform("save");
        assertEquals("locked", read(file));
        assertTrue(locked.isDirty());

        // saving on close fails the same way, and the document stays open
        answer(SAVE, OK);
        close(locked);
        assertFalse(locked.isClosed());
        assertEquals("locked", read(file));
        assertEquals(message, dialogs().messages.get(0));
        assertEquals(message, dialogs().messages.get(2));
    }

    /**
     * The Transferable offers only the Java file list flavor, holding one file. Opening happens
     * after importData returns, so the test waits for the document to appear.
     */
    @Test
    public void aFileDroppedOnATabbedWindowOpens() throws Exception {
        File file = write("dropped.txt", "dropped text");
        Editor.style = GUIApplication.TDI_APPLICATION_STYLE;
        start(false);
        Transferable files = new Transferable() {
            public DataFlavor[] getTransferDataFlavors() {
                return new DataFlavor[] {DataFlavor.javaFileListFlavor};
            }

            public boolean isDataFlavorSupported(DataFlavor flavor) {
                return DataFlavor.javaFileListFlavor.equals(flavor);
            }

            public Object getTransferData(DataFlavor flavor) {
                return Collections.singletonList(file);
            }
        };

        assertTrue((Boolean) edt(() -> {
            JFrame window = (JFrame) app.getApplicationUIManager().getWindowsUI().getFrontWindow();
            return window.getTransferHandler().importData(new TransferHandler.TransferSupport(window, files));
        }));

        waitFor(() -> app.getPrimaryDataModels().length == 1);
        FileDataModel model = (FileDataModel) app.getPrimaryDataModels()[0];
        assertEquals(file, model.getFile());
        assertEquals("dropped text", view(model).getTextArea().getText());
    }

    /**
     * The listener is added before run, so it sees the views opened at start. The list of opened
     * views must equal one view per document, in the same order, so a view opened twice or not at
     * all fails the test.
     */
    @Test
    public void eachTabOfFilesNamedAtStartIsOpenedOnce() throws Exception {
        File[] files = {write("a.txt", "a"), write("b.txt", "b"), write("c.txt", "c")};
        Editor.style = GUIApplication.TDI_APPLICATION_STYLE;
        List<DataView> opened = new ArrayList<DataView>();
        edt(() -> {
            app = new Editor(new TextFileFormat("txt", "Text"));
            app.addDataViewListener(new DataViewAdapter() {
                @Override
                public void dataViewOpened(DataViewEvent event) {
                    opened.add(event.getDataView());
                }
            });
            app.run(new String[] {files[0].getPath(), files[1].getPath(), files[2].getPath()});
            return null;
        });
        flush();

        List<DataView> views = new ArrayList<DataView>();
        for (DataModel model : app.getPrimaryDataModels()) {
            views.add(app.getDataView(model));
        }
        assertEquals(views, opened);
    }

    // ---- helpers ----

    /**
     * Starts the editor with the given command line; newData creates the first document at start.
     */
    private void start(boolean newData, String... commandLine) throws Exception {
        start(newData, commandLine, new TextFileFormat("txt", "Text"));
    }

    /**
     * Builds and runs the editor on the event thread; setNewDataOnRun must be called before run to
     * take effect.
     */
    private void start(boolean newData, String[] commandLine, FileFormat... formats) throws Exception {
        edt(() -> {
            app = new Editor(formats);
            app.setNewDataOnRun(newData);
            app.run(commandLine);
            return null;
        });
        // the first document of a start without files comes from the "new" action
        if (newData && commandLine.length == 0) {
            waitFor(() -> app.getPrimaryDataModels().length == 1);
        }
    }

    /**
     * Starts with one file and returns the document it opened.
     */
    private FileDataModel startWith(File file) throws Exception {
        start(false, file.getPath());
        return (FileDataModel) app.getPrimaryDataModels()[0];
    }

    /**
     * Types at the end of the document's text area. While the text area has the focus the model listens to the
     * undoable edits of its text, which make the model dirty; the focus then goes elsewhere, as to a dialog.
     */
    private void type(FileDataModel model, String text) throws Exception {
        edt(() -> {
            Document document = view(model).getTextArea().getDocument();
            // The listener is attached only around the insert, so this typed text marks the model
            // dirty while later text changes, such as a revert loading the saved text, are not
            // reported to the model.
            document.addUndoableEditListener(model);
            document.insertString(document.getLength(), text, null);
            document.removeUndoableEditListener(model);
            return null;
        });
    }

    /**
     * Waits until the condition holds, as the actions run after a hop through another thread.
     */
    private static void waitFor(Callable<Boolean> condition) throws Exception {
        // Checks the condition on the event thread up to 500 times with 10 ms sleeps, about five
        // seconds in all.
        for (int i = 0; i < 500 && !(Boolean) edt(condition); i++) {
            Thread.sleep(10);
        }
        // One last check, which fails with "timed out" if the condition still does not hold.
        assertTrue("timed out", (Boolean) edt(condition));
    }

    /**
     * Runs the action through actionPerformedDetached on the event thread, then flushes the queue
     * so work the action posted has also run.
     */
    private void perform(String action) throws Exception {
        edt(() -> {
            ((GUIApplicationAction) app.getActionMap().get(action)).actionPerformedDetached(event());
            return null;
        });
        flush();
    }

    /**
     * The event's source is the front window, so the action works on that window's documents.
     */
    private ActionEvent event() {
        return new ActionEvent(app.getApplicationUIManager().getWindowsUI().getFrontWindow(), ActionEvent.ACTION_PERFORMED, null);
    }

    private void close(DataModel model) throws Exception {
        edt(() -> { app.closeData(model); return null; });
        flush();
    }

    private void exit() throws Exception {
        edt(() -> { app.exit(0); return null; });
        flush();
    }

    /**
     * Queues the answers in order; a null answer cancels a file dialog.
     */
    private void answer(Object... answers) {
        for (Object answer : answers) {
            dialogs().answers.add(answer);
        }
    }

    /**
     * The Don't Save label comes from the validator's strings, not from DialogOptions.
     */
    private String dontSave() {
        return validator().getString("dontSaveButtonText");
    }

    private AnsweringDialogsUI dialogs() {
        return (AnsweringDialogsUI) app.getApplicationUIManager().getDialogsUI();
    }

    private FileDialogValidator validator() {
        return app.getFileHandlingFeature().getFileDialogValidator();
    }

    private TextView view(DataModel model) {
        return (TextView) app.getDataView(model);
    }

    /**
     * Reads the title of the window that holds the model's view, on the event thread.
     */
    private String title(DataModel model) throws Exception {
        return (String) edt(() -> ((JFrame) app.getApplicationUIManager().getWindowsUI().getDataViewWindow(app.getDataView(model))).getTitle());
    }

    private Action[] recentItems() {
        // Takes the actions of the first group in the recent-files grouping of the file menu. It
        // fails early if the grouping is missing.
        RecentDocuments recent = (RecentDocuments) app.getApplicationUIManager().getMenuBarsUI().getMenuGrouping("fileMenu.recent");
        assertNotNull(recent);
        return recent.getMenuGroups().get(0).getActions();
    }

    /**
     * Writes and reads both use UTF-8, so text round-trips unchanged.
     */
    private File write(String name, String text) throws Exception {
        File file = new File(folder.getRoot(), name);
        Files.write(file.toPath(), text.getBytes(StandardCharsets.UTF_8));
        return file;
    }

    private static String read(File file) throws Exception {
        return new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8);
    }

    /**
     * An empty task run with invokeAndWait returns only after every event queued before it has
     * run.
     */
    private static void flush() throws Exception {
        SwingUtilities.invokeAndWait(() -> { });
    }

    /**
     * Runs the work on the event thread, waits for it, and returns its value. An Error such as a
     * failed assertion is rethrown as itself. A checked exception arrives wrapped in a
     * RuntimeException, and that RuntimeException is what the caller sees.
     */
    private static Object edt(Callable<?> work) throws Exception {
        // A one-element array, because the lambda cannot assign a local variable.
        Object[] result = new Object[1];
        try {
            SwingUtilities.invokeAndWait(() -> {
                try {
                    result[0] = work.call();
                }
                catch (Exception e) {
                    throw new RuntimeException(e);
                }
            });
        }
        catch (InvocationTargetException e) {
            if (e.getCause() instanceof Error) {
                throw (Error) e.getCause();
            }
            throw (Exception) e.getCause();
        }
        return result[0];
    }
}

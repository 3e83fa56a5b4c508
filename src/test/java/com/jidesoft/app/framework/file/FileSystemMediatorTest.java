/*
 * Builds a FileSystemMediator around a stub response handler that appends one line to questions
 * for each callback and returns the shared answer field from every callback that returns an int.
 * Each test sets answer before a call, so validateSave's result can be matched against the answer
 * the handler gave, and the recorded questions show which checks ran and in what order. File names
 * come from a temporary folder, and some of those files are only created as File objects, never
 * written.
 */
package com.jidesoft.app.framework.file;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;

/**
 * The save rules of the mediator (overwrite, read-only, illegal name) and the extension it adds to a file name,
 * with a response handler that records each question and gives a set answer.
 */
public class FileSystemMediatorTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    private final List<String> questions = new ArrayList<String>();
    private int answer;
    private FileSystemMediator mediator;

    @Before
    public void createMediator() {
        // No open documents are reported, so no save target can clash with an open model.
        mediator = new FileSystemMediator(new FileSystemResponseHandler() {
            public FileDataModel[] getFileDataModels() {
                return new FileDataModel[0];
            }

            public FileDataModel getDataModelForFile(File file) {
                return null;
            }

            public void revertDataModel(FileDataModel model) {
                questions.add("revert " + model.getName());
            }

            public void handleFileReadOnly(File file) {
                questions.add("read-only " + file.getName());
            }

            public int handleFileReplace(File file) {
                questions.add("replace " + file.getName());
                return answer;
            }

            public void handleFileSaveOverOpen(File saveFile, FileDataModel openedModel) {
                questions.add("save over open " + saveFile.getName());
            }

            public int handleFileIllegalName(File file) {
                questions.add("illegal name " + file.getName());
                return answer;
            }

            public int handleIllegalFileCharacters(File file, String character) {
                questions.add("illegal character " + character + " in " + file.getName());
                return answer;
            }

            public void handleError(String title, String errorMsg, int status) {
                questions.add("error " + errorMsg);
            }

            public int handleFileModifiedExternally(File file) {
                questions.add("modified " + file.getName());
                return answer;
            }

            public void handleFileNotFound(File file) {
                questions.add("not found " + file.getName());
            }
        });
        // Replace checks are on for every test; the first test turns them off for its last call
        // only.
        mediator.setChecksFileReplace(true);
    }

    @Test
    public void savingOverAnExistingFileAsksToReplaceIt() throws Exception {
        File existing = folder.newFile("existing.txt");
        File fresh = new File(folder.getRoot(), "fresh.txt");

        answer = 1;
        // The handler's answer is passed through as the result: 1, then 0, for the same existing
        // file.
        assertEquals(1, mediator.validateSave(true, null, existing));
        answer = 0;
        assertEquals(0, mediator.validateSave(true, null, existing));
        // A file that does not exist yet raises no question.
        assertEquals(0, mediator.validateSave(true, null, fresh));
        // a document saved to its own file is not asked about
        assertEquals(0, mediator.validateSave(false, existing, existing));
        mediator.setChecksFileReplace(false);
        // With the check off, an existing file is saved without asking, so only the two earlier
        // replace questions are recorded.
        assertEquals(0, mediator.validateSave(true, null, existing));

        assertEquals(list("replace existing.txt", "replace existing.txt"), questions);
    }

    @Test
    public void aReadOnlyFileIsReportedAndNotSaved() throws Exception {
        File file = folder.newFile("locked.txt");
        // stands for a read-only file even when the tests run as root
        File readOnly = new File(file.getPath()) {
            @Override
            public boolean canWrite() {
                return false;
            }
        };

        // The read-only check gives 1 and stops there: no replace question is asked, even though
        // the file exists and replace checks are on.
        assertEquals(1, mediator.validateSave(true, null, readOnly));
        assertEquals(list("read-only locked.txt"), questions);
    }

    @Test
    public void illegalNamesAndCharactersAreSavedOnlyWhenTheUserAgrees() {
        // A reserved device name, a colon and a leading dot each lead to a different question; for
        // the last two the offending character is passed to the handler.
        File reserved = new File(folder.getRoot(), "con.txt");
        File colon = new File(folder.getRoot(), "a:b.txt");
        File hidden = new File(folder.getRoot(), ".hidden.txt");

        answer = 1;
        // With answer 1 each returns 1; with answer 0 the reserved name returns 0 and the plain
        // new name asks nothing, which gives four questions for five calls.
        assertEquals(1, mediator.validateSave(true, null, reserved));
        assertEquals(1, mediator.validateSave(true, null, colon));
        assertEquals(1, mediator.validateSave(true, null, hidden));
        answer = 0;
        assertEquals(0, mediator.validateSave(true, null, reserved));
        assertEquals(0, mediator.validateSave(true, null, new File(folder.getRoot(), "plain.txt")));

        assertEquals(list("illegal name con.txt", "illegal character : in a:b.txt", "illegal character . in .hidden.txt",
                "illegal name con.txt"), questions);
    }

    @Test
    public void aMissingExtensionIsTakenFromTheDocumentOrTheAllowedTypes() {
        String[] types = {"txt", "text"};
        File dir = folder.getRoot();

        // The first allowed type, "txt", is appended to a name that has no extension.
        assertEquals(new File(dir, "notes.txt"), mediator.assertFileExtension(null, new File(dir, "notes"), types));
        // a leading dot alone is no extension, and the name is kept
        assertEquals(new File(dir, ".hidden.txt"), mediator.assertFileExtension(null, new File(dir, ".hidden"), types));
        // The current file's extension, "log", wins over the allowed types even though it is not
        // among them.
        assertEquals(new File(dir, "notes.log"), mediator.assertFileExtension(new File("old.log"), new File(dir, "notes"), types));
        // An extension that matches an allowed type when case is ignored is kept as typed.
        assertEquals(new File(dir, "notes.TEXT"), mediator.assertFileExtension(null, new File(dir, "notes.TEXT"), types));
        // With no allowed types, the name is returned unchanged.
        assertEquals(new File(dir, "notes"), mediator.assertFileExtension(null, new File(dir, "notes"), null));
    }

    private static List<String> list(String... items) {
        return java.util.Arrays.asList(items);
    }
}

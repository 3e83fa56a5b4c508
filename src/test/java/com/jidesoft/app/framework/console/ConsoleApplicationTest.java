package com.jidesoft.app.framework.console;

import com.jidesoft.app.framework.file.FileDataModel;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import printer.FilePrintServiceLookup;
import texteditor.TextEditor;

import java.awt.event.ActionEvent;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.concurrent.TimeUnit;
import javax.swing.AbstractAction;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

public class ConsoleApplicationTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    private final TestConsole app = new TestConsole();

    /**
     * Runs typed lines the way a user at a terminal does: the file named on the command line is
     * opened and shown, an empty and an unknown line are passed over, and the rest runs in order.
     */
    @Test
    public void typedCommandsRunUntilExit() throws Exception {
        File text = write("x.txt", "Hello\nworld");
        File sub = folder.newFolder("sub");
        String out = run(text.getPath(), "help", "display x.txt", "", "bogus", "cd " + sub,
                "new notes.txt", "save", "dir", "display", "exit");

        assertTrue(out, out.startsWith("Console Test ("));
        assertTrue(out, out.contains("Console Test commands:"));
        assertTrue(out, out.matches("(?s).*\nopen +Open a file: open <file>\n.*"));
        assertTrue(out, out.contains("Hello\nworld\n"));
        assertTrue(out, out.contains("Directory: " + sub + "\n"));
        assertTrue(new File(sub, "notes.txt").isFile());
        assertTrue(out, out.contains(sub + "\n[0 Dir(s), 1 File(s)]\nnotes.txt"));
        assertTrue(out, out.matches("(?s).*\n\\[notes.txt\\] *\n"));
    }

    /**
     * Closing a changed file asks whether to save it first: an unknown answer asks again, cancel
     * keeps it open, no drops the change and yes writes it.
     */
    @Test
    public void closingAChangedFileAsksToSave() throws Exception {
        File text = write("x.txt", "old");
        app.putCommand("change", new DelegatingCommand(this, "change"));
        String out = run(text.getPath(), "change", "close", "maybe", "c", "display",
                "close", "n", "open " + text, "change", "close", "y", "exit");

        assertEquals(5, out.split("Save changes to x.txt before closing\\? \\(y/n/c\\): ", -1).length);
        assertTrue(out, out.contains("[x.txt]"));
        assertEquals("old changed", new String(Files.readAllBytes(text.toPath()), StandardCharsets.UTF_8));
    }

    /**
     * The example's console prints the text of the file it shows, for each file. It runs in a JVM
     * of its own, as its exit ends the process; the second run's input ends without exit, which
     * ends the process as well.
     */
    @Test(timeout = 120000)
    public void theExampleConsolePrintsTheTextOfEachFile() throws Exception {
        File printed = new File(folder.getRoot(), "printed.ps");
        String java = System.getProperty("java.home") + File.separator + "bin" + File.separator + "java";
        String[] texts = {"First words", "Second words"};
        for (int i = 0; i < texts.length; i++) {
            Process process = new ProcessBuilder(java, "-D" + FilePrintServiceLookup.FILE_PROPERTY + "=" + printed, "-cp",
                    System.getProperty("java.class.path"), TextEditor.class.getName(), "console", write(i + ".txt", texts[i]).getPath())
                    .redirectErrorStream(true).start();
            process.getOutputStream().write((i == 0 ? "print\nexit\n" : "print\n").getBytes(StandardCharsets.UTF_8));
            process.getOutputStream().close();
            String out = new String(process.getInputStream().readAllBytes(), StandardCharsets.UTF_8);

            assertTrue(out, process.waitFor(60, TimeUnit.SECONDS) && process.exitValue() == 0);
            assertTrue(out, new String(Files.readAllBytes(printed.toPath()), StandardCharsets.ISO_8859_1).contains(hex(texts[i])));
        }
    }

    /**
     * A listing in more columns than a line holds at full width narrows them down to one character,
     * and each name runs down its column.
     */
    @Test(timeout = 20000)
    public void aListingInTenColumnsWrapsEachNameInItsNarrowedColumn() throws Exception {
        for (int i = 0; i < 10; i++) {
            write("file" + i + ".txt", "");
        }
        ((DirectoryCommand) app.getCommand("dir")).setColumns(10);
        String out = run(write("file.txt", "").getPath(), "cd " + folder.getRoot(), "dir", "exit");

        assertTrue(out, out.contains("[0 Dir(s), 11 File(s)]\nf        f        f"));
    }

    /**
     * A string as PostScript writes it in hexadecimal.
     */
    private static String hex(String text) {
        StringBuilder hex = new StringBuilder("<");
        for (byte b : text.getBytes(StandardCharsets.ISO_8859_1)) {
            hex.append(String.format("%02x", b));
        }
        return hex.append(">").toString();
    }

    /**
     * Called through the "change" command: changes the text of the focused file.
     */
    public void change(ActionEvent e) {
        FileDataModel model = (FileDataModel) app.getFocusedModel();
        model.setData(model.getData() + " changed");
        model.setDirty(true);
    }

    /**
     * A command's arguments are the words after its name; file paths are quoted or relative to the
     * current directory.
     */
    @Test
    public void argumentsAreTheWordsAfterTheCommand() {
        ConsoleCommand print = app.getCommand("print");
        assertNull(print.getArguments(new ActionEvent(app, 0, "print")));

        assertEquals("-dialog my notes", print.getArguments(new ActionEvent(app, 0, "print  -dialog my   notes ")).toString());

        File dir = new File(folder.getRoot(), "a/b");
        app.setLastDirectory(dir);
        assertEquals(new File(dir, "x.txt"), print.parseFilePath("\"x.txt\""));
        assertEquals(new File(folder.getRoot(), "a/y.txt"), print.parseFilePath("../y.txt"));
        assertEquals(new File("/z"), print.parseFilePath("/z"));
        assertEquals(dir, print.parseFilePath(""));
        assertEquals(dir, print.parseFilePath("."));
        assertEquals(new File(dir, ".notes"), print.parseFilePath(".notes"));
    }

    /**
     * Typed names map to the action that runs them; only known names become the next command, and
     * removing the current command returns to idle.
     */
    @Test
    public void typedNamesMapToCommands() {
        CommandMap map = app.getCommandMap();
        assertTrue(map.getConsoleCommand("dir") instanceof DirectoryCommand);
        assertSame(map.getConsoleCommand("dir"), map.getConsoleCommand("ls"));
        assertNull(map.getConsoleCommand("directory"));
        assertNull(map.getConsoleCommand("Dir"));
        assertNull(map.getConsoleCommand(null));
        assertSame(app, map.getConsoleCommand("exit").getApplication());

        app.getActionMap().put("plain", new AbstractAction() {
            public void actionPerformed(ActionEvent e) {
            }
        });
        map.addCommandMapping("plain", "plain");
        assertNull(map.getConsoleCommand("plain"));

        app.setNextCommand("bogus x");
        assertEquals("idle", app.getNextCommand());
        app.setNextCommand("help me");
        assertEquals("help me", app.getNextCommand());
        app.setNextCommand("help");
        map.removeCommand("help");
        assertNull(map.getConsoleCommand("help"));
        assertEquals("idle", app.getNextCommand());
    }

    private File write(String name, String text) throws Exception {
        File file = new File(folder.getRoot(), name);
        Files.write(file.toPath(), text.getBytes(StandardCharsets.UTF_8));
        return file;
    }

    /**
     * Runs the application on the lines as System.in and returns what it wrote to System.out.
     */
    private String run(String file, String... lines) {
        InputStream in = System.in;
        PrintStream out = System.out;
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        System.setIn(new LineInput(lines));
        System.setOut(new PrintStream(bytes, true));
        try {
            app.run(new String[]{file});
            fail("the run ended without exit");
        } catch (Exited e) {
            assertEquals(0, e.code);
        } finally {
            System.setIn(in);
            System.setOut(out);
        }
        return bytes.toString().replace(System.lineSeparator(), "\n");
    }

    /**
     * Ends the run where the application would end the process.
     */
    private static class TestConsole extends ConsoleApplication {
        TestConsole() {
            super("Console Test");
        }

        @Override
        protected void systemExit(int exitCode) {
            throw new Exited(exitCode);
        }
    }

    private static class Exited extends Error {
        final int code;

        Exited(int code) {
            this.code = code;
        }
    }

    /**
     * Gives at most one line per read, so the reader of each console view takes only the line it
     * asks for; reading past the last line fails the test instead of repeating at the end.
     */
    private static class LineInput extends InputStream {
        private final byte[] bytes;
        private int position;

        LineInput(String... lines) {
            bytes = (String.join("\n", lines) + "\n").getBytes(StandardCharsets.UTF_8);
        }

        @Override
        public int read() {
            byte[] one = new byte[1];
            return read(one, 0, 1) == -1 ? -1 : one[0] & 0xff;
        }

        @Override
        public int read(byte[] b, int off, int len) {
            if (position == bytes.length) {
                throw new AssertionError("the input ended before exit");
            }
            int n = 0;
            while (n < len && position < bytes.length) {
                b[off + n++] = bytes[position];
                if (bytes[position++] == '\n') {
                    break;
                }
            }
            return n;
        }
    }
}

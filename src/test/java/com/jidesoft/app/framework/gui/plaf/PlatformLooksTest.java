/*
 * Starts the example text editor under different platform UI variants and checks the visible
 * results: window titles, File menu entries, tabs, the Mac root window and the look and feel. The
 * cross-platform, GNOME and KDE variants are chosen through static ApplicationUIManagerFactory
 * flags, while Windows XP and Mac OS X are chosen through the static Editor.look field. Because
 * these are static settings, tearDown resets them all and disposes every window after each test.
 * The last three tests start no editor. Two of them call ApplicationUIManager.getVariant() under
 * different flags and os.name values, and one checks which manager and windows UI classes a new
 * Editor gets for each variant and style.
 */
package com.jidesoft.app.framework.gui.plaf;

import com.jidesoft.app.framework.DataModel;
import com.jidesoft.app.framework.gui.ApplicationUIManager;
import com.jidesoft.app.framework.gui.ApplicationUIManagerFactory;
import com.jidesoft.app.framework.gui.GUIApplication;
import com.jidesoft.app.framework.gui.plaf.crossplaf.CrossPlatformApplicationDialogsUI;
import com.jidesoft.app.framework.gui.plaf.crossplaf.CrossPlatformApplicationToolBarsUI;
import com.jidesoft.app.framework.gui.plaf.crossplaf.CrossPlatformApplicationUIManager;
import com.jidesoft.app.framework.gui.plaf.crossplaf.CrossPlatformApplicationWindowsUI;
import com.jidesoft.app.framework.gui.plaf.linux.LinuxApplicationUIManager;
import com.jidesoft.app.framework.gui.plaf.linux.gnome.LinuxGnomeApplicationUIManager;
import com.jidesoft.app.framework.gui.plaf.linux.kde.LinuxKDEApplicationUIManager;
import com.jidesoft.app.framework.gui.plaf.linux.kde.LinuxKDEWindowTitleFormatter;
import com.jidesoft.app.framework.gui.plaf.macosx.MacOSXApplicationMenuBarsUI;
import com.jidesoft.app.framework.gui.plaf.macosx.MacOSXApplicationUIManager;
import com.jidesoft.app.framework.gui.plaf.macosx.MacOSXApplicationWindowsUI;
import com.jidesoft.app.framework.gui.plaf.windowsxp.WindowsXPApplicationDialogsUI;
import com.jidesoft.app.framework.gui.plaf.windowsxp.WindowsXPApplicationMenuBarsUI;
import com.jidesoft.app.framework.gui.plaf.windowsxp.WindowsXPApplicationToolBarsUI;
import com.jidesoft.app.framework.gui.plaf.windowsxp.WindowsXPApplicationUIManager;
import com.jidesoft.app.framework.gui.plaf.windowsxp.WindowsXPMDIApplicationWindowsUI;
import com.jidesoft.app.framework.gui.plaf.windowsxp.WindowsXPSDIApplicationWindowsUI;
import com.jidesoft.utils.SystemInfo;
import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import texteditor.TextEditor;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.atomic.AtomicReference;
import javax.swing.AbstractButton;
import javax.swing.JFrame;
import javax.swing.JMenu;
import javax.swing.JTabbedPane;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assume.assumeFalse;
import static org.junit.Assume.assumeTrue;

/**
 * Starts the example editor in each platform variant reachable on Linux: the cross-platform,
 * GNOME and KDE ones through the factory's settings, Windows XP and Mac OS X through an
 * application's own {@code defaultApplicationUIManagerFactory()}.
 */
public class PlatformLooksTest {

    /**
     * Holds the notes.txt that start() creates, and the KDE test rebuilds that file's path from
     * it.
     */
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    /**
     * Set by start() and used afterwards by exit() and documentFrame().
     */
    private Editor editor;

    /**
     * The example editor, building the Windows XP or Mac OS X UI when {@link #look} asks for it, as
     * the example does, and staying alive on exit.
     */
    static class Editor extends TextEditor {
        /** Read while the superclass constructor runs, so it is static. */
        static String look;

        /**
         * Stays at -1 until systemExit runs, so exit() can tell whether exit reached it.
         */
        int exitCode = -1;

        Editor(int style) {
            super("Text Editor", style);
        }

        /**
         * Returns an anonymous factory for "winxp" or "mac"; any other value, including null,
         * falls through to the superclass default, which follows the static factory flags.
         */
        @Override
        protected ApplicationUIManagerFactory defaultApplicationUIManagerFactory() {
            final GUIApplication app = this;
            // The MDI style gets the MDI windows UI and every other style gets the SDI one; the
            // dialogs, menu bars and toolbars are Windows XP in both cases.
            if ("winxp".equals(look)) {
                return new ApplicationUIManagerFactory(app) {
                    @Override
                    public ApplicationUIManager createApplicationUIManager() {
                        return app.isApplicationStyle(MDI_APPLICATION_STYLE)
                                ? new WindowsXPApplicationUIManager(new WindowsXPMDIApplicationWindowsUI(app), new WindowsXPApplicationDialogsUI(app),
                                new WindowsXPApplicationMenuBarsUI(app), new WindowsXPApplicationToolBarsUI(app))
                                : new WindowsXPApplicationUIManager(new WindowsXPSDIApplicationWindowsUI(app), new WindowsXPApplicationDialogsUI(app),
                                new WindowsXPApplicationMenuBarsUI(app), new WindowsXPApplicationToolBarsUI(app));
                    }
                };
            }
            // Only the windows UI and menu bars are Mac-specific here; the dialogs and toolbars
            // come from the cross-platform variant.
            if ("mac".equals(look)) {
                return new ApplicationUIManagerFactory(app) {
                    @Override
                    public ApplicationUIManager createApplicationUIManager() {
                        return new MacOSXApplicationUIManager(new MacOSXApplicationWindowsUI(app), new CrossPlatformApplicationDialogsUI(app),
                                new MacOSXApplicationMenuBarsUI(app), new CrossPlatformApplicationToolBarsUI(app));
                    }
                };
            }
            return super.defaultApplicationUIManagerFactory();
        }

        @Override
        protected void systemExit(int exitCode) {
            this.exitCode = exitCode;
        }
    }

    /**
     * Resets the global factory flags and the look first, so later tests and the getVariant()
     * checks start from a state with no flags set.
     */
    @After
    public void tearDown() throws Exception {
        ApplicationUIManagerFactory.setUseCrossPlatformApplicationUI(false);
        ApplicationUIManagerFactory.setUseGnomeApplicationUI(false);
        ApplicationUIManagerFactory.setUseKDEApplicationUI(false);
        Editor.look = null;
        SwingUtilities.invokeAndWait(new Runnable() {
            public void run() {
                for (Window window : Window.getWindows()) {
                    window.dispose();
                }
            }
        });
    }

    /**
     * Starts the editor with a notes.txt given on the command line, as a user would.
     */
    private DataModel start(int style) throws Exception {
        // TemporaryFolder.newFile throws if the file already exists, so start() can run only once
        // per test.
        File file = folder.newFile("notes.txt");
        Files.write(file.toPath(), "hello\n".getBytes(StandardCharsets.UTF_8));
        editor = new Editor(style);
        // The path is passed as a command-line argument, which should open the file as the single
        // document.
        editor.run(new String[]{file.getPath()});
        // Reads the models on the event thread, where the editor builds them.
        DataModel[] models = onEdt(new Callable<DataModel[]>() {
            public DataModel[] call() {
                return editor.getDataModels();
            }
        });
        assertEquals(1, models.length);
        return models[0];
    }

    /**
     * Runs the exit action on the event thread, as the File menu's Exit does.
     */
    private void exit() throws Exception {
        onEdt(new Callable<Object>() {
            public Object call() {
                // Calls the "exit" action directly with the command "exit" instead of going
                // through the menu.
                editor.getActionMap().get("exit").actionPerformed(new ActionEvent(editor, ActionEvent.ACTION_PERFORMED, "exit"));
                return null;
            }
        });
        // Checked with no waiting, because invokeAndWait has already returned, so systemExit(0)
        // must have run during the action.
        assertEquals(0, editor.exitCode);
    }

    /**
     * Runs the callable on the event thread and rethrows any checked or runtime exception it
     * throws on the calling thread; an AssertionError is not caught here, so invokeAndWait reports
     * it wrapped in an InvocationTargetException.
     */
    private static <T> T onEdt(final Callable<T> callable) throws Exception {
        final AtomicReference<T> result = new AtomicReference<T>();
        final AtomicReference<Exception> failure = new AtomicReference<Exception>();
        SwingUtilities.invokeAndWait(new Runnable() {
            public void run() {
                try {
                    result.set(callable.call());
                }
                catch (Exception e) {
                    failure.set(e);
                }
            }
        });
        if (failure.get() != null) {
            throw failure.get();
        }
        // Null when the callable returned null, as the Object-returning callables here do.
        return result.get();
    }

    /**
     * The document window is the window ancestor of the model's view component; it is assumed to
     * be a JFrame.
     */
    private JFrame documentFrame(DataModel model) {
        return (JFrame) SwingUtilities.getWindowAncestor((Component) editor.getDataView(model).getViewComponent());
    }

    /**
     * Reads menu 0 as the File menu. Separators are skipped because they are not buttons, while a
     * JMenu such as "Open Recent" is a button and is listed.
     */
    private static List<String> fileMenuItems(JFrame frame) {
        List<String> texts = new ArrayList<String>();
        JMenu fileMenu = frame.getJMenuBar().getMenu(0);
        for (Component item : fileMenu.getMenuComponents()) {
            if (item instanceof AbstractButton) {
                texts.add(((AbstractButton) item).getText());
            }
        }
        return texts;
    }

    /**
     * Searches depth first in component order and returns the first match. A null text matches any
     * component of the type; a non-null text needs a button type, because the child is cast to
     * AbstractButton.
     */
    private static <T extends Component> T find(Container container, Class<T> type, String text) {
        for (Component child : container.getComponents()) {
            if (type.isInstance(child) && (text == null || text.equals(((AbstractButton) child).getText()))) {
                return type.cast(child);
            }
            if (child instanceof Container) {
                T found = find((Container) child, type, text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    @Test
    public void crossPlatformShowsTheFileNameAndARecentSubmenu() throws Exception {
        ApplicationUIManagerFactory.setUseCrossPlatformApplicationUI(true);
        final DataModel model = start(GUIApplication.DEFAULT_APPLICATION_STYLE);
        onEdt(new Callable<Object>() {
            public Object call() {
                JFrame frame = documentFrame(model);
                // In the cross-platform SDI variant the title is only the file name.
                assertEquals("notes.txt", frame.getTitle());
                // Recent files appear as an "Open Recent" submenu.
                assertTrue(fileMenuItems(frame).contains("Open Recent"));
                return null;
            }
        });
        exit();
    }

    @Test
    public void windowsXPSdiListsRecentFilesByNumberInTheFileMenu() throws Exception {
        Editor.look = "winxp";
        final DataModel model = start(GUIApplication.DEFAULT_APPLICATION_STYLE);
        onEdt(new Callable<Object>() {
            public Object call() {
                assertTrue(editor.getApplicationUIManager().getWindowsUI() instanceof WindowsXPSDIApplicationWindowsUI);
                JFrame frame = documentFrame(model);
                assertEquals("notes.txt", frame.getTitle());
                List<String> items = fileMenuItems(frame);
                // Recent files are listed as numbered entries without the file extension; the full
                // list is the failure message.
                assertTrue(items.toString(), items.contains("1 notes"));
                // Windows XP lists recent files directly in the menu rather than in a submenu.
                assertFalse(items.contains("Open Recent"));
                return null;
            }
        });
        exit();
    }

    @Test
    public void windowsXPTdiShowsTheDocumentInATab() throws Exception {
        Editor.look = "winxp";
        final DataModel model = start(GUIApplication.TDI_APPLICATION_STYLE);
        onEdt(new Callable<Object>() {
            public Object call() {
                // The TDI style still gets the SDI windows UI, and the manager reports itself as
                // TDI.
                assertTrue(editor.getApplicationUIManager().getWindowsUI() instanceof WindowsXPSDIApplicationWindowsUI);
                assertTrue(editor.getApplicationUIManager().isTDI());
                JFrame frame = documentFrame(model);
                // With tabs, the frame title joins the application name and the file name, and the
                // tab shows the file name.
                assertEquals("Text Editor - notes.txt", frame.getTitle());
                assertEquals("notes.txt", find(frame, JTabbedPane.class, null).getTitleAt(0));
                return null;
            }
        });
        exit();
    }

    @Test
    public void macOSXHidesTheRootWindowAndMarksModifiedWindows() throws Exception {
        Editor.look = "mac";
        final DataModel model = start(GUIApplication.DEFAULT_APPLICATION_STYLE);
        onEdt(new Callable<Object>() {
            public Object call() throws Exception {
                assertTrue(editor.getApplicationUIManager().getWindowsUI() instanceof MacOSXApplicationWindowsUI);
                // The root window is shown with a width of at most one pixel and placed above the
                // top of the screen.
                JFrame root = editor.getApplicationUIManager().getWindowsUI().getRootWindow();
                // The root window only carries the menu bar: it is sized to nothing, off screen.
                assertTrue(root.getWidth() <= 1 && root.getY() < 0);
                JFrame frame = documentFrame(model);
                assertEquals("notes.txt", frame.getTitle());
                // The dirty flag is mirrored to the root pane's windowModified client property,
                // both when set and when cleared.
                model.setDirty(true);
                assertEquals(Boolean.TRUE, frame.getRootPane().getClientProperty("windowModified"));
                model.setDirty(false);
                assertEquals(Boolean.FALSE, frame.getRootPane().getClientProperty("windowModified"));
                return null;
            }
        });
        exit();
    }

    @Test
    public void gnomeUsesTheGtkLookAndFeel() throws Exception {
        ApplicationUIManagerFactory.setUseGnomeApplicationUI(true);
        final DataModel model = start(GUIApplication.DEFAULT_APPLICATION_STYLE);
        onEdt(new Callable<Object>() {
            public Object call() {
                // The GNOME variant installs the look and feel whose ID is "GTK".
                assertEquals("GTK", UIManager.getLookAndFeel().getID());
                assertEquals("notes.txt", documentFrame(model).getTitle());
                return null;
            }
        });
        exit();
    }

    @Test
    public void kdeTitlesShowThePathBeforeTheApplication() throws Exception {
        ApplicationUIManagerFactory.setUseKDEApplicationUI(true);
        // Skipped on a GNOME desktop, where the KDE flag would not give the KDE variant.
        assumeFalse("the desktop is GNOME", LinuxApplicationUIManager.isGnomeLinux());
        final DataModel model = start(GUIApplication.DEFAULT_APPLICATION_STYLE);
        onEdt(new Callable<Object>() {
            public Object call() {
                File file = new File(folder.getRoot(), "notes.txt");
                // KDE titles put the full file path first, followed by " - Text Editor".
                assertEquals(file.getPath() + " - Text Editor", documentFrame(model).getTitle());
                return null;
            }
        });
        exit();
    }

    @Test
    public void theFactorySettingsChooseTheVariantOnLinux() {
        // Both assumptions skip the test unless it runs on Linux outside GNOME, where no flag
        // means the cross-platform variant.
        assumeTrue(SystemInfo.isLinux());
        assumeFalse("the desktop is GNOME", LinuxApplicationUIManager.isGnomeLinux());
        assertEquals(ApplicationUIManager.JAVA_CROSS_PLATFORM, ApplicationUIManager.getVariant());
        ApplicationUIManagerFactory.setUseKDEApplicationUI(true);
        assertEquals(ApplicationUIManager.LINUX_KDE, ApplicationUIManager.getVariant());
        // GNOME wins over KDE, and the cross-platform setting over both.
        ApplicationUIManagerFactory.setUseGnomeApplicationUI(true);
        assertEquals(ApplicationUIManager.LINUX_GNOME, ApplicationUIManager.getVariant());
        ApplicationUIManagerFactory.setUseCrossPlatformApplicationUI(true);
        assertEquals(ApplicationUIManager.JAVA_CROSS_PLATFORM, ApplicationUIManager.getVariant());
    }

    @Test
    public void theLinuxSettingsApplyOnlyWhereTheirPlatformAllows() {
        // getVariant() depends on os.name here, so the property is changed for the test and
        // restored in the finally block.
        String osName = System.getProperty("os.name");
        ApplicationUIManagerFactory.setUseGnomeApplicationUI(true);
        ApplicationUIManagerFactory.setUseKDEApplicationUI(true);
        try {
            System.setProperty("os.name", "Mac OS X");
            // On Mac OS X the Linux flags are ignored and the Mac variant is chosen.
            assertEquals(ApplicationUIManager.MAC_OS_X, ApplicationUIManager.getVariant());
            System.setProperty("os.name", "SunOS");
            // On SunOS the GNOME flag applies.
            assertEquals(ApplicationUIManager.LINUX_GNOME, ApplicationUIManager.getVariant());
            ApplicationUIManagerFactory.setUseGnomeApplicationUI(false);
            // With KDE still on but GNOME off, SunOS falls back to cross-platform, so the KDE flag
            // has no effect there.
            assertEquals(ApplicationUIManager.JAVA_CROSS_PLATFORM, ApplicationUIManager.getVariant());
            System.setProperty("os.name", "Mac OS X");
            ApplicationUIManagerFactory.setUseCrossPlatformApplicationUI(true);
            // The cross-platform flag wins even on Mac OS X.
            assertEquals(ApplicationUIManager.JAVA_CROSS_PLATFORM, ApplicationUIManager.getVariant());
        }
        finally {
            System.setProperty("os.name", osName);
        }
    }

    @Test
    public void theFactoryBuildsTheManagerOfTheVariantAndStyle() {
        assumeTrue(SystemInfo.isLinux());
        assumeFalse("the desktop is GNOME", LinuxApplicationUIManager.isGnomeLinux());
        ApplicationUIManagerFactory.setUseCrossPlatformApplicationUI(true);
        // The constructor alone builds the manager; run() is not needed.
        ApplicationUIManager manager = new Editor(GUIApplication.DEFAULT_APPLICATION_STYLE).getApplicationUIManager();
        assertSame(CrossPlatformApplicationUIManager.class, manager.getClass());
        assertTrue(manager.isSDI() && !manager.isTDI());
        assertTrue(new Editor(GUIApplication.TDI_APPLICATION_STYLE).getApplicationUIManager().isTDI());
        // MDI gets the only MDI windows UI there is, whatever the variant but Mac OS X.
        manager = new Editor(GUIApplication.MDI_APPLICATION_STYLE).getApplicationUIManager();
        // Even with the cross-platform flag set, the MDI style gets the Windows XP manager with
        // its MDI windows UI.
        assertSame(WindowsXPApplicationUIManager.class, manager.getClass());
        assertTrue(manager.getWindowsUI() instanceof WindowsXPMDIApplicationWindowsUI);
        // Cleared because the cross-platform flag would otherwise win over the KDE flag set next.
        ApplicationUIManagerFactory.setUseCrossPlatformApplicationUI(false);

        ApplicationUIManagerFactory.setUseKDEApplicationUI(true);
        manager = new Editor(GUIApplication.DEFAULT_APPLICATION_STYLE).getApplicationUIManager();
        assertSame(LinuxKDEApplicationUIManager.class, manager.getClass());
        // The KDE manager formats titles with its own formatter, which puts the path first as the
        // KDE title test shows.
        assertTrue(manager.getWindowsUI().getWindowTitleFormatter() instanceof LinuxKDEWindowTitleFormatter);
        assertTrue(new Editor(GUIApplication.MDI_APPLICATION_STYLE).getApplicationUIManager().isMDI());

        // KDE is still on here, so this also shows GNOME winning when both flags are set.
        ApplicationUIManagerFactory.setUseGnomeApplicationUI(true);
        manager = new Editor(GUIApplication.DEFAULT_APPLICATION_STYLE).getApplicationUIManager();
        assertSame(LinuxGnomeApplicationUIManager.class, manager.getClass());
        // GNOME keeps the cross-platform windows UI class itself, not a subclass of it.
        assertSame(CrossPlatformApplicationWindowsUI.class, manager.getWindowsUI().getClass());
    }
}

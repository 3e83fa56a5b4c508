/*
 * Parses the command line into a mode, an optional look and a list of files, sets the framework's
 * look flags, and then starts one of three paths: a console application with extra "append" and
 * "run" commands, a JSR-296 launch through Jsr296Editor, or a GUI editor built by create. create
 * picks the window style from the mode. For framed and docking, it also adds a "Notes" side frame
 * with a secondary BasicDataModel shown in a TextView, and a Window-menu action that toggles that
 * frame. main sets the static look before building any editor, because the UI manager factory
 * reads it.
 */
package texteditor;

import com.jidesoft.app.framework.BasicDataModel;
import com.jidesoft.app.framework.DataModel;
import com.jidesoft.app.framework.DataModelException;
import com.jidesoft.app.framework.DataView;
import com.jidesoft.app.framework.console.ConsoleApplication;
import com.jidesoft.app.framework.console.ConsoleView;
import com.jidesoft.app.framework.console.ConsoleViewFactory;
import com.jidesoft.app.framework.console.ExternalCommand;
import com.jidesoft.app.framework.file.FileDataModelFactory;
import com.jidesoft.app.framework.file.TextFileFormat;
import com.jidesoft.app.framework.gui.ApplicationUIManager;
import com.jidesoft.app.framework.gui.ApplicationUIManagerFactory;
import com.jidesoft.app.framework.gui.GUIApplication;
import com.jidesoft.app.framework.gui.SplitApplicationUI;
import com.jidesoft.app.framework.gui.feature.AutoInstallActionsFeature;
import com.jidesoft.app.framework.gui.filebased.FileBasedApplication;
import com.jidesoft.app.framework.gui.framed.DockingApplicationFeature;
import com.jidesoft.app.framework.gui.framed.FramedApplicationFeature;
import com.jidesoft.app.framework.gui.framed.ToggleFrameAction;
import com.jidesoft.app.framework.gui.plaf.crossplaf.CrossPlatformApplicationDialogsUI;
import com.jidesoft.app.framework.gui.plaf.crossplaf.CrossPlatformApplicationToolBarsUI;
import com.jidesoft.app.framework.gui.plaf.macosx.MacOSXApplicationMenuBarsUI;
import com.jidesoft.app.framework.gui.plaf.macosx.MacOSXApplicationUIManager;
import com.jidesoft.app.framework.gui.plaf.macosx.MacOSXApplicationWindowsUI;
import com.jidesoft.app.framework.gui.plaf.windowsxp.WindowsXPApplicationDialogsUI;
import com.jidesoft.app.framework.gui.plaf.windowsxp.WindowsXPApplicationMenuBarsUI;
import com.jidesoft.app.framework.gui.plaf.windowsxp.WindowsXPApplicationToolBarsUI;
import com.jidesoft.app.framework.gui.plaf.windowsxp.WindowsXPApplicationUIManager;
import com.jidesoft.app.framework.gui.plaf.windowsxp.WindowsXPMDIApplicationWindowsUI;
import com.jidesoft.app.framework.gui.plaf.windowsxp.WindowsXPSDIApplicationWindowsUI;
import org.jdesktop.application.Application;

import java.awt.print.Pageable;
import java.util.Arrays;
import java.util.Collections;
import java.util.Map;

/**
 * The example program: a text editor built on the framework.
 * <p/>
 * Usage: {@code TextEditor [mode [look]] [files...]}, where mode is one of sdi (the default), mdi,
 * tdi, split, framed, docking, console and jsr296, and look one of cp, gnome, kde, winxp and mac;
 * without a look the framework chooses by platform.
 */
public class TextEditor extends FileBasedApplication {
    /**
     * The look the UI manager factory builds; read while the superclass constructor runs.
     */
    static String look = "";

    /**
     * The model property that makes a side frame's model secondary, which the frame features require.
     */
    static final Map<String, Object> SECONDARY = Collections.<String, Object>singletonMap("primary", false);

    /**
     * Every editor, in every GUI mode and through the JSR-296 path, handles "txt" files through a
     * TextFileFormat and shows each document in a TextView; only the style differs.
     */
    public TextEditor(String name, int style) {
        super(name, style, new TextFileFormat("txt", "Text"), TextView.class);
    }

    /**
     * Builds the Windows XP or Mac OS X UI manager when that look was asked for, else the
     * framework's own choice.
     */
    @Override
    protected ApplicationUIManagerFactory defaultApplicationUIManagerFactory() {
        return new ApplicationUIManagerFactory(this) {
            @Override
            public ApplicationUIManager createApplicationUIManager() {
                GUIApplication app = TextEditor.this;
                // For winxp, an MDI editor gets the MDI windows UI and every other style,
                // including tdi and split, gets the SDI windows UI; the dialogs, menu bars and
                // tool bars are the same for both.
                if ("winxp".equals(look)) {
                    return app.isApplicationStyle(MDI_APPLICATION_STYLE)
                            ? new WindowsXPApplicationUIManager(new WindowsXPMDIApplicationWindowsUI(app), new WindowsXPApplicationDialogsUI(app),
                            new WindowsXPApplicationMenuBarsUI(app), new WindowsXPApplicationToolBarsUI(app))
                            : new WindowsXPApplicationUIManager(new WindowsXPSDIApplicationWindowsUI(app), new WindowsXPApplicationDialogsUI(app),
                            new WindowsXPApplicationMenuBarsUI(app), new WindowsXPApplicationToolBarsUI(app));
                }
                if ("mac".equals(look)) {
                    // The Mac look pairs Mac OS X windows and menu bars with cross-platform
                    // dialogs and tool bars.
                    return new MacOSXApplicationUIManager(new MacOSXApplicationWindowsUI(app), new CrossPlatformApplicationDialogsUI(app),
                            new MacOSXApplicationMenuBarsUI(app), new CrossPlatformApplicationToolBarsUI(app));
                }
                // Any other look, including none and cp, gnome or kde, falls back to the
                // superclass factory, which sees the flags main set.
                return super.createApplicationUIManager();
            }
        };
    }

    /**
     * Creates the editor for a GUI mode, with its side frame in the framed and docking modes.
     */
    static TextEditor create(String mode) {
        // Any mode not matched here, including "sdi" and unknown names, falls through to the
        // default style at the end.
        if (mode.equals("mdi")) {
            return new TextEditor("Text Editor", MDI_APPLICATION_STYLE);
        } else if (mode.equals("tdi")) {
            return new TextEditor("Text Editor", TDI_APPLICATION_STYLE);
        } else if (mode.equals("split") || mode.equals("framed")) {
            TextEditor editor = new TextEditor("Text Editor", SPLIT_APPLICATION_STYLE);
            // Split and framed share the split style; only framed adds the side frame, which needs
            // a split to sit at the west of.
            if (mode.equals("framed")) {
                FramedApplicationFeature framed = new FramedApplicationFeature();
                // SECONDARY makes the Notes model non-primary, so TextView marks its text area to
                // skip undo and redo and Notes edits stay out of the focused document.
                framed.addFrameMapping("Notes", SplitApplicationUI.WEST, BasicDataModel.class, SECONDARY, TextView.class, "Notes");
                editor.addApplicationFeature(framed);
                addNotesToggle(editor);
            }
            return editor;
        } else if (mode.equals("docking")) {
            // Docking keeps the default style, unlike framed, and places the same Notes frame as a
            // dockable at the west.
            TextEditor editor = new TextEditor("Text Editor", DEFAULT_APPLICATION_STYLE);
            DockingApplicationFeature docking = new DockingApplicationFeature();
            docking.addDockableMapping("Notes", 0, SplitApplicationUI.WEST, 0, BasicDataModel.class, SECONDARY, TextView.class, "Notes");
            editor.addApplicationFeature(docking);
            addNotesToggle(editor);
            return editor;
        }
        return new TextEditor("Text Editor", DEFAULT_APPLICATION_STYLE);
    }

    /**
     * Puts the action that shows and hides the "Notes" frame (its name is the frame name) into the
     * Window menu.
     */
    static void addNotesToggle(TextEditor editor) {
        // The toggle is named "Notes" so that it matches the frame name given in the frame or
        // dockable mapping.
        ToggleFrameAction toggle = new ToggleFrameAction("Notes");
        // The MENU_ID value places the action in the Window menu when AutoInstallActionsFeature
        // installs the actions.
        toggle.putValue(AutoInstallActionsFeature.MENU_ID, "windowMenu");
        editor.getActionMap().put("toggleNotes", toggle);
        editor.addApplicationFeature(new AutoInstallActionsFeature());
    }

    public static void main(String[] args) {
        // For example, "mdi winxp a.txt" gives mode mdi, look winxp and files [a.txt]. "mdi a.txt"
        // gives first 1 and files [a.txt]. No arguments give mode sdi and no files.
        String mode = args.length > 0 ? args[0] : "sdi";
        int first = args.length > 0 ? 1 : 0;
        // A second argument equal to a look name is always taken as the look, not as a file.
        if (args.length > 1 && Arrays.asList("cp", "gnome", "kde", "winxp", "mac").contains(args[1])) {
            look = args[1];
            first = 2;
        }
        // At most one of these three flags is true; winxp and mac leave all three false and rely
        // on the factory override instead.
        ApplicationUIManagerFactory.setUseCrossPlatformApplicationUI(look.equals("cp"));
        ApplicationUIManagerFactory.setUseGnomeApplicationUI(look.equals("gnome"));
        ApplicationUIManagerFactory.setUseKDEApplicationUI(look.equals("kde"));
        // When first equals args.length, the copy is an empty array, so run gets no files rather
        // than null.
        String[] files = Arrays.copyOfRange(args, first, args.length);
        if (mode.equals("console")) {
            ConsoleApplication console = new ConsoleApplication("Text Editor", "idle", new FileDataModelFactory(), new ConsoleViewFactory() {
                /**
                 * Each document's console prints the document's text as the GUI view prints it.
                 */
                @Override
                public DataView createDataView(final DataModel model) {
                    // Each console document gets its own view, and printing it lays the text out
                    // through a TextView.
                    return new ConsoleView() {
                        @Override
                        public Pageable getPageable() {
                            // A fresh TextView is filled from the model on every call, so the
                            // pages show the model's data at that moment.
                            TextView text = new TextView();
                            try {
                                text.updateView(model);
                            } catch (DataModelException e) {
                                // A model that cannot be read into the view yields no pages at
                                // all.
                                return null;
                            }
                            return text.getPageable();
                        }

                        @Override
                        public boolean isPrintable() {
                            return true;
                        }
                    };
                }
            });
            // These two commands are added to the console's own command set under the names typed
            // at the prompt.
            console.putCommand("append", new AppendCommand());
            console.putCommand("run", new ExternalCommand());
            console.run(files);
        } else if (mode.equals("jsr296")) {
            // The JSR-296 path builds its TextEditor with the default style, so no side frame is
            // added; the look flags set above still apply.
            Application.launch(Jsr296Editor.class, files);
        } else {
            // Every remaining mode, including unknown ones, runs a GUI editor with the files
            // opened from the command line.
            create(mode).run(files);
        }
    }
}

/*
 * Starts a GUI application whose views are text areas, with auto-installed actions and global
 * selection, and checks on the event thread how features shape menus, toolbars, selection events,
 * logging dialogs and action icons. setUp puts the custom actions into the action map before run,
 * and a data view listener captures the frame of the first opened view for the tests to inspect.
 * tearDown exits the application and disposes every open window, so the next test builds a fresh
 * frame.
 */
package com.jidesoft.app.framework.gui.feature;

import com.jidesoft.app.framework.BasicDataModelFactory;
import com.jidesoft.app.framework.DesktopApplication;
import com.jidesoft.app.framework.event.EventSubscriber;
import com.jidesoft.app.framework.event.SubscriberEvent;
import com.jidesoft.app.framework.gui.BasicComponentViewFactory;
import com.jidesoft.app.framework.gui.DataViewAdapter;
import com.jidesoft.app.framework.gui.DataViewEvent;
import com.jidesoft.app.framework.gui.DialogAdapter;
import com.jidesoft.app.framework.gui.DialogEvent;
import com.jidesoft.app.framework.gui.DialogOptions;
import com.jidesoft.app.framework.gui.FileDialogRequest;
import com.jidesoft.app.framework.gui.FileDialogRequestHandler;
import com.jidesoft.app.framework.gui.GUIApplication;
import com.jidesoft.app.framework.gui.IconSetIconTheme;
import com.jidesoft.app.framework.gui.MenuGroup;
import com.jidesoft.app.framework.gui.MessageDialogRequest;
import com.jidesoft.app.framework.gui.StandardIconTheme;
import com.jidesoft.app.framework.gui.feature.AutoInstallActionsFeature.AutoInstallAction;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.function.Predicate;
import java.util.logging.Level;
import javax.swing.AbstractButton;
import javax.swing.Action;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JSeparator;
import javax.swing.JTextArea;
import javax.swing.SwingUtilities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

/**
 * Runs an application with its own auto-installed actions and the selection, dialog logging and
 * icon theme features.
 */
public class FeaturesTest {
    private GUIApplication app;

    /**
     * Set by the data view listener in setUp to the window holding the first opened view; the menu
     * and toolbar test reads its menu bar and content pane.
     */
    private JFrame frame;

    @Before
    public void setUp() throws Exception {
        // systemExit does nothing here, so the exit call in tearDown leaves the JVM running the
        // remaining tests.
        app = new GUIApplication("Features", GUIApplication.DEFAULT_APPLICATION_STYLE, new BasicDataModelFactory(),
                new BasicComponentViewFactory(JTextArea.class)) {
            @Override
            protected void systemExit(int exitCode) {
            }
        };
        app.addApplicationFeature(new AutoInstallActionsFeature());
        app.addApplicationFeature(new GlobalSelectionFeature());
        // Placement is mixed: third and first carry natural order numbers 3 and 1, and second is
        // placed after the action named first, so the tools menu is expected to read first,
        // second, third.
        putAction("third", AutoInstallActionsFeature.NATURAL_ORDER, 3);
        putAction("first", AutoInstallActionsFeature.NATURAL_ORDER, 1);
        putAction("second", AutoInstallActionsFeature.AFTER_ACTION, "first");
        // This action carries only a toolbar id; the test expects its button to sit in a container
        // named Tools.
        Action tool = new AutoInstallAction("tool");
        tool.putValue(AutoInstallActionsFeature.TOOLBAR_ID, "Tools");
        app.getActionMap().put("tool", tool);
        // Placed into the window menu after arrangeWindows, so arrangeWindows is expected at index
        // 0 of that menu and tile at index 1.
        Action tile = new AutoInstallAction("tile");
        tile.putValue(AutoInstallActionsFeature.MENU_ID, "windowMenu");
        tile.putValue(AutoInstallActionsFeature.AFTER_ACTION, "arrangeWindows");
        app.getActionMap().put("tile", tile);
        // setUp waits up to ten seconds for the first view to open, so frame is set before any
        // test reads it; if no view opens in time, setUp fails.
        final CountDownLatch opened = new CountDownLatch(1);
        app.addDataViewListener(new DataViewAdapter() {
            @Override
            public void dataViewOpened(DataViewEvent event) {
                frame = (JFrame) SwingUtilities.getWindowAncestor((Component) event.getDataView().getViewComponent());
                opened.countDown();
            }
        });
        app.run();
        assertTrue(opened.await(10, TimeUnit.SECONDS));
    }

    @After
    public void tearDown() throws Exception {
        // Exit and disposal run on the event thread and finish before the next setUp creates
        // another application.
        SwingUtilities.invokeAndWait(() -> {
            app.exit(0);
            for (Window window : Window.getWindows()) {
                window.dispose();
            }
        });
    }

    /**
     * Puts an action of the tools menu with one more placement value into the action map.
     */
    private void putAction(String key, String valueKey, Object value) {
        // Every action made here goes into the tools menu; the single extra value decides its
        // place there.
        Action action = new AutoInstallAction(key);
        action.putValue(AutoInstallActionsFeature.MENU_ID, "toolsMenu");
        action.putValue(valueKey, value);
        app.getActionMap().put(key, action);
    }

    /**
     * Depth-first search in component order that returns the first button passing the test, or
     * null. A button that fails the test is still searched as a container, since buttons are
     * containers too.
     */
    private static AbstractButton findButton(Container container, Predicate<AbstractButton> test) {
        for (Component child : container.getComponents()) {
            AbstractButton found = child instanceof AbstractButton && test.test((AbstractButton) child) ? (AbstractButton) child
                    : child instanceof Container ? findButton((Container) child, test) : null;
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    @Test
    public void autoInstalledActionsTakeTheirOrderInTheirMenuAndToolbar() throws Exception {
        final List<String> items = new ArrayList<String>();
        final List<String> toolbar = new ArrayList<String>();
        final List<Component> window = new ArrayList<Component>();
        SwingUtilities.invokeAndWait(() -> {
            JMenuBar menuBar = frame.getJMenuBar();
            for (int i = 0; i < menuBar.getMenuCount(); i++) {
                JMenu menu = menuBar.getMenu(i);
                // Menus are matched by component name, not by their visible text.
                if ("toolsMenu".equals(menu.getName())) {
                    for (Component item : menu.getMenuComponents()) {
                        items.add(((AbstractButton) item).getText());
                    }
                }
                if ("windowMenu".equals(menu.getName())) {
                    window.addAll(Arrays.asList(menu.getMenuComponents()));
                }
            }
            // The toolbar button is found by the identity of its action, and the toolbar is then
            // known by its parent's name.
            AbstractButton button = findButton(frame.getContentPane(), b -> b.getAction() == app.getActionMap().get("tool"));
            toolbar.add(button.getParent().getName());
        });

        assertEquals(Arrays.asList("first", "second", "third"), items);
        assertEquals(Arrays.asList("Tools"), toolbar);
        assertSame(app.getActionMap().get("arrangeWindows"), ((AbstractButton) window.get(0)).getAction());
        assertSame(app.getActionMap().get("tile"), ((AbstractButton) window.get(1)).getAction());
    }

    /**
     * A group anchored on an item that one more item follows puts its separator and its items
     * right after the anchor.
     */
    @Test
    public void aGroupAnchoredAboveTheLastItemStartsRightAfterItsAnchor() throws Exception {
        final List<String> items = new ArrayList<String>();
        SwingUtilities.invokeAndWait(() -> {
            // A standalone menu not attached to the frame, holding an anchor item followed by one
            // more item.
            JMenu menu = new JMenu();
            JMenuItem anchor = menu.add("anchor");
            menu.add("below");
            MenuGroup group = new MenuGroup(app.getApplicationUIManager().getMenuBarsUI(), menu, anchor);
            group.addMenuItem(app.getActionMap().get("first"));
            group.addMenuItem(app.getActionMap().get("second"));
            for (Component item : menu.getMenuComponents()) {
                // Separators are recorded as a dash, so the list shows where the group's separator
                // lands.
                items.add(item instanceof JSeparator ? "-" : ((AbstractButton) item).getText());
            }
        });

        // The group's separator and items land between the anchor and the item below it, not at
        // the end of the menu.
        assertEquals(Arrays.asList("anchor", "-", "first", "second", "below"), items);
    }

    @Test
    public void globalSelectionPublishesTheDeselectionThenTheSelection() throws Exception {
        final List<String> events = new ArrayList<String>();
        final GlobalSelectionFeature selection = GlobalSelectionFeature.getFeature(app);
        EventSubscriber listener = new EventSubscriber() {
            public void doEvent(SubscriberEvent evt) {
                // Each entry is the event name's last dotted segment plus the selection when the
                // event arrives. For example, the first call yields a deselection seen with null
                // and then a selection seen with row 1.
                events.add(evt.getEvent().substring(evt.getEvent().lastIndexOf('.') + 1) + " " + selection.getSelection());
            }
        };
        selection.addGlobalSelectionListener(listener);

        // Three calls are made but only four events are expected, so repeating the current
        // selection publishes nothing.
        SwingUtilities.invokeAndWait(() -> {
            selection.setSelection("row 1");
            selection.setSelection("row 1");
            selection.setSelection("row 2");
        });

        assertEquals(Arrays.asList("deselection null", "selection row 1", "deselection row 1", "selection row 2"), events);
        // Removes the listener so later selection changes no longer add entries to the list.
        selection.removeGlobalSelectionListener(listener);
    }

    @Test
    public void globalSelectionHasASelectionOfEachTypeItIs() throws Exception {
        final GlobalSelectionFeature selection = GlobalSelectionFeature.getFeature(app);
        SwingUtilities.invokeAndWait(() -> selection.setSelection("beta"));

        // hasSelection is expected to match by assignability: a String selection counts as a
        // CharSequence and as an Object, but not as an Integer.
        assertTrue(selection.hasSelection(CharSequence.class) && selection.hasSelection(Object.class));
        assertFalse(selection.hasSelection(Integer.class));
    }

    @Test(timeout = 10000)
    public void dialogLoggingShowsASevereRecordAndOffersToSaveItsStackTrace() throws Exception {
        final List<String> shown = new ArrayList<String>();
        DialogLoggingFeature logging = new DialogLoggingFeature(true);
        app.addApplicationFeature(logging);
        ((FileDialogRequestHandler) app.getApplicationUIManager().getDialogsUI()
                .getDialogRequestHandler(FileDialogRequest.class)).setUseAWTFileDialogs(false);
        app.getApplicationUIManager().getDialogsUI().addDialogListener(new DialogAdapter() {
            @Override
            public void dialogShowing(final DialogEvent e) {
                if (e.getRequest() instanceof MessageDialogRequest) {
                    MessageDialogRequest request = (MessageDialogRequest) e.getRequest();
                    shown.add(request.getMessage() + " " + request.getMessageStyle());
                    // Save the stack trace, then cancel the file dialog; a record without one has OK.
                    final String save = DialogOptions.getButtonString("SAVE");
                    final String press = request.getButtons().containsValue(save) ? save : DialogOptions.getButtonString("ok");
                    // The click is queued on the event thread, so it runs after this listener
                    // returns instead of inside the showing of the dialog.
                    SwingUtilities.invokeLater(() -> findButton(e.getDialog(), b -> press.equals(b.getText())).doClick());
                }
                else if (e.getComponent() instanceof JFileChooser) {
                    shown.add("save file");
                    // Cancelling the chooser closes the save dialog without writing a file.
                    SwingUtilities.invokeLater(() -> ((JFileChooser) e.getComponent()).cancelSelection());
                }
            }
        });
        // The finally block removes the feature even if logging throws, so later tests get no
        // logging dialogs.
        try {
            SwingUtilities.invokeAndWait(() -> {
                // Three records: SEVERE with an exception, WARNING, and SEVERE without an
                // exception. The expected list has no WARNING entry, so only the two SEVERE
                // records are expected to show a dialog.
                DesktopApplication.getLogger().log(Level.SEVERE, "Disk full", new IllegalStateException("disk full"));
                DesktopApplication.getLogger().log(Level.WARNING, "Disk nearly full");
                DesktopApplication.getLogger().log(Level.SEVERE, "Disk gone");
            });
        }
        finally {
            app.removeApplicationFeature(logging);
        }

        // The first record is expected to offer saving and open the file chooser; the third, which
        // has no exception, is only acknowledged.
        assertEquals(Arrays.asList("Disk full " + MessageDialogRequest.ERROR_STYLE, "save file",
                "Disk gone " + MessageDialogRequest.ERROR_STYLE), shown);
    }

    @Test
    public void iconThemesLeaveIconsAloneWithoutAnIconSetAndGiveThemBackOnUninstall() throws Exception {
        SwingUtilities.invokeAndWait(() -> {
            Action newAction = app.getActionMap().get("new");
            // Keeps the original icon object so it can be compared by identity after each theme
            // change.
            Object icon = newAction.getValue(Action.SMALL_ICON);

            app.addApplicationFeature(new IconSetIconTheme());
            // An icon-set theme created with no icon set is expected to leave the existing icon
            // object in place.
            assertSame(icon, newAction.getValue(Action.SMALL_ICON));

            StandardIconTheme theme = new StandardIconTheme();
            app.addApplicationFeature(theme);
            // Installing the standard theme is expected to give the action an icon.
            assertNotNull(newAction.getValue(Action.SMALL_ICON));
            app.removeApplicationFeature(theme);
            // Removing the standard theme is expected to restore the exact original icon object.
            assertSame(icon, newAction.getValue(Action.SMALL_ICON));
        });
    }

    @Test(expected = IllegalStateException.class)
    public void standardIconThemeGivesNoIconBeforeItIsInstalled() {
        // Asking an uninstalled standard theme for an icon is expected to throw
        // IllegalStateException.
        new StandardIconTheme().getSmallActionIcon("new", 0);
    }
}

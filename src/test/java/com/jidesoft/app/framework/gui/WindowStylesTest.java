/*
 * Drives a GUIApplication through the default, MDI, TDI and split styles and checks which window,
 * internal frame or tab each document gets. Each test calls start, which builds an App with a Page
 * view factory, runs it and waits for the expected number of documents. It then adds documents
 * with newDocument, removes them with close and ends with exit, which waits for the recorded exit
 * code. All Swing access goes through onEdt, which runs a Callable by invokeAndWait and rethrows
 * its exception on the test thread. waitFor polls a condition through onEdt; the shared app field
 * is replaced by each start, and all frames are disposed after each test.
 */
package com.jidesoft.app.framework.gui;

import com.jidesoft.app.framework.BasicDataModelFactory;
import com.jidesoft.app.framework.DataModel;
import com.jidesoft.app.framework.event.GUIEventSubscriber;
import com.jidesoft.app.framework.event.SubscriberEvent;

import org.junit.After;
import org.junit.Test;

import java.awt.Component;
import java.awt.Container;
import java.awt.Frame;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Callable;

import javax.swing.AbstractButton;
import javax.swing.Icon;
import javax.swing.JFrame;
import javax.swing.JMenuBar;
import javax.swing.JTabbedPane;
import javax.swing.JTextArea;
import javax.swing.JToolBar;
import javax.swing.SwingUtilities;

import static org.junit.Assert.*;

/**
 * Starts a GUIApplication in each window style, opens a further document with the "new" action,
 * closes it and exits.
 */
public class WindowStylesTest {

    /**
     * The document component: a text area with a size of its own, which shows the events it gets.
     */
    public static class Page extends JTextArea implements GUIEventSubscriber {
        public Page() {
            // Ten rows by forty columns give the text area a real preferred size, which the split
            // test compares with the page's actual height.
            super(10, 40);
        }

        public void doEvent(SubscriberEvent evt) {
            // Appends the event name with no separator, so one delivery of "window" leaves the
            // text exactly "window", as the front-window test expects.
            append(evt.getEvent());
        }
    }

    /**
     * A GUIApplication whose exit is recorded instead of ending the JVM.
     */
    static class App extends GUIApplication {
        /**
         * -1 means systemExit has not run; close asserts it is still -1 and exit waits until it
         * changes. It is volatile because the test thread reads it in close while systemExit
         * writes it on another thread.
         */
        volatile int exitCode = -1;

        App(int style) {
            super("Styles Test", style);
        }

        @Override
        protected void systemExit(int code) {
            exitCode = code;
        }
    }

    private App app;

    @After
    public void disposeWindows() throws Exception {
        // Disposes every frame after each test so later window lookups and showing checks do not
        // meet frames left from an earlier test.
        onEdt(new Callable<Object>() {
            public Object call() {
                for (Frame frame : Frame.getFrames()) {
                    frame.dispose();
                }
                return null;
            }
        });
    }

    @Test
    public void sdiOpensAWindowPerDocument() throws Exception {
        // start waits for one document, the one the default style has open once run has finished.
        start(GUIApplication.DEFAULT_APPLICATION_STYLE, 1);
        JFrame first = (JFrame) window(app.getDataModels()[0]);
        assertMenusAndToolBar(first);

        // newDocument(2) waits until two models exist and returns the second, whose window must be
        // a JFrame separate from the first.
        DataModel second = newDocument(2);
        JFrame secondWindow = (JFrame) window(second);
        assertNotSame(first, secondWindow);
        assertMenusAndToolBar(secondWindow);

        // close also checks that closing one of two documents did not trigger systemExit.
        close(second);
        // The closed document's frame is disposed, while the first keeps showing.
        assertFalse(secondWindow.isDisplayable());
        assertTrue(first.isShowing());
        exit(first);
    }

    @Test
    public void mdiOpensAnInternalFramePerDocument() throws Exception {
        // MDI starts with no document, so start waits for zero.
        start(GUIApplication.MDI_APPLICATION_STYLE, 0);
        // In MDI the menus and toolbar belong to the root window, and documents live in its
        // desktop pane.
        MDIApplicationWindowsUI windowsUI = (MDIApplicationWindowsUI) app.getApplicationUIManager().getWindowsUI();
        JFrame root = windowsUI.getRootWindow();
        assertMenusAndToolBar(root);

        Container first = window(newDocument(1));
        DataModel second = newDocument(2);
        // Two documents give two internal frames, and the second document's window must sit inside
        // the desktop pane.
        assertEquals(2, windowsUI.getDesktopPane().getAllFrames().length);
        assertTrue(windowsUI.getDesktopPane().isAncestorOf(window(second)));

        close(second);
        assertEquals(1, windowsUI.getDesktopPane().getAllFrames().length);

        // the Windows XP look of the MDI style asks before exiting: answer yes
        app.addDialogListener(new DialogListener() {
            // The Yes click is posted with invokeLater so it runs after this callback returns;
            // find looks for a button with that text inside the dialog component.
            public void dialogShowing(final DialogEvent event) {
                assertEquals("exitDialog", event.getRequest().getID());
                SwingUtilities.invokeLater(new Runnable() {
                    public void run() {
                        find((Container) event.getComponent(), AbstractButton.class, "Yes").doClick();
                    }
                });
            }

            public void dialogValidating(DialogEvent event) {
            }

            public void dialogShown(DialogEvent event) {
            }
        });
        // exit gets the first document's container, which must no longer be displayable
        // afterwards.
        exit(first);
    }

    @Test
    public void mdiFrontWindowEventReachesThePageInTheFrontInternalFrame() throws Exception {
        start(GUIApplication.MDI_APPLICATION_STYLE, 0);
        final Page first = (Page) app.getDataView(newDocument(1)).getViewComponent();
        final Page second = (Page) app.getDataView(newDocument(2)).getViewComponent();
        // Both pages subscribe to the "window" event under a FocusedWindowGUIEventContext; the
        // assertion below expects only the page of the last opened, front internal frame to
        // receive it.
        app.getEventManager().addEvent("window", new FocusedWindowGUIEventContext());
        app.getEventManager().subscribe("window", first);
        app.getEventManager().subscribe("window", second);

        onEdt(new Callable<Object>() {
            public Object call() {
                app.getEventManager().publish("window", this);
                return null;
            }
        });

        // Expected: the first page still empty, the second holding one "window".
        assertEquals(Arrays.asList("", "window"), onEdt(new Callable<List<String>>() {
            public List<String> call() {
                return Arrays.asList(first.getText(), second.getText());
            }
        }));
    }

    @Test
    public void tdiOpensATabPerDocument() throws Exception {
        start(GUIApplication.TDI_APPLICATION_STYLE, 1);
        JFrame frame = (JFrame) window(app.getDataModels()[0]);
        assertMenusAndToolBar(frame);
        // The main frame holds a tabbed pane with one tab for the document the TDI style opens on
        // start-up.
        JTabbedPane tabs = find(frame, JTabbedPane.class, null);
        assertEquals(1, tabs.getTabCount());

        DataModel second = newDocument(2);
        // The new document goes into the same frame as a second tab; closing it brings the count
        // back to one and the frame stays.
        assertSame(frame, window(second));
        assertEquals(2, tabs.getTabCount());

        close(second);
        assertEquals(1, tabs.getTabCount());
        assertTrue(frame.isShowing());
        exit(frame);
    }

    @Test
    public void splitShowsEachDocumentInASplitContainer() throws Exception {
        start(GUIApplication.SPLIT_APPLICATION_STYLE, 1);
        // getSplitUI gives each window's primary container, which must hold the new document's
        // page.
        SplitApplicationUI splitUI = app.getApplicationUIManager().getSplitUI();
        JFrame first = (JFrame) window(app.getDataModels()[0]);
        assertMenusAndToolBar(first);

        DataModel second = newDocument(2);
        JFrame secondWindow = (JFrame) window(second);
        Component page = (Component) app.getDataView(second).getViewComponent();
        assertTrue(splitUI.getPrimaryContainer(secondWindow).isAncestorOf(page));
        // the window is packed to the page, not collapsed to its menus
        assertTrue(page.getHeight() >= page.getPreferredSize().height);

        close(second);
        assertFalse(secondWindow.isDisplayable());
        exit(first);
    }

    /**
     * Starts the application the way <code>GUIApplication.run(name, style, viewClass, null)</code> does and
     * waits for the documents it opens by itself.
     */
    private void start(int style, int documents) throws Exception {
        // Each call replaces the app field; BasicComponentViewFactory builds a Page for each
        // document.
        app = new App(style);
        app.addDataModelFactory(new BasicDataModelFactory());
        app.addDataViewFactory(new BasicComponentViewFactory(Page.class));
        app.run();
        // The count is polled rather than read once, since the documents opened by run need not
        // exist yet when it returns.
        waitForDocuments(documents);
    }

    /**
     * Runs the "new" action, as the menu item and the toolbar button do, and returns the new document.
     */
    private DataModel newDocument(int documents) throws Exception {
        // The action's boolean result is ignored; the new model is taken at index documents - 1,
        // e.g. newDocument(2) returns getDataModels()[1].
        onEdt(new Callable<Boolean>() {
            public Boolean call() {
                return app.executeAction("new");
            }
        });
        waitForDocuments(documents);
        return app.getDataModels()[documents - 1];
    }

    private void close(final DataModel model) throws Exception {
        onEdt(new Callable<Object>() {
            public Object call() throws Exception {
                app.closeData(model);
                return null;
            }
        });
        // The model must be closed and exitCode still -1, so closing a document never counts as
        // exiting.
        assertTrue(model.isClosed());
        assertEquals(-1, app.exitCode);
    }

    /**
     * Exits through the "exit" action and checks that the application closed its documents and the window
     * of the last one.
     */
    private void exit(Container window) throws Exception {
        onEdt(new Callable<Boolean>() {
            public Boolean call() {
                return app.executeAction("exit");
            }
        });
        // systemExit can come after executeAction returns, e.g. once the MDI exit dialog is
        // answered through invokeLater, so the code is polled.
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return app.exitCode != -1;
            }
        });
        assertEquals(0, app.exitCode);
        // After exit no data models remain, and the passed window has been disposed.
        assertEquals(0, app.getDataModels().length);
        assertFalse(window.isDisplayable());
    }

    private Container window(final DataModel model) throws Exception {
        return onEdt(new Callable<Container>() {
            public Container call() {
                // The container holding the model's view: a JFrame in the default, TDI and split
                // styles, a container inside the desktop pane in MDI.
                Container window = app.getApplicationUIManager().getWindowsUI().getDataViewWindow(app.getDataView(model));
                assertNotNull(window);
                return window;
            }
        });
    }

    /**
     * The window has the File, Edit, Window and Help menus and the standard toolbar, whose buttons show the
     * toolbar button graphics.
     */
    private void assertMenusAndToolBar(final JFrame frame) throws Exception {
        onEdt(new Callable<Object>() {
            public Object call() {
                JMenuBar menuBar = frame.getJMenuBar();
                List<String> menus = new ArrayList<String>();
                for (int i = 0; i < menuBar.getMenuCount(); i++) {
                    menus.add(menuBar.getMenu(i).getText());
                }
                // Comparing the list's string checks the menu names and their order at once.
                assertEquals("[File, Edit, Window, Help]", menus.toString());
                Icon newIcon = null;
                // Scans the first toolbar found for a button bound to the very Action stored under
                // "new"; the last match's icon is kept and must not be null.
                for (Component c : find(frame, JToolBar.class, null).getComponents()) {
                    if (c instanceof AbstractButton && ((AbstractButton) c).getAction() == app.getActionMap().get("new")) {
                        newIcon = ((AbstractButton) c).getIcon();
                    }
                }
                assertNotNull(newIcon);
                return null;
            }
        });
    }

    private void waitForDocuments(final int documents) throws Exception {
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                // Exactly that many models must exist; a higher count times out too.
                return app.getDataModels().length == documents;
            }
        });
    }

    /**
     * Waits until the condition, checked on the event dispatch thread, holds.
     */
    private static void waitFor(Callable<Boolean> condition) throws Exception {
        // Ten-second deadline; the condition is checked on the event thread every 10 ms, and the
        // assertion fails with "timed out" once the deadline passes.
        long end = System.currentTimeMillis() + 10000;
        while (!onEdt(condition)) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            Thread.sleep(10);
        }
    }

    /**
     * Must be called off the event thread, since invokeAndWait throws an Error when called from
     * it. Checked exceptions from the task are stored and rethrown here; an Error such as a failed
     * assertion is not caught and comes out wrapped by invokeAndWait.
     */
    private static <T> T onEdt(final Callable<T> task) throws Exception {
        final List<T> result = new ArrayList<T>();
        final Exception[] failure = new Exception[1];
        SwingUtilities.invokeAndWait(new Runnable() {
            public void run() {
                try {
                    result.add(task.call());
                }
                catch (Exception e) {
                    failure[0] = e;
                }
            }
        });
        if (failure[0] != null) {
            throw failure[0];
        }
        // If the task threw, the exception was rethrown above, so the list holds exactly one
        // element here, possibly null.
        return result.get(0);
    }

    /**
     * Finds the first component of a type, and with the given button text if not null, in a container.
     */
    private static <T extends Component> T find(Container container, Class<T> type, String text) {
        // Depth-first: a matching child is returned before its own children are searched, and the
        // first match in component order wins. When text is given, each component of the type is
        // cast to AbstractButton, so type must then be a button type.
        for (Component c : container.getComponents()) {
            if (type.isInstance(c) && (text == null || text.equals(((AbstractButton) c).getText()))) {
                return type.cast(c);
            }
            if (c instanceof Container) {
                T found = find((Container) c, type, text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}

package com.jidesoft.app.framework.gui.framed;

import com.jidesoft.app.framework.BasicDataModel;
import com.jidesoft.app.framework.BasicDataModelFactory;
import com.jidesoft.app.framework.DataModel;
import com.jidesoft.app.framework.DataView;
import com.jidesoft.app.framework.DesktopApplication;
import com.jidesoft.app.framework.MappedDataViewFactory;
import com.jidesoft.app.framework.gui.FeatureException;
import com.jidesoft.app.framework.gui.GUIApplication;
import com.jidesoft.app.framework.gui.SplitApplicationUI;

import org.junit.After;
import org.junit.Test;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;

import javax.swing.Action;
import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;
import javax.swing.JTextArea;
import javax.swing.SwingUtilities;

import static org.junit.Assert.*;

/**
 * Opens a framed view beside the document of a split-style application, shows and hides it with its
 * ToggleFrameAction and closes it from its tab; and the rules of the frame mappings.
 */
public class FramedApplicationFeatureTest {
    /**
     * The bean property that makes a frame's BasicDataModel secondary, as the feature requires.
     */
    static final Map<String, Object> SECONDARY = Collections.<String, Object>singletonMap("primary", false);

    /**
     * The documents: a model class of their own, with a view factory of their own, so the frame
     * mappings do not touch them and the frame models get no second view.
     */
    public static class Doc extends BasicDataModel {
    }

    /**
     * The view of a frame: a text area showing the model's data.
     */
    public static class NotesView implements DataView {
        /**
         * 5 rows by 20 columns set the preferred size that the side dividers are checked against.
         */
        final JTextArea area = new JTextArea(5, 20);

        public Object getViewComponent() {
            return area;
        }

        public void init(DesktopApplication application) {
        }

        public void updateModel(DataModel dataModel) {
            ((BasicDataModel) dataModel).setData(area.getText());
        }

        public void updateView(DataModel dataModel) {
            area.setText(String.valueOf(((BasicDataModel) dataModel).getData()));
        }
    }

    /**
     * A GUIApplication whose exit is recorded instead of ending the JVM.
     */
    static class App extends GUIApplication {
        /**
         * The value stays -1 until systemExit runs, so the wait below can tell that an exit
         * happened.
         */
        volatile int exitCode = -1;

        App(int style) {
            super("Framed Test", style);
        }

        @Override
        protected void systemExit(int code) {
            exitCode = code;
        }
    }

    @After
    public void disposeWindows() throws Exception {
        onEdt(new Callable<Object>() {
            public Object call() {
                // Every frame is disposed so the windows of one test do not outlive it into the
                // next.
                for (Frame frame : Frame.getFrames()) {
                    frame.dispose();
                }
                return null;
            }
        });
    }

    @Test
    public void framedViewOpensBesideTheDocumentAndToggles() throws Exception {
        final App app = new App(GUIApplication.SPLIT_APPLICATION_STYLE);
        final FramedApplicationFeature feature = new FramedApplicationFeature();
        // Two sides are mapped so that both the west and the south divider can be checked.
        feature.addFrameMapping("Notes", SplitApplicationUI.WEST, BasicDataModel.class, SECONDARY, NotesView.class, "Notes");
        feature.addFrameMapping("Log", SplitApplicationUI.SOUTH, BasicDataModel.class, SECONDARY, NotesView.class, "Log");
        app.addApplicationFeature(feature);
        final ToggleFrameAction toggle = new ToggleFrameAction("Notes");
        app.getActionMap().put("toggleNotes", toggle);
        app.addDataModelFactory(new BasicDataModelFactory(Doc.class));
        MappedDataViewFactory docViews = new MappedDataViewFactory();
        docViews.addDataViewMapping(Doc.class, NotesView.class);
        app.addDataViewFactory(docViews);
        app.run();
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                // One Doc, plus one model for each of the two frame mappings.
                return app.getDataModels().length == 3;
            }
        });

        // the frame's model is the mapped, secondary one, and its view shows the model's data in a tab
        // on the west side of the document's window
        final Container window = onEdt(new Callable<Container>() {
            public Container call() {
                DataModel doc = app.getDataModels()[0];
                assertTrue(doc instanceof Doc);
                return app.getApplicationUIManager().getWindowsUI().getDataViewWindow(app.getDataView(doc));
            }
        });
        final DataModel notes = feature.getDataModel("Notes");
        assertTrue(notes instanceof BasicDataModel && !notes.isPrimary());
        NotesView view = (NotesView) app.getDataView(notes);
        assertEquals("Notes", view.area.getText());
        final JTabbedPane tabs = (JTabbedPane) feature.getSplitUI().getUserComponent(window, SplitApplicationUI.WEST);
        assertEquals("Notes", tabs.getTitleAt(0));
        assertTrue(tabs.isAncestorOf(view.area));
        // The toggle's selected state follows whether the frame is open.
        assertEquals(Boolean.TRUE, toggle.getValue(Action.SELECTED_KEY));
        // each side pane takes the preferred size of its view, the south one counted from the bottom edge
        waitForDividers(feature, window);

        // the toggle closes the frame with its data, and opens it again
        toggle.actionPerformed(new ActionEvent(window, ActionEvent.ACTION_PERFORMED, null));
        // This is polled rather than asserted, since the model and the tab may change only after
        // the action returns.
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return notes.isClosed() && tabs.getTabCount() == 0;
            }
        });
        assertEquals(Boolean.FALSE, toggle.getValue(Action.SELECTED_KEY));
        // a side without frames is hidden
        assertFalse(feature.getSplitUI().isSplitVisible(window, SplitApplicationUI.WEST));
        // the user moves the west divider; reopening the frame sets it to the view's size again
        onEdt(new Callable<Object>() {
            public Object call() {
                // This is an arbitrary user position, which the reopen must overwrite for
                // waitForDividers to pass.
                feature.getSplitUI().setDividerLocation(window, SplitApplicationUI.WEST, 100);
                return null;
            }
        });
        toggle.actionPerformed(new ActionEvent(window, ActionEvent.ACTION_PERFORMED, null));
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                // Both the tab and a model for Notes must be back before the divider check.
                return tabs.getTabCount() == 1 && feature.getDataModel("Notes") != null;
            }
        });
        assertEquals(Boolean.TRUE, toggle.getValue(Action.SELECTED_KEY));
        assertTrue(feature.getSplitUI().isSplitVisible(window, SplitApplicationUI.WEST));
        waitForDividers(feature, window);

        // the close button on the tab closes the frame's data too
        final DataModel reopened = feature.getDataModel("Notes");
        onEdt(new Callable<Object>() {
            public Object call() {
                ((JButton) ((JPanel) tabs.getTabComponentAt(0)).getComponent(1)).doClick();
                return null;
            }
        });
        assertTrue(reopened.isClosed());
        assertEquals(0, tabs.getTabCount());
        assertEquals(Boolean.FALSE, toggle.getValue(Action.SELECTED_KEY));

        onEdt(new Callable<Boolean>() {
            public Boolean call() {
                // App records the exit code instead of ending the JVM; 0 marks a normal exit.
                return app.executeAction("exit");
            }
        });
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return app.exitCode == 0;
            }
        });
    }

    @Test
    public void frameNamesMapToModelAndView() {
        FramedApplicationFeature feature = new FramedApplicationFeature();
        feature.addFrameMapping("Notes", SplitApplicationUI.WEST, BasicDataModel.class, NotesView.class);
        feature.addFrameMapping("Log", SplitApplicationUI.EAST, Doc.class, NotesView.class, "log.txt");

        // the model is mapped by the criteria, or by the frame name without one; the view by the frame name
        assertEquals(BasicDataModel.class, feature.getDataModelFactory().getDataModelMapping("Notes"));
        assertEquals(NotesView.class, feature.getDataViewFactory().getDataViewMapping("Notes"));
        assertEquals(Doc.class, feature.getDataModelFactory().getDataModelMapping("log.txt"));
        // With a criteria given, the model is mapped under the criteria only, not under the frame
        // name. The view stays under the frame name.
        assertNull(feature.getDataModelFactory().getDataModelMapping("Log"));
        assertEquals(NotesView.class, feature.getDataViewFactory().getDataViewMapping("Log"));

        // frame names are unique and not null; a refused mapping changes nothing
        try {
            feature.addFrameMapping("Notes", SplitApplicationUI.EAST, Doc.class);
            fail();
        }
        catch (IllegalStateException expected) {
        }
        // The refused duplicate left the first mapping in place.
        assertEquals(BasicDataModel.class, feature.getDataModelFactory().getDataModelMapping("Notes"));
        try {
            feature.addFrameMapping(null, SplitApplicationUI.WEST, BasicDataModel.class);
            fail();
        }
        catch (IllegalArgumentException expected) {
        }

        feature.removeFrameMapping("Notes");
        // Removing a frame drops both its model mapping and its view mapping.
        assertNull(feature.getDataModelFactory().getDataModelMapping("Notes"));
        assertNull(feature.getDataViewFactory().getDataViewMapping("Notes"));
    }

    @Test
    public void requiresTheSplitStyle() {
        App app = new App(GUIApplication.DEFAULT_APPLICATION_STYLE);
        try {
            app.addApplicationFeature(new FramedApplicationFeature());
            fail();
        }
        catch (RuntimeException expected) {
            // The FeatureException reaches the caller wrapped in a RuntimeException, and the
            // feature is not left registered.
            assertTrue(expected.getCause() instanceof FeatureException);
        }
        assertNull(FramedApplicationFeature.getFeature(app));
    }

    /**
     * Waits until the west and south dividers follow the preferred sizes of the "Notes" and "Log" views.
     */
    private static void waitForDividers(final FramedApplicationFeature feature, final Container window) throws Exception {
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                SplitApplicationUI splitUI = feature.getSplitUI();
                Dimension notes = ((Component) feature.getDataView("Notes").getViewComponent()).getPreferredSize();
                Dimension log = ((Component) feature.getDataView("Log").getViewComponent()).getPreferredSize();
                // The south divider is a distance from the top, so the Log pane's height is the
                // container height less it. A container 400 high with a Log view wanting 90 puts
                // the divider at 310.
                return splitUI.getDividerLocation(window, SplitApplicationUI.WEST) == notes.width
                        && splitUI.getSplitContainer(window).getHeight() - splitUI.getDividerLocation(window, SplitApplicationUI.SOUTH) == log.height;
            }
        });
    }

    /**
     * Waits until the condition, checked on the event dispatch thread, holds.
     */
    static void waitFor(Callable<Boolean> condition) throws Exception {
        // The wait lasts ten seconds at most, polling every 10 ms; the condition itself runs on
        // the event thread.
        long end = System.currentTimeMillis() + 10000;
        // Each call goes through invokeAndWait, so events queued before it are handled before the
        // condition is read.
        while (!onEdt(condition)) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            Thread.sleep(10);
        }
    }

    static <T> T onEdt(final Callable<T> task) throws Exception {
        final List<T> result = new ArrayList<T>();
        final Exception[] failure = new Exception[1];
        // An AssertionError from the task is not an Exception. invokeAndWait rethrows it wrapped
        // in an InvocationTargetException, which still fails the test.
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
        // Without a failure the list holds exactly one result, null included.
        return result.get(0);
    }
}

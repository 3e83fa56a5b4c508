/*
 * Drives a DockingApplicationFeature with the App, Doc, NotesView and EDT helpers of
 * FramedApplicationFeatureTest. The first test starts an SDI application twice against the same
 * temporary data directory. The first run hides the Notes dockable and exits, which writes
 * default.layout; the second run reads that layout and finds the frame hidden. start() and exit()
 * share the app and toggle fields, so each start() replaces them and exit() acts on the latest
 * run. The other tests check the mapping bookkeeping without running an application, and check
 * that an MDI-style application refuses the feature.
 */
package com.jidesoft.app.framework.gui.framed;

import com.jidesoft.app.framework.BasicDataModel;
import com.jidesoft.app.framework.BasicDataModelFactory;
import com.jidesoft.app.framework.DataModel;
import com.jidesoft.app.framework.MappedDataViewFactory;
import com.jidesoft.app.framework.gui.FeatureException;
import com.jidesoft.app.framework.gui.GUIApplication;
import com.jidesoft.app.framework.gui.framed.FramedApplicationFeatureTest.App;
import com.jidesoft.app.framework.gui.framed.FramedApplicationFeatureTest.Doc;
import com.jidesoft.app.framework.gui.framed.FramedApplicationFeatureTest.NotesView;
import com.jidesoft.docking.DockableFrame;
import com.jidesoft.docking.DockableHolder;
import com.jidesoft.docking.DockingManager;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import java.awt.Container;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.io.File;
import java.util.concurrent.Callable;

import javax.swing.Action;

import static com.jidesoft.app.framework.gui.framed.FramedApplicationFeatureTest.SECONDARY;
import static com.jidesoft.app.framework.gui.framed.FramedApplicationFeatureTest.onEdt;
import static com.jidesoft.app.framework.gui.framed.FramedApplicationFeatureTest.waitFor;
import static org.junit.Assert.*;

/**
 * Opens a dockable frame beside the document, hides it with its ToggleFrameAction and finds it still
 * hidden after a restart; and the rules of the dockable mappings.
 */
public class DockingApplicationFeatureTest {
    /**
     * Serves as the application's data directory, so the layout saved by one run is what the next
     * start() in the same test reads.
     */
    @Rule
    public TemporaryFolder dataDirectory = new TemporaryFolder();

    /**
     * Replaced by each start(), so after a restart it holds the second run's application.
     */
    private App app;
    private ToggleFrameAction toggle;

    /**
     * Disposes every AWT frame on the event thread, so no window of this test survives into the
     * next.
     */
    @After
    public void disposeWindows() throws Exception {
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
    public void dockableFrameOpensBesideTheDocumentAndStaysHiddenAfterARestart() throws Exception {
        DockableFrame notes = start();
        assertFalse(notes.isHidden());
        // Finds the view through the model that the feature holds under the frame name, then
        // checks below that the dockable frame contains that view's text area.
        NotesView view = (NotesView) app.getDataView(DockingApplicationFeature.getFeature(app).getDataModel("Notes"));
        assertTrue(notes.isAncestorOf(view.area));
        assertTrue(notes.isShowing());
        assertEquals("Notes", view.area.getText());
        // The toggle's selected state follows whether its frame is visible.
        assertEquals(Boolean.TRUE, toggle.getValue(Action.SELECTED_KEY));

        // the toggle hides the frame and keeps its data open
        final DockableFrame hidden = notes;
        // Polled afterwards rather than asserted at once, so the test does not rely on the frame
        // being hidden when actionPerformed returns.
        toggle.actionPerformed(new ActionEvent(notes, ActionEvent.ACTION_PERFORMED, null));
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return hidden.isHidden();
            }
        });
        assertEquals(Boolean.FALSE, toggle.getValue(Action.SELECTED_KEY));
        // Both the document and the Notes model stay open: hiding a dockable does not close its
        // data.
        assertEquals(2, app.getDataModels().length);
        exit();
        // The layout file exists only after exit, so it has to be checked after exit() returns.
        assertTrue(new File(dataDirectory.getRoot(), "default.layout").isFile());

        // started again, the frame is still hidden until the toggle shows it
        final DockableFrame restored = start();
        // A fresh App reads the saved layout, so the frame starts hidden and the toggle starts
        // unselected.
        assertTrue(restored.isHidden());
        assertEquals(Boolean.FALSE, toggle.getValue(Action.SELECTED_KEY));
        toggle.actionPerformed(new ActionEvent(restored, ActionEvent.ACTION_PERFORMED, null));
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return restored.isShowing();
            }
        });
        assertEquals(Boolean.TRUE, toggle.getValue(Action.SELECTED_KEY));
        exit();
    }

    @Test
    public void frameNamesMapToModelAndView() {
        DockingApplicationFeature feature = new DockingApplicationFeature();
        // This overload takes a view class, so the frame's model class also gets a view mapping.
        feature.addDockableMapping("Notes", 0, DockingManager.WEST, 0, BasicDataModel.class, NotesView.class);
        // This overload gives the criteria "log.txt" and no view class, so the model is keyed by
        // the criteria and Doc gets no view.
        feature.addDockableMapping("Log", 0, DockingManager.EAST, 1, Doc.class, "log.txt");

        // the model is mapped by the criteria, or by the frame name without one; the view by the model class
        assertEquals(BasicDataModel.class, feature.getDataModelFactory().getDataModelMapping("Notes"));
        assertTrue(feature.getMappedDataViewFactory().createDataView(new BasicDataModel()) instanceof NotesView);
        assertEquals(Doc.class, feature.getDataModelFactory().getDataModelMapping("log.txt"));
        // Once a criteria is given, the frame name itself no longer maps to a model.
        assertNull(feature.getDataModelFactory().getDataModelMapping("Log"));
        assertNull(feature.getMappedDataViewFactory().createDataView(new Doc()));
        // One configuration object is reachable by both its frame name and its criteria.
        assertSame(feature.getDockableConfigurationByName("Log"), feature.getDockableConfigurationByCriteria("log.txt"));

        // frame names are unique and not null
        try {
            // A second mapping under an existing name is refused even with a different side and
            // model class.
            feature.addDockableMapping("Notes", 0, DockingManager.EAST, 0, Doc.class);
            fail();
        }
        catch (IllegalStateException expected) {
        }
        try {
            feature.addDockableMapping(null, 0, DockingManager.WEST, 0, BasicDataModel.class);
            fail();
        }
        catch (IllegalArgumentException expected) {
        }

        // Removing by name undoes the model mapping, the view mapping and the configuration
        // together.
        feature.removeDockableMapping("Notes");
        assertNull(feature.getDataModelFactory().getDataModelMapping("Notes"));
        assertNull(feature.getMappedDataViewFactory().createDataView(new BasicDataModel()));
        assertNull(feature.getDockableConfigurationByName("Notes"));
    }

    @Test
    public void refusesTheMdiStyle() {
        App mdi = new App(GUIApplication.MDI_APPLICATION_STYLE);
        try {
            mdi.addApplicationFeature(new DockingApplicationFeature());
            fail();
        }
        catch (RuntimeException expected) {
            // addApplicationFeature wraps the FeatureException in an unchecked exception, so the
            // test checks the cause.
            assertTrue(expected.getCause() instanceof FeatureException);
        }
        // A refused feature is not registered and does not switch the UI manager to the docking
        // framework.
        assertNull(DockingApplicationFeature.getFeature(mdi));
        assertFalse(mdi.getApplicationUIManager().isUseJideDockingFramework());
    }

    /**
     * Starts an SDI application with a "Notes" dockable and its toggle action, keeping its data in the
     * temporary directory, and returns the dockable once the document and the notes are open.
     */
    private DockableFrame start() throws Exception {
        app = new App(GUIApplication.DEFAULT_APPLICATION_STYLE);
        app.setDataDirectory(dataDirectory.getRoot());
        DockingApplicationFeature feature = new DockingApplicationFeature();
        // The Notes model is made secondary through the SECONDARY bean property, and the asserts
        // on the text area show that the view displays "Notes".
        feature.addDockableMapping("Notes", 0, DockingManager.WEST, 0, BasicDataModel.class, SECONDARY, NotesView.class, "Notes");
        app.addApplicationFeature(feature);
        toggle = new ToggleFrameAction("Notes");
        app.getActionMap().put("toggleNotes", toggle);
        // Documents have their own model class and view factory, so the frame mappings never apply
        // to them.
        app.addDataModelFactory(new BasicDataModelFactory(Doc.class));
        MappedDataViewFactory docViews = new MappedDataViewFactory();
        docViews.addDataViewMapping(Doc.class, NotesView.class);
        app.addDataViewFactory(docViews);
        app.run();
        // Two models means the document and the Notes data are both open.
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return app.getDataModels().length == 2;
            }
        });
        return onEdt(new Callable<DockableFrame>() {
            public DockableFrame call() {
                // The document is the first model, and the window holding its view is a
                // DockableHolder whose docking manager owns the Notes frame.
                DataModel doc = app.getDataModels()[0];
                Container window = app.getApplicationUIManager().getWindowsUI().getDataViewWindow(app.getDataView(doc));
                return ((DockableHolder) window).getDockingManager().getFrame("Notes");
            }
        });
    }

    /**
     * Runs the exit action on the event thread, then waits until the overridden systemExit has
     * recorded code 0; exitCode stays at -1 until then.
     */
    private void exit() throws Exception {
        onEdt(new Callable<Boolean>() {
            public Boolean call() {
                return app.executeAction("exit");
            }
        });
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return app.exitCode == 0;
            }
        });
    }
}

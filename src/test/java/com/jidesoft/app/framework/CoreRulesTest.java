/*
 * Checks core framework rules with plain JUnit tests, most of them against a GUI-less
 * DesktopApplication subclass whose systemExit only records the exit code. Tests that create an
 * application keep it in the shared app field, so the @After method can exit any application a
 * test left running. An exitCode still at -1 means no exit has reached systemExit. Each test
 * builds its own objects, so the tests need no order among themselves.
 */
package com.jidesoft.app.framework;

import com.jidesoft.app.framework.console.ConsoleCommand;
import org.junit.After;
import org.junit.Test;
import texteditor.AppendCommand;

import java.awt.event.ActionEvent;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.swing.AbstractAction;
import javax.swing.event.UndoableEditEvent;
import javax.swing.undo.AbstractUndoableEdit;

import static org.junit.Assert.*;

/**
 * Rules of the core classes: command strings, object formats, class maps, resource bundles, data model
 * flags and events, vetoes, and the application action map.
 */
public class CoreRulesTest {

    /**
     * A plain application without a GUI, whose exit is recorded instead of ending the JVM.
     */
    static class PlainApp extends DesktopApplication {
        /**
         * -1 means systemExit has not been called yet; the teardown and the veto test both rely on
         * this value.
         */
        int exitCode = -1;
        /**
         * Set by both installDataView and setFocusedModel, so the application treats the last
         * installed model as focused without any window.
         */
        private DataModel focused;

        /**
         * Each data model gets a PlainView, so newData works without Swing components.
         */
        PlainApp() {
            super("Core Test", new BasicDataModelFactory(), new DataViewFactory() {
                public DataView createDataView(DataModel dataModel) {
                    return new PlainView();
                }
            });
        }

        public DataModel getFocusedModel() {
            return focused;
        }

        public void setFocusedModel(DataModel dataModel) {
            focused = dataModel;
        }

        /**
         * Both hooks return true and do no work of their own; the veto test expects run and the
         * unvetoed exit to go through.
         */
        protected boolean initRun() {
            return true;
        }

        protected boolean initExit() {
            return true;
        }

        protected void installDataView(DataView dataView, DataModel dataModel) {
            focused = dataModel;
        }

        protected void uninstallDataView(DataView dataView, DataModel dataModel) {
        }

        /**
         * Records the code instead of ending the JVM, so a test can assert on it and the test
         * runner keeps running.
         */
        @Override
        protected void systemExit(int code) {
            exitCode = code;
        }
    }

    /**
     * A view without a component.
     */
    static class PlainView implements DataView {
        public Object getViewComponent() {
            return null;
        }

        public void init(DesktopApplication application) {
        }

        public void updateModel(DataModel dataModel) {
        }

        public void updateView(DataModel dataModel) {
        }
    }

    private PlainApp app;

    /**
     * An exit code still at -1 means the test left the application running, so it is exited here
     * with code 1.
     */
    @After
    public void exitApp() {
        if (app != null && app.exitCode == -1) {
            app.exit(1);
        }
    }

    @Test
    public void commandStringSplitsWordsAndReadsTypedArguments() {
        // Leading spaces, runs of spaces and the tab all separate words, giving the four words
        // save, notes.txt, 2 and x; get(4) is past the end and returns null rather than throwing.
        CommandString command = new CommandString("  save   notes.txt\t2  x ");
        assertEquals(4, command.length());
        assertEquals("save", command.get(0));
        assertNull(command.get(4));
        // The end index is exclusive: substring(1, 3) joins words 1 and 2 with a single space.
        assertEquals("notes.txt 2", command.substring(1, 3));
        assertEquals(2, command.indexOf("2"));
        assertEquals(-1, command.indexOf("open"));
        // Dropping indexes 1 and 2 leaves words 0 and 3, "save x".
        assertEquals("save x", command.toStringExcluding(new int[]{1, 2}));
        assertEquals("save notes.txt 2 x", command.toString());

        // Word 2 parses as an int but "notes.txt" does not; the one-letter "x" validates as a
        // char, and index 7 lies past the four words, so it fails even for String.
        assertTrue(command.validate(Integer.TYPE, 2));
        assertEquals(2, command.getInt(2));
        assertFalse(command.validate(Integer.TYPE, 1));
        assertTrue(command.validate(Character.TYPE, 3));
        assertFalse(command.validate(Character.TYPE, 1));
        assertFalse(command.validate(String.class, 7));

        // Parsing again replaces the words; a blank string yields zero words and an empty
        // toString.
        command.parseCommands("   ");
        assertEquals(0, command.length());
        assertEquals("", command.toString());
    }

    @Test
    public void objectFormatResolvesTokensAndLeavesUnknownOnes() {
        app = new PlainApp();
        // The format resolves ${application.name} to "Core Test" through this map, and
        // ${file.name} to the File's name.
        Map<String, Object> map = app.asMap();
        map.put("file", new File("notes.txt"));
        // a map key, then a bean getter of the value found
        assertEquals("Save notes.txt in Core Test? ${dataModel.name}",
                ObjectFormat.format("Save ${file.name} in ${application.name}? ${dataModel.name}", map));
        // A null pattern formats to null rather than throwing.
        assertNull(ObjectFormat.format(null, map));

        // a token given to the format supplies its own text; the others still resolve against the data
        ObjectFormat format = new ObjectFormat("${DATA_MODEL_NAME} - ${application.name}", new ObjectFormatToken[]{
                new ObjectFormatToken("${DATA_MODEL_NAME}") {
                    public String getSubstitution(Object data) {
                        return "Untitled2";
                    }
                }});
        // The custom token supplies "Untitled2", while ${application.name} still resolves through
        // the map.
        assertEquals("Untitled2 - Core Test", format.format(map));
    }

    @Test
    public void classMapFindsTheNearestRegisteredSuperType() {
        // Lookup walks supertypes: with only DataModel registered, BasicDataModel gets "model";
        // registering AbstractDataModel gives a nearer match; an instance is looked up by its
        // class; String has no registered supertype, so the result is null.
        ClassMap map = new ClassMap();
        map.put(DataModel.class, "model");
        assertEquals("model", map.get(BasicDataModel.class));
        map.put(AbstractDataModel.class, "abstract");
        assertEquals("abstract", map.get(BasicDataModel.class));
        assertEquals("abstract", map.get(new BasicDataModel()));
        map.put(BasicDataModel.class, "basic");
        assertEquals("basic", map.get(new BasicDataModel()));
        assertNull(map.get(String.class));
    }

    @Test
    public void aClassInAPackageWithoutABundleUsesItsSuperclassBundle() {
        // the example's command lives in a package without a bundle, beside the example's root
        // resources.properties
        assertSame(Resources.getInstance(ConsoleCommand.class), Resources.getInstance(AppendCommand.class));
    }

    @Test
    public void dataModelFlagsFollowItsLifecycleAndFireEvents() throws Exception {
        BasicDataModel model = new BasicDataModel();
        // Collects "property=newValue" strings in firing order, compared as one string at the end.
        final List<String> events = new ArrayList<String>();
        model.addPropertyChangeListener(new PropertyChangeListener() {
            public void propertyChange(PropertyChangeEvent evt) {
                events.add(evt.getPropertyName() + "=" + evt.getNewValue());
            }
        });
        assertTrue(model.isPrimary());
        assertTrue(model.isNew());
        assertFalse(model.isDirty());

        // Opening with the criteria "notes" sets both the name and the data to "notes" and clears
        // the new flag.
        model.setCriteria("notes");
        model.openData();
        assertEquals("notes", model.getName());
        assertEquals("notes", model.getData());
        assertFalse(model.isNew());

        // an edit marks the model dirty and can be undone; saving clears the mark
        model.undoableEditHappened(new UndoableEditEvent(this, new AbstractUndoableEdit()));
        assertTrue(model.isDirty());
        assertTrue(model.getUndoManager().canUndo());
        // Saving clears the dirty flag, which the event list records as Dirty=true followed by
        // Dirty=false.
        model.saveData();
        assertFalse(model.isDirty());

        // Closing also empties the undo history.
        model.closeData();
        assertTrue(model.isClosed());
        assertFalse(model.getUndoManager().canUndo());
        // unchanged values fire nothing
        assertEquals("[Criteria=notes, Name=notes, Data=notes, New=false, Dirty=true, Dirty=false, Closed=true]",
                events.toString());
    }

    @Test
    public void vetoesStopClosingADataModelAndExiting() throws Exception {
        app = new PlainApp();
        app.run();
        DataModel model = app.newData(null);
        // The new model is registered under its own name.
        assertSame(model, app.getDataModel(model.getName()));

        // Throwing ApplicationVetoException from dataModelClosing stops closeData: the model stays
        // open and still registered.
        DataModelListener closeVeto = new DataModelAdapter() {
            @Override
            public void dataModelClosing(DataModelEvent e) throws ApplicationVetoException {
                throw new ApplicationVetoException();
            }
        };
        app.addDataModelListener(closeVeto);
        app.closeData(model);
        assertFalse(model.isClosed());
        assertEquals(1, app.getDataModels().length);

        // A veto in applicationClosing leaves exitCode at -1 and isExiting false, so systemExit is
        // never reached.
        ApplicationLifecycleListener exitVeto = new ApplicationLifecycleAdapter() {
            @Override
            public void applicationClosing(ApplicationLifecycleEvent event) throws ApplicationVetoException {
                throw new ApplicationVetoException();
            }
        };
        app.addLifecycleListener(exitVeto);
        app.exit(0);
        assertEquals(-1, app.exitCode);
        assertFalse(app.isExiting());

        // Once each veto is removed the same calls succeed: closing unregisters the model, exit
        // records code 0, and the teardown then skips its own exit.
        app.removeDataModelListener(closeVeto);
        app.closeData(model);
        assertTrue(model.isClosed());
        assertEquals(0, app.getDataModels().length);

        app.removeLifecycleListener(exitVeto);
        app.exit(0);
        assertEquals(0, app.exitCode);
    }

    @Test
    public void actionMapPutInstallsTheActionOnceAndSetsTheApplication() {
        app = new PlainApp();
        final List<String> calls = new ArrayList<String>();
        // Logs its install, run and uninstall calls in calls, so their order can be compared as
        // one string.
        class Probe extends AbstractAction implements ApplicationAction {
            public void actionPerformed(ActionEvent e) {
                calls.add("run " + e.getActionCommand());
            }

            public void install(DesktopApplication application) {
                calls.add("install");
            }

            public void uninstall(DesktopApplication application) {
                calls.add("uninstall");
            }
        }
        Probe probe = new Probe();
        ApplicationActionMap map = (ApplicationActionMap) app.getActionMap();
        // Putting the action installs it and stores the application under the action's
        // "Application" key.
        map.put("probe", probe);
        assertSame(app, probe.getValue("Application"));
        // a second key for the same action neither installs it again nor, when removed, uninstalls it
        map.put("alias", probe);
        map.remove("alias");
        assertEquals("[install]", calls.toString());

        // executeAction returns true when it ran the action and false once the action is disabled,
        // so the log holds only one "run probe".
        assertTrue(app.executeAction("probe"));
        probe.setEnabled(false);
        assertFalse(app.executeAction("probe"));

        // a replaced action is uninstalled
        map.put("probe", new Probe());
        // Replacing the action under "probe" uninstalls the old one and installs the new one,
        // which ends the log.
        assertEquals("[install, run probe, uninstall, install]", calls.toString());
    }
}

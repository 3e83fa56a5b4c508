package com.jidesoft.app.framework.jsr296;

import com.jidesoft.app.framework.ApplicationLifecycleEvent;
import com.jidesoft.app.framework.BasicDataModelFactory;
import com.jidesoft.app.framework.DataModelAdapter;
import com.jidesoft.app.framework.DataModelEvent;
import com.jidesoft.app.framework.DesktopApplication;
import com.jidesoft.app.framework.gui.BasicComponentViewFactory;
import com.jidesoft.app.framework.gui.GUIApplication;
import org.jdesktop.application.Application;
import org.junit.Test;

import java.awt.event.ActionEvent;
import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;
import javax.swing.JTextArea;
import javax.swing.SwingUtilities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * Launches the bridge in a JVM of its own, as {@code Application.launch} does for a user, since
 * the closed event is only fired by the shutdown hook of a JVM that really exits.
 */
public class AppFrameworkApplicationTest {

    /**
     * The bridged application: prints each lifecycle event and runs the framework's "exit" action
     * once the application has opened its first document.
     */
    public static class Bridge extends AppFrameworkApplication {
        /**
         * Each document is shown in a JTextArea view and backed by the basic data model factory.
         */
        protected DesktopApplication createJDAFApplication(String title) {
            return new GUIApplication(title, new BasicDataModelFactory(), new BasicComponentViewFactory(JTextArea.class));
        }

        public void applicationOpening(ApplicationLifecycleEvent event) {
            System.out.println("opening");
        }

        public void applicationOpened(ApplicationLifecycleEvent event) {
            final DesktopApplication application = getJDAFApplication();
            System.out.println("opened " + application.getName());
            // The listener is added only once the application has opened, so the exit runs after
            // the first document opens and closing reports one data model.
            application.addDataModelListener(new DataModelAdapter() {
                public void dataModelOpened(DataModelEvent event) {
                    // The exit is queued on the event thread, so it runs only after this
                    // dataModelOpened call has returned.
                    SwingUtilities.invokeLater(new Runnable() {
                        public void run() {
                            // The action is looked up by its "exit" key; if the map holds no such
                            // action this line throws.
                            application.getActionMap().get("exit").actionPerformed(new ActionEvent(this, 0, "exit"));
                        }
                    });
                }
            });
        }

        public void applicationClosing(ApplicationLifecycleEvent event) {
            System.out.println("closing " + getJDAFApplication().getDataModels().length);
        }

        public void applicationClosed(ApplicationLifecycleEvent event) {
            // This line must reach standard output before the child JVM ends, or the test's
            // expected list lacks "closed".
            System.out.println("closed");
        }

        public static void main(String[] args) {
            Application.launch(Bridge.class, args);
        }
    }

    @Test
    public void launchOpensADocumentAndTheExitActionEndsThroughTheBridge() throws Exception {
        // The child uses the same Java binary and class path as the test, so it can load Bridge by
        // name.
        String java = System.getProperty("java.home") + File.separator + "bin" + File.separator + "java";
        Process process = new ProcessBuilder(java, "-cp", System.getProperty("java.class.path"), Bridge.class.getName())
                .redirectErrorStream(false).start();
        List<String> lines = new ArrayList<String>();
        BufferedReader reader = new BufferedReader(new InputStreamReader(process.getInputStream()));
        // This loop reads until the child closes its output, normally when it exits. The 60-second
        // wait below starts only after that.
        for (String line = reader.readLine(); line != null; line = reader.readLine()) {
            lines.add(line);
        }
        assertTrue(process.waitFor(60, TimeUnit.SECONDS));
        assertEquals(0, process.exitValue());
        // the title comes from the application's bundle, and the SDI application opens a document
        assertEquals("[opening, opened Text Editor, closing 1, closed]", lines.toString());
    }
}

/*
 * Starts a GUIApplication with JTextArea views, waits for its first view to open, and carries each
 * kind of dialog request through to an answer without a person. Listeners or the pane itself queue
 * button clicks or file chooser approvals with invokeLater or a window listener, so that these run
 * once the modal dialog is up and pumping events. onEdt runs a call on the event dispatch thread
 * and returns its result or rethrows its exception, and click finds a button by its text anywhere
 * in a component tree. tearDown exits the application and disposes every window so that no dialog
 * or frame carries into the next test.
 */
package com.jidesoft.app.framework.gui;

import com.jidesoft.app.framework.ApplicationVetoException;
import com.jidesoft.app.framework.BasicDataModelFactory;
import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicReference;
import javax.swing.AbstractButton;
import javax.swing.JFileChooser;
import javax.swing.JOptionPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * Shows message, standard and file dialog requests in a running application; the dialogs are
 * answered by their listeners, which press the buttons once the dialog runs.
 */
public class DialogRequestsTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    private GUIApplication app;

    @Before
    public void setUp() throws Exception {
        // systemExit is emptied so that app.exit in tearDown does not end the test JVM.
        app = new GUIApplication("Dialogs", GUIApplication.DEFAULT_APPLICATION_STYLE, new BasicDataModelFactory(),
                new BasicComponentViewFactory(JTextArea.class)) {
            @Override
            protected void systemExit(int exitCode) {
            }
        };
        final CountDownLatch opened = new CountDownLatch(1);
        // Registered before run so the first view's opening is not missed; setUp then waits up to
        // ten seconds for it.
        app.addDataViewListener(new DataViewAdapter() {
            @Override
            public void dataViewOpened(DataViewEvent event) {
                opened.countDown();
            }
        });
        app.run();
        assertTrue(opened.await(10, TimeUnit.SECONDS));
    }

    @After
    public void tearDown() throws Exception {
        onEdt(() -> {
            app.exit(0);
            for (Window window : Window.getWindows()) {
                window.dispose();
            }
            return null;
        });
    }

    /**
     * Exceptions thrown by the call are caught inside the task and rethrown unwrapped on the
     * calling thread; an Error, such as a failed assertion, is not caught there and reaches
     * invokeAndWait instead, which wraps it.
     */
    static <T> T onEdt(final Callable<T> callable) throws Exception {
        final AtomicReference<T> result = new AtomicReference<T>();
        final AtomicReference<Exception> failure = new AtomicReference<Exception>();
        SwingUtilities.invokeAndWait(() -> {
            try {
                result.set(callable.call());
            }
            catch (Exception e) {
                failure.set(e);
            }
        });
        if (failure.get() != null) {
            throw failure.get();
        }
        return result.get();
    }

    /**
     * Clicks the button showing a text, as a user would.
     */
    static boolean click(Container container, String text) {
        // Searches depth first and presses only the first match; if nothing matches it returns
        // false and presses nothing.
        for (Component child : container.getComponents()) {
            if (child instanceof AbstractButton && text.equals(((AbstractButton) child).getText())) {
                ((AbstractButton) child).doClick();
                return true;
            }
            // A component that is not a matching button is still searched for matching children.
            if (child instanceof Container && click((Container) child, text)) {
                return true;
            }
        }
        return false;
    }

    @Test
    public void queuedMessageRequestReturnsThePressedButtonAndTellsItsListener() throws Exception {
        final List<String> events = new ArrayList<String>();
        MessageDialogRequest request = new MessageDialogRequest("Save the changes?", null,
                ApplicationDialogsUI.YES_NO_CANCEL_DIALOG, MessageDialogRequest.QUESTION_STYLE);
        request.setDialogListener(new DialogListener() {
            public void dialogShowing(final DialogEvent e) {
                events.add("showing");
                // Queued instead of clicked at once, so the click runs from the event queue while
                // the dialog is showing.
                SwingUtilities.invokeLater(() -> click(e.getDialog(), DialogOptions.getButtonString("no")));
            }

            public void dialogValidating(DialogEvent e) {
                // At validation the response's value is the pressed button's text; by the time the
                // dialog is shown its code is 1, which is the code for No.
                events.add("validating " + e.getResponse().getValue());
            }

            public void dialogShown(DialogEvent e) {
                events.add("shown " + e.getResponse().getCode());
            }
        });
        // Stored under a key and later shown by that key on the event dispatch thread.
        DialogRequest.addQueuedDialog(app, "saveChanges", request);

        DialogResponse response = onEdt(() -> DialogRequest.showQueuedDialog(app, "saveChanges"));

        assertTrue(response.isNo());
        assertEquals(DialogOptions.getButtonString("no"), response.getValue());
        assertEquals(Arrays.asList("showing", "validating No", "shown 1"), events);
    }

    @Test
    public void confirmDialogAskedOffTheEventThreadWaitsForTheAnswer() throws Exception {
        final List<String> events = new ArrayList<String>();
        // Added to the dialogs UI rather than to one request, so it hears this confirm dialog too.
        app.getApplicationUIManager().getDialogsUI().addDialogListener(new DialogAdapter() {
            @Override
            public void dialogShowing(final DialogEvent e) {
                // This dialog is asked for from the test thread, so the answer waits for
                // windowOpened, which fires only once the dialog is actually on screen.
                e.getDialog().addWindowListener(new WindowAdapter() {
                    @Override
                    public void windowOpened(WindowEvent w) {
                        events.add("opened");
                        click(e.getDialog(), DialogOptions.getButtonString("no"));
                    }
                });
            }

            @Override
            public void dialogShown(DialogEvent e) {
                events.add("shown");
            }
        });

        // Called from the test thread, not through onEdt; it returns only after the No button has
        // been pressed.
        int code = MessageDialogRequest.showConfirmDialog(app, "Save the changes?");

        assertEquals(JOptionPane.NO_OPTION, code);
        assertEquals(Arrays.asList("opened", "shown"), events);
    }

    @Test
    public void standardDialogShowsItsPaneAndVetoesTheCloseUntilItIsValid() throws Exception {
        final JTextField name = new JTextField(10);
        final List<Boolean> openAfterVeto = new ArrayList<Boolean>();
        DialogPane pane = new DialogPane() {
            {
                add(name);
            }

            @Override
            protected void updateComponents(DialogRequest request) {
                // In an OK/Cancel dialog the OK button holds the YES_BUTTON slot, so its text is
                // what click looks for.
                final String ok = request.getButtons().getButton(DialogOptions.YES_BUTTON);
                // The first press with an empty field is vetoed and leaves the dialog open, which
                // is recorded as true; after the text is filled in, the second press is accepted.
                SwingUtilities.invokeLater(() -> {
                    click(getDialog(), ok);
                    openAfterVeto.add(getDialog().isShowing());
                    name.setText("Ann");
                    click(getDialog(), ok);
                });
            }

            @Override
            protected void validateComponents(DialogRequest request, DialogResponse response) throws ApplicationVetoException {
                // Only a yes answer needs a name; cancelling with the field empty is not vetoed.
                if (response.isYes() && name.getText().length() == 0) {
                    throw new ApplicationVetoException("A name is needed.");
                }
            }

            @Override
            protected void commitComponents(DialogResponse response) {
                // Runs after validation passes and puts the entered name in the response.
                response.setValue(name.getText());
            }
        };

        DialogResponse response = onEdt(() -> StandardDialogRequest.showStandardDialog(app, "Name", pane,
                ApplicationDialogsUI.OK_CANCEL_DIALOG));

        // Exactly one entry, so the vetoed press left the dialog showing and was checked only
        // once.
        assertEquals(Arrays.asList(true), openAfterVeto);
        assertTrue(response.isYes());
        assertEquals("Ann", response.getValue());
    }

    @Test
    public void fileRequestReturnsTheChosenFile() throws Exception {
        // Turning off AWT dialogs gives a Swing JFileChooser, which the listener can select in and
        // approve from code.
        final File chosen = folder.newFile("notes.txt");
        ((FileDialogRequestHandler) app.getApplicationUIManager().getDialogsUI()
                .getDialogRequestHandler(FileDialogRequest.class)).setUseAWTFileDialogs(false);
        final FileDialogRequest request = new FileDialogRequest(FileDialogRequest.OPEN_DIALOG);
        request.setDialogListener(new DialogAdapter() {
            @Override
            public void dialogShowing(DialogEvent e) {
                final JFileChooser chooser = (JFileChooser) e.getComponent();
                // Queued so that the selection and approval run after the chooser is showing.
                SwingUtilities.invokeLater(() -> {
                    chooser.setSelectedFile(chosen);
                    chooser.approveSelection();
                });
            }
        });

        DialogResponse response = onEdt(() -> DialogRequest.showDialog(app, request));

        assertTrue(response.isYes());
        // The value is an array of files even when only one is chosen.
        assertArrayEquals(new File[]{chosen}, (File[]) response.getValue());
        // Choosing a file moves the application's last directory to that file's folder.
        assertEquals(folder.getRoot(), app.getLastDirectory());
    }

    @Test
    public void saveDialogProposesTheGivenFile() throws Exception {
        final File proposed = new File(folder.getRoot(), "error.txt");
        ((FileDialogRequestHandler) app.getApplicationUIManager().getDialogsUI()
                .getDialogRequestHandler(FileDialogRequest.class)).setUseAWTFileDialogs(false);
        app.getApplicationUIManager().getDialogsUI().addDialogListener(new DialogAdapter() {
            @Override
            public void dialogShowing(DialogEvent e) {
                final JFileChooser chooser = (JFileChooser) e.getComponent();
                // Approves without selecting anything, so the result is the file the save request
                // proposed.
                SwingUtilities.invokeLater(() -> chooser.approveSelection());
            }
        });

        assertEquals(proposed, onEdt(() -> FileDialogRequest.showSaveDialog(app, proposed)));
    }
}

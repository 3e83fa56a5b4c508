/*
 * Starts a real GUIApplication whose views are text areas, waits for the first view to open, then
 * runs GUIActivity instances through the ActivityManager with progress feedback and blocks
 * attached. Activity bodies run off the event thread, so they read Swing state through
 * invokeAndWait and signal their end through latches, which the test thread awaits with timeouts.
 * The seen helper gathers what a user would see at that moment. tearDown exits the application and
 * disposes every window on the event thread, so no dialog stays showing for the next test's scan.
 */
package com.jidesoft.app.framework.activity;

import com.jidesoft.app.framework.BasicDataModelFactory;
import com.jidesoft.app.framework.DataModel;
import com.jidesoft.app.framework.ProgressEvent;
import com.jidesoft.app.framework.gui.BasicComponentViewFactory;
import com.jidesoft.app.framework.gui.DataViewLayeredPane;
import com.jidesoft.app.framework.gui.DataViewAdapter;
import com.jidesoft.app.framework.gui.DataViewEvent;
import com.jidesoft.app.framework.gui.DialogAdapter;
import com.jidesoft.app.framework.gui.DialogButtonsPanel;
import com.jidesoft.app.framework.gui.DialogEvent;
import com.jidesoft.app.framework.gui.GUIApplication;
import com.jidesoft.app.framework.gui.ProgressPane;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import java.awt.Component;
import java.awt.Dialog;
import java.awt.Window;
import java.awt.event.WindowEvent;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import javax.swing.JDialog;
import javax.swing.JProgressBar;
import javax.swing.JTextArea;
import javax.swing.RootPaneContainer;
import javax.swing.SwingUtilities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * Runs activities through the application's ActivityManager with progress feedback and each kind
 * of block.
 */
public class ActivitiesTest {
    private GUIApplication app;

    /**
     * The first opened view's text area, set by the listener registered in setUp.
     */
    private JTextArea view;

    @Before
    public void setUp() throws Exception {
        // An empty systemExit keeps the exit(0) in tearDown from ending the test JVM.
        app = new GUIApplication("Activities", GUIApplication.DEFAULT_APPLICATION_STYLE, new BasicDataModelFactory(),
                new BasicComponentViewFactory(JTextArea.class)) {
            @Override
            protected void systemExit(int exitCode) {
            }
        };
        final CountDownLatch opened = new CountDownLatch(1);
        // The listener is added before run, so the first dataViewOpened event cannot be missed.
        app.addDataViewListener(new DataViewAdapter() {
            @Override
            public void dataViewOpened(DataViewEvent event) {
                view = (JTextArea) event.getDataView().getViewComponent();
                opened.countDown();
            }
        });
        app.run();
        assertTrue(opened.await(10, TimeUnit.SECONDS));
    }

    @After
    public void tearDown() throws Exception {
        SwingUtilities.invokeAndWait(() -> {
            app.exit(0);
            for (Window window : Window.getWindows()) {
                window.dispose();
            }
        });
    }

    /**
     * Records on the event thread what a user would see now: the feedback bar's value, whether the
     * view is enabled, whether its glass pane blocks it, and the value of a showing progress dialog.
     */
    private List<Object> seen(JProgressBar bar) {
        // The glass pane that a GlassPaneBlock installs is read from the focused view's layered
        // pane.
        DataViewLayeredPane layeredPane = app.getApplicationUIManager().getWindowsUI().getDataViewLayeredPane(app.getFocusedView());
        Object dialogValue = null;
        // A showing dialog whose first content component is a ProgressPane is taken as the
        // progress dialog; when none is showing, dialogValue stays null.
        for (Window window : Window.getWindows()) {
            if (window.isShowing() && window instanceof JDialog && ((JDialog) window).getContentPane().getComponentCount() > 0
                    && ((JDialog) window).getContentPane().getComponent(0) instanceof ProgressPane) {
                dialogValue = ((ProgressPane) ((JDialog) window).getContentPane().getComponent(0)).getProgressBar().getValue();
            }
        }
        // In order: the bar's value, whether the view is enabled, whether a visible BlockingPanel
        // covers it, and the dialog's bar value.
        return Arrays.asList(bar.getValue(), view.isEnabled(), layeredPane.getGlassPane() instanceof BlockingPanel
                && layeredPane.getGlassPane().isVisible(), dialogValue);
    }

    @Test
    public void activityShowsItsProgressAndBlocksTheViewUntilItEnds() throws Exception {
        final JProgressBar bar = new JProgressBar();
        final List<Object> whileRunning = new ArrayList<Object>();
        final CountDownLatch ended = new CountDownLatch(1);
        // With the range 0 to 4, setProgress(2) is 50%, so the bar and the dialog both show 50,
        // and the percent text is 0.5 in the default locale's percent format.
        GUIActivity activity = new GUIActivity("Counting", 0, 4) {
            @Override
            public void activityPerformed() throws Exception {
                setProgress(2);
                SwingUtilities.invokeAndWait(() -> {
                    whileRunning.addAll(seen(bar));
                    whileRunning.add(bar.getString());
                });
            }

            @Override
            public void progressEnd(ProgressEvent event) {
                ended.countDown();
            }
        };
        ProgressFeedback feedback = new ProgressFeedback(bar);
        feedback.setShowProgressPercent(true);
        activity.addProgressListener(feedback);
        activity.addProgressListener(new ComponentBlock(view));
        activity.addProgressListener(new GlassPaneBlock(app));
        activity.addProgressListener(new DialogBlock(app));

        app.getActivityManager().run(0, activity);

        assertTrue(ended.await(10, TimeUnit.SECONDS));
        assertEquals(Arrays.asList(50, false, true, 50, NumberFormat.getPercentInstance().format(0.5)), whileRunning);
        final List<Object> afterwards = new ArrayList<Object>();
        // After the end the bar shows 100, the view is enabled again, the glass pane no longer
        // blocks, and no progress dialog is showing.
        SwingUtilities.invokeAndWait(() -> afterwards.addAll(seen(bar)));
        assertEquals(Arrays.asList(100, true, false, null), afterwards);
    }

    @Test
    public void windowBlockCoversEveryWindowWhileRunningThenGivesEachItsOwnGlassPaneBack() throws Exception {
        final List<RootPaneContainer> windows = new ArrayList<RootPaneContainer>();
        final List<Component> ownPanes = new ArrayList<Component>();
        // Creates a second data model, then records each model's window and the glass pane it had
        // before any block; the later assertion expects two windows.
        SwingUtilities.invokeAndWait(() -> {
            try {
                app.newData(null);
            }
            catch (Exception e) {
                throw new RuntimeException(e);
            }
            for (DataModel model : app.getDataModels()) {
                windows.add((RootPaneContainer) SwingUtilities.getWindowAncestor((Component) app.getDataView(model).getViewComponent()));
                ownPanes.add(windows.get(windows.size() - 1).getGlassPane());
            }
        });
        final List<Boolean> blocked = new ArrayList<Boolean>();
        final CountDownLatch ended = new CountDownLatch(1);
        GUIActivity activity = new GUIActivity("Blocking") {
            @Override
            public void activityPerformed() throws Exception {
                SwingUtilities.invokeAndWait(() -> {
                    for (RootPaneContainer window : windows) {
                        blocked.add(window.getGlassPane() instanceof BlockingPanel && window.getGlassPane().isVisible());
                    }
                });
            }

            @Override
            public void progressEnd(ProgressEvent event) {
                ended.countDown();
            }
        };
        // With the third argument true, the assertions expect every window's glass pane, not only
        // that of the given view's window, to be a visible BlockingPanel while running.
        activity.addProgressListener(new GlassPaneBlock(app, app.getDataView(app.getDataModels()[0]), true));

        app.getActivityManager().run(0, activity);

        assertTrue(ended.await(10, TimeUnit.SECONDS));
        assertEquals(Arrays.asList(true, true), blocked);
        final List<Component> panesAfterwards = new ArrayList<Component>();
        SwingUtilities.invokeAndWait(() -> {
            for (RootPaneContainer window : windows) {
                panesAfterwards.add(window.getGlassPane());
            }
        });
        // Each window must get back the very pane it had before the activity, compared in the same
        // window order.
        assertEquals(ownPanes, panesAfterwards);
    }

    @Test
    public void progressIsTheShareOfTheRangeAndCancelStopsTheActivity() throws Exception {
        final List<Integer> percents = new ArrayList<Integer>();
        final CountDownLatch ended = new CountDownLatch(1);
        final CountDownLatch halfway = new CountDownLatch(1);
        // With the range 100 to 300, setProgress(150) gives (150 - 100) / (300 - 100) = 25%; the
        // ten-second sleep keeps the activity running until the cancel.
        GUIActivity activity = new GUIActivity("Waiting", 100, 300) {
            @Override
            public void activityPerformed() throws Exception {
                setProgress(150);
                halfway.countDown();
                Thread.sleep(10000);
                setProgress(300);
            }

            @Override
            public void progressProgressing(ProgressEvent event) {
                percents.add(event.getProgressPercent());
            }

            @Override
            public void progressEnd(ProgressEvent event) {
                ended.countDown();
            }
        };
        app.getActivityManager().run(0, activity);
        assertTrue(halfway.await(10, TimeUnit.SECONDS));

        app.getActivityManager().cancelAllActivites();

        // The end arrives within five seconds, well before the sleep finishes, so setProgress(300)
        // is never reached and 25 is the only percent recorded.
        assertTrue(ended.await(5, TimeUnit.SECONDS));
        assertTrue(activity.isCanceled() && activity.isFinished());
        // The list is read on the event thread, after the progress events queued before this
        // check.
        SwingUtilities.invokeAndWait(() -> assertEquals(Arrays.asList(25), percents));
    }

    @Test
    public void progressDialogRefusesToCloseWhileRunningAndItsButtonCancels() throws Exception {
        final CountDownLatch ended = new CountDownLatch(1);
        final List<Boolean> openAfterClose = new ArrayList<Boolean>();
        GUIActivity activity = new GUIActivity("Waiting") {
            @Override
            public void activityPerformed() throws Exception {
                Thread.sleep(10000);
            }

            @Override
            public void progressEnd(ProgressEvent event) {
                ended.countDown();
            }

            // Cancelling is allowed, so the dialog's affirmative button can cancel the activity.
            @Override
            public boolean isCanCancel() {
                return true;
            }
        };
        // Once the dialog is showing, a later event-thread task sends it a window-closing event,
        // records whether it is still showing, then presses the affirmative button.
        app.getApplicationUIManager().getDialogsUI().addDialogListener(new DialogAdapter() {
            @Override
            public void dialogShowing(final DialogEvent e) {
                final Dialog dialog = e.getDialog();
                SwingUtilities.invokeLater(() -> {
                    dialog.dispatchEvent(new WindowEvent(dialog, WindowEvent.WINDOW_CLOSING));
                    openAfterClose.add(dialog.isShowing());
                    DialogButtonsPanel.getDialogButtons(e).executeButtonAction("AFFIRMATIVE");
                });
            }
        });
        activity.addProgressListener(new DialogBlock(app));

        app.getActivityManager().run(0, activity);

        // Ending within five seconds despite the ten-second sleep shows that the button stopped
        // the activity; the close attempt alone left the dialog showing.
        assertTrue(ended.await(5, TimeUnit.SECONDS));
        assertEquals(Arrays.asList(true), openAfterClose);
        assertTrue(activity.isCanceled());
    }
}

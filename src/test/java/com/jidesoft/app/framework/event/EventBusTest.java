/*
 * Starts a GUIApplication for each test, waits until its first data view opens, then publishes
 * events through its EventManager and records each delivery as a string in the shared received
 * list, which the assertions compare. Subscribers made by subscribe are kept in a list so they
 * stay reachable, and they tag each delivery with the thread that ran it. A latch counts the two
 * threaded deliveries, which arrive on another thread. The second test adds events with focused
 * contexts, subscribes every open model and view, and expects only the focused document's
 * subscribers to receive them.
 */
package com.jidesoft.app.framework.event;

import com.jidesoft.app.framework.BasicDataModel;
import com.jidesoft.app.framework.DataModel;
import com.jidesoft.app.framework.DataView;
import com.jidesoft.app.framework.DesktopApplication;
import com.jidesoft.app.framework.gui.DataViewAdapter;
import com.jidesoft.app.framework.gui.DataViewEvent;
import com.jidesoft.app.framework.gui.FocusedDataModelEventContext;
import com.jidesoft.app.framework.gui.FocusedDataViewEventContext;
import com.jidesoft.app.framework.gui.FocusedWindowGUIEventContext;
import com.jidesoft.app.framework.gui.GUIApplication;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import java.awt.Window;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * Publishes events through a running application's EventManager to each kind of subscriber and
 * through the focused event contexts.
 */
public class EventBusTest {
    /**
     * Every delivery, as "subscriber event thread".
     */
    static final List<String> received = Collections.synchronizedList(new ArrayList<String>());

    /**
     * A document that subscribes to events.
     */
    public static class Note extends BasicDataModel implements EventSubscriber {
        public void doEvent(SubscriberEvent evt) {
            // The model's name and the event, with no thread tag, so the focused-context test can
            // compare exact strings.
            received.add(getName() + " " + evt.getEvent());
        }
    }

    /**
     * A view that subscribes to events, on the event dispatch thread.
     */
    public static class NoteView extends JPanel implements DataView, GUIEventSubscriber {
        /**
         * Set by updateView from the model this view shows, so each delivery names its document;
         * it stays null if updateView never runs.
         */
        private String name;

        public Object getViewComponent() {
            return this;
        }

        public void init(DesktopApplication application) {
        }

        public void updateModel(DataModel dataModel) {
        }

        public void updateView(DataModel dataModel) {
            name = dataModel.getName();
        }

        public void doEvent(SubscriberEvent evt) {
            received.add(name + " view " + evt.getEvent());
        }
    }

    private GUIApplication app;

    /**
     * Held here because the EventManager only keeps weak references to its subscribers.
     */
    private List<EventSubscriber> subscribers = new ArrayList<EventSubscriber>();

    /**
     * One count for each of the two publishes in the first test; awaiting it is the only wait for
     * deliveries made off the publishing thread.
     */
    private CountDownLatch threadedDeliveries = new CountDownLatch(2);

    @Before
    public void setUp() throws Exception {
        // received is static and outlives a test, so it is emptied before each one.
        received.clear();
        // systemExit is emptied so that app.exit in tearDown does not end the test JVM.
        app = new GUIApplication("Bus", Note.class, NoteView.class) {
            @Override
            protected void systemExit(int exitCode) {
            }
        };
        final CountDownLatch opened = new CountDownLatch(1);
        // Added before run, so the opening of the first view cannot be missed; the await below
        // blocks for up to ten seconds until a document is showing.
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
        // Exit and disposal run on the event dispatch thread, and every window is disposed so that
        // frames from one test do not carry into the next.
        SwingUtilities.invokeAndWait(() -> {
            app.exit(0);
            for (Window window : Window.getWindows()) {
                window.dispose();
            }
        });
    }

    private void subscribe(String event, final String name) {
        // The name picks the subscriber kind: "gui" and "threaded" pick those interfaces, and any
        // other name, such as "plain", makes a plain EventSubscriber.
        EventSubscriber subscriber = name.equals("gui") ? new GUIEventSubscriber() {
            public void doEvent(SubscriberEvent evt) {
                received.add(name + " " + evt.getEvent() + " " + thread());
            }
        } : name.equals("threaded") ? new ThreadedEventSubscriber() {
            public void doEvent(SubscriberEvent evt) {
                received.add(name + " " + evt.getEvent() + " " + thread());
                threadedDeliveries.countDown();
            }
        } : new EventSubscriber() {
            public void doEvent(SubscriberEvent evt) {
                received.add(name + " " + evt.getEvent() + " " + thread());
            }
        };
        subscribers.add(subscriber);
        app.getEventManager().subscribe(event, subscriber);
    }

    private static String thread() {
        // The event dispatch thread is reported as "edt" so that the assertions do not depend on
        // its generated name.
        return SwingUtilities.isEventDispatchThread() ? "edt" : Thread.currentThread().getName();
    }

    @Test
    public void eachKindOfSubscriberGetsTheEventOnTheThreadItPromises() throws Exception {
        app.getEventManager().addEvent("saved");
        subscribe("saved", "plain");
        subscribe("saved", "gui");
        subscribe("saved", "threaded");
        String publisher = Thread.currentThread().getName();

        // Published once from the test thread and once from the event dispatch thread, so each
        // subscriber kind is seen from both.
        app.getEventManager().publish("saved", this);
        SwingUtilities.invokeAndWait(() -> app.getEventManager().publish("saved", this));

        assertTrue(threadedDeliveries.await(5, TimeUnit.SECONDS));
        List<String> threaded = new ArrayList<String>();
        for (String delivery : received) {
            if (delivery.startsWith("threaded")) {
                threaded.add(delivery);
            }
        }
        assertEquals(2, threaded.size());
        for (String delivery : threaded) {
            // Threaded deliveries must run on neither the event dispatch thread nor the
            // publisher's thread.
            assertTrue(delivery, !delivery.endsWith(" edt") && !delivery.endsWith(" " + publisher));
        }
        received.removeAll(threaded);
        // With the threaded entries removed, the order is exact: each publish gives its plain
        // delivery, on the publishing thread, and then its GUI delivery on the event dispatch
        // thread, and all of the first publish's deliveries come before the second's.
        assertEquals(Arrays.asList("plain saved " + publisher, "gui saved edt", "plain saved edt", "gui saved edt"), received);
    }

    @Test
    public void focusedContextsDeliverOnlyToTheFocusedDocument() throws Exception {
        app.getEventManager().addEvent("model", new FocusedDataModelEventContext());
        app.getEventManager().addEvent("view", new FocusedDataViewEventContext());
        app.getEventManager().addEvent("window", new FocusedWindowGUIEventContext());
        final List<String> focused = new ArrayList<String>();
        SwingUtilities.invokeAndWait(() -> {
            try {
                // Opens a second document, so two models exist alongside the one opened in setUp,
                // as asserted below.
                app.newData(null);
            }
            catch (Exception e) {
                throw new RuntimeException(e);
            }
            // Every model and view subscribes; with focused contexts, only the focused ones should
            // receive.
            for (DataModel model : app.getDataModels()) {
                app.getEventManager().subscribe("model", (Note) model);
                app.getEventManager().subscribe("view", (NoteView) app.getDataView(model));
                app.getEventManager().subscribe("window", (NoteView) app.getDataView(model));
            }
            // Read in the same event-thread task as the publishes, so focus cannot change between
            // them.
            focused.add(app.getFocusedModel().getName());
            assertEquals(2, app.getDataModels().length);

            app.getEventManager().publish("model", this);
            app.getEventManager().publish("view", this);
            app.getEventManager().publish("window", this);
        });

        String name = focused.get(0);
        // One delivery for each event, all to the focused document: for a document named A this is
        // "A model", "A view view" and "A view window".
        assertEquals(Arrays.asList(name + " model", name + " view view", name + " view window"), received);
    }
}

package com.jidesoft.app.framework.activity;

import com.jidesoft.app.framework.gui.GUIApplication;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Runs the {@link Activity}s of a GUIApplication, each on its own background thread, and keeps track of them
 * until they end so that they can be canceled together.
 */
public class ActivityManager {
    private GUIApplication application;
    private List<Activity> activities = Collections.synchronizedList(new ArrayList<Activity>());

    /**
     * Creates the activity manager of an application.
     *
     * @param application the application
     */
    public ActivityManager(GUIApplication application) {
        this.application = application;
    }

    /**
     * Returns the application.
     *
     * @return the application
     */
    public GUIApplication getApplication() {
        return application;
    }

    /**
     * Runs an activity on a new background thread after a delay.
     *
     * @param delay    the delay in milliseconds
     * @param activity the activity
     */
    public void run(final int delay, final Activity activity) {
        // Added before the thread starts so cancelAllActivites reaches the activity during the
        // delay too.
        activities.add(activity);
        Thread thread = new Thread("Activity " + (activity.getName() != null ? activity.getName() : "")) {
            public void run() {
                try {
                    if (delay > 0) {
                        // A cancel during the delay does not wake the sleep, since the activity
                        // has no thread yet. run() then returns at once because it is canceled.
                        Thread.sleep(delay);
                    }
                    activity.run();
                }
                catch (InterruptedException e) {
                    // interrupted while waiting to start, the activity does not run
                }
                finally {
                    // Removed whether the activity ran, was skipped or threw.
                    activities.remove(activity);
                }
            }
        };
        // Daemon so pending or running activities do not keep the JVM alive.
        thread.setDaemon(true);
        thread.start();
    }

    /**
     * Cancels all activities that are waiting to start or running.
     */
    public void cancelAllActivites() {
        // Copied to an array so cancel() is not called under the list lock and removals by ending
        // threads do not disturb the loop.
        for (Activity activity : activities.toArray(new Activity[0])) {
            activity.cancel();
        }
    }
}

/*
 * Defines an Activity that adds itself as its own progress listener in every constructor, so a
 * subclass can react to its own start, progress and end events by overriding the empty
 * progressStart, progressProgressing and progressEnd hooks. Each constructor forwards its
 * arguments to the Activity constructor of the same shape, except where noted, and then registers
 * the listener. activityPerformed is also left empty for subclasses to fill in.
 */
package com.jidesoft.app.framework.activity;

import com.jidesoft.app.framework.ProgressEvent;
import com.jidesoft.app.framework.ProgressListener;

/**
 * An Activity that listens to its own progress events.
 *
 */
public class GUIActivity extends Activity implements ProgressListener {
    public GUIActivity() {
        // The call follows super(), so registration happens only after Activity's own constructor
        // has returned.
        addProgressListener(this);
    }

    /**
     * Here the name comes last, unlike the (String, long, long) constructor further down.
     */
    public GUIActivity(long minimumProgress, long maximumProgress, String name) {
        super(minimumProgress, maximumProgress, name);
        addProgressListener(this);
    }

    public GUIActivity(long minimumProgress, long maximumProgress) {
        super(minimumProgress, maximumProgress);
        addProgressListener(this);
    }

    public GUIActivity(String name, long minimumProgress, long maximumProgress, String progressMessage) {
        // Passes null as the secondary message, so this behaves like the five-argument constructor
        // given null.
        super(name, minimumProgress, maximumProgress, progressMessage, null);
        addProgressListener(this);
    }

    public GUIActivity(String name, long minimumProgress, long maximumProgress, String progressMessage, String secondaryProgressMessage) {
        super(name, minimumProgress, maximumProgress, progressMessage, secondaryProgressMessage);
        addProgressListener(this);
    }

    public GUIActivity(String name, long minimumProgress, long maximumProgress) {
        super(name, minimumProgress, maximumProgress);
        addProgressListener(this);
    }

    public GUIActivity(String name, long minimumProgress, String progressMessage) {
        super(name, minimumProgress, progressMessage);
        addProgressListener(this);
    }

    public GUIActivity(String name, long minimumProgress) {
        super(name, minimumProgress);
        addProgressListener(this);
    }

    public GUIActivity(String name, String progressMessage) {
        super(name, progressMessage);
        addProgressListener(this);
    }

    public GUIActivity(String name) {
        super(name);
        addProgressListener(this);
    }

    /**
     * Runs when the activity is performed.
     *
     * @throws Exception If needed
     */
    public void activityPerformed() throws Exception {
    }

    /**
     * Called when this activity starts.
     *
     * @param evt Event object
     */
    public void progressStart(ProgressEvent evt) {
    }

    /**
     * Called when this activity progresses.
     *
     * @param evt Event object
     */
    public void progressProgressing(ProgressEvent evt) {
    }

    /**
     * Calls after this activity ends.
     *
     * @param evt Event object
     */
    public void progressEnd(ProgressEvent evt) {
    }
}

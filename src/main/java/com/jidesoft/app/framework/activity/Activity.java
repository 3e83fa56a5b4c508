package com.jidesoft.app.framework.activity;

import com.jidesoft.app.framework.DesktopApplication;
import com.jidesoft.app.framework.ProgressEvent;
import com.jidesoft.app.framework.ProgressListener;

import javax.swing.SwingUtilities;
import javax.swing.event.EventListenerList;

/**
 * A unit of work that runs in the background, usually through the {@link ActivityManager}, and reports its
 * progress to ProgressListeners. Every ProgressEvent has the activity as its source and is delivered on the event
 * dispatch thread.
 * <p>
 * The progress goes from the minimum to the maximum progress; when the maximum is not above the minimum the
 * progress is indeterminate. The work is done in {@link #activityPerformed()}, which should stop soon after
 * {@link #isCanceled()} becomes true or its thread is interrupted.
 */
public abstract class Activity implements Runnable {
    private String name;
    private String statusMessage;
    private String secondaryStatusMessage;
    private long minimumProgress;
    private long maximumProgress;
    private long progress;
    /**
     * Volatile because isCanceled, isRunning and isFinished read these flags without taking the
     * lock.
     */
    private volatile boolean canceled;
    private volatile boolean running;
    private volatile boolean finished;
    /**
     * Guarded by this. It is non-null only while run() is inside the activity, so cancel()
     * interrupts only the thread doing this work.
     */
    private Thread thread;
    private EventListenerList listenerList = new EventListenerList();

    /**
     * Creates an unnamed activity with indeterminate progress.
     */
    public Activity() {
        this(null, 0, 0, null, null);
    }

    /**
     * Creates an unnamed activity.
     *
     * @param minimumProgress the progress at the start
     * @param maximumProgress the progress at the end
     */
    public Activity(long minimumProgress, long maximumProgress) {
        this(null, minimumProgress, maximumProgress, null, null);
    }

    /**
     * Creates a named activity.
     *
     * @param minimumProgress the progress at the start
     * @param maximumProgress the progress at the end
     * @param name            the name
     */
    public Activity(long minimumProgress, long maximumProgress, String name) {
        this(name, minimumProgress, maximumProgress, null, null);
    }

    /**
     * Creates a named activity with indeterminate progress.
     *
     * @param name the name
     */
    public Activity(String name) {
        this(name, 0, 0, null, null);
    }

    /**
     * Creates a named activity with indeterminate progress and a status message.
     *
     * @param name          the name
     * @param statusMessage the status message
     */
    public Activity(String name, String statusMessage) {
        this(name, 0, 0, statusMessage, null);
    }

    /**
     * Creates a named activity with indeterminate progress that starts at a minimum.
     *
     * @param name            the name
     * @param minimumProgress the progress at the start
     */
    public Activity(String name, long minimumProgress) {
        // Maximum equals minimum, so isIndeterminate() is true.
        this(name, minimumProgress, minimumProgress, null, null);
    }

    /**
     * Creates a named activity with indeterminate progress that starts at a minimum, with a status message.
     *
     * @param name            the name
     * @param minimumProgress the progress at the start
     * @param statusMessage   the status message
     */
    public Activity(String name, long minimumProgress, String statusMessage) {
        this(name, minimumProgress, minimumProgress, statusMessage, null);
    }

    /**
     * Creates a named activity.
     *
     * @param name            the name
     * @param minimumProgress the progress at the start
     * @param maximumProgress the progress at the end
     */
    public Activity(String name, long minimumProgress, long maximumProgress) {
        this(name, minimumProgress, maximumProgress, null, null);
    }

    /**
     * Creates a named activity with status messages.
     *
     * @param name                   the name
     * @param minimumProgress        the progress at the start
     * @param maximumProgress        the progress at the end
     * @param statusMessage          the status message
     * @param secondaryStatusMessage the secondary status message
     */
    public Activity(String name, long minimumProgress, long maximumProgress, String statusMessage, String secondaryStatusMessage) {
        this.name = name;
        this.minimumProgress = minimumProgress;
        this.maximumProgress = maximumProgress;
        // Progress starts at the minimum, so the first start event reports a fraction of 0.
        this.progress = minimumProgress;
        this.statusMessage = statusMessage;
        this.secondaryStatusMessage = secondaryStatusMessage;
    }

    /**
     * Does the work of the activity, on the thread that runs it.
     *
     * @throws Exception if the work fails; the failure is logged
     */
    public abstract void activityPerformed() throws Exception;

    /**
     * Runs the activity once: sends the start event, calls {@link #activityPerformed()} and sends the end event,
     * also when the work fails. An activity that was canceled before it started does not run.
     */
    public void run() {
        // Check and set happen under one lock so two threads calling run() cannot both perform the
        // work. A finished activity never runs again. One canceled before starting sends no events
        // at all.
        synchronized (this) {
            if (running || finished || canceled) {
                return;
            }
            running = true;
            thread = Thread.currentThread();
        }
        fireProgress(0);
        try {
            activityPerformed();
        }
        catch (Exception e) {
            // Failures after cancel() are not logged, because an interrupted or aborted run is
            // expected to throw.
            if (!canceled) {
                DesktopApplication.logError("Activity failed: " + name, e);
            }
        }
        finally {
            // Clearing the thread under the lock means a later cancel() cannot interrupt this
            // thread after it has left the activity.
            synchronized (this) {
                thread = null;
                running = false;
                finished = true;
            }
            // The end event is built after finished is set, so listeners see isFinished() as true.
            // It is also sent when activityPerformed threw.
            fireProgress(2);
        }
    }

    /**
     * Asks the activity to stop: marks it canceled and interrupts its thread.
     */
    public synchronized void cancel() {
        // Set before the interrupt, so work that wakes from the interrupt already sees
        // isCanceled() as true.
        canceled = true;
        if (thread != null) {
            thread.interrupt();
        }
    }

    /**
     * Returns whether the activity has been canceled.
     *
     * @return true if canceled
     */
    public boolean isCanceled() {
        return canceled;
    }

    /**
     * Returns whether the user may cancel the activity: false unless a subclass overrides it.
     *
     * @return true if the activity can be canceled
     */
    public boolean isCanCancel() {
        // Only an indication for the user interface; cancel() works whatever this returns.
        return false;
    }

    /**
     * Returns whether the activity is running.
     *
     * @return true if running
     */
    public boolean isRunning() {
        return running;
    }

    /**
     * Returns whether the activity has run to its end, canceled or not.
     *
     * @return true if finished
     */
    public boolean isFinished() {
        return finished;
    }

    /**
     * Returns whether the progress is indeterminate, that is the maximum progress is not above the minimum.
     *
     * @return true if indeterminate
     */
    public boolean isIndeterminate() {
        return maximumProgress <= minimumProgress;
    }

    /**
     * Returns the name.
     *
     * @return the name, may be null
     */
    public String getName() {
        return name;
    }

    /**
     * Returns the status message.
     *
     * @return the status message, may be null
     */
    public String getStatusMessage() {
        return statusMessage;
    }

    /**
     * Returns the secondary status message.
     *
     * @return the secondary status message, may be null
     */
    public String getSecondaryStatusMessage() {
        return secondaryStatusMessage;
    }

    /**
     * Returns the current progress.
     *
     * @return the progress
     */
    public long getProgress() {
        return progress;
    }

    /**
     * Sets the current progress and reports it.
     *
     * @param progress the progress, between the minimum and maximum
     */
    public void setProgress(long progress) {
        // No range check and no running check; an event is sent even before run() or after the
        // end. The fraction is clamped in fireProgress.
        this.progress = progress;
        fireProgress(1);
    }

    /**
     * Adds a listener of the progress.
     *
     * @param listener the listener
     */
    public void addProgressListener(ProgressListener listener) {
        listenerList.add(ProgressListener.class, listener);
    }

    /**
     * Sends a progress event on the event dispatch thread: type 0 is the start, 1 progress and 2 the end. The
     * event and the listeners are taken now, delivery happens later unless already on that thread. Each listener
     * is called in its own event, so one that shows a modal dialog (a DialogBlock) does not hold back the others.
     */
    private void fireProgress(final int type) {
        double fraction = 0;
        if (!isIndeterminate()) {
            // Safe to divide because the maximum is above the minimum here. For example, minimum
            // 10, maximum 60 and progress 35 give 25 / 50 = 0.5.
            fraction = (double) (progress - minimumProgress) / (maximumProgress - minimumProgress);
            // Progress set outside the range reports 0 or 1 instead of a negative or larger
            // fraction.
            fraction = Math.max(0, Math.min(1, fraction));
        }
        // One event is shared by all listeners. It holds the fraction when sent, not when
        // delivered.
        final ProgressEvent event = new ProgressEvent(this, fraction, isIndeterminate());
        // getListeners returns a snapshot, so a listener added during delivery does not get this
        // event.
        for (final ProgressListener listener : listenerList.getListeners(ProgressListener.class)) {
            Runnable delivery = new Runnable() {
                public void run() {
                    if (type == 0) {
                        listener.progressStart(event);
                    }
                    else if (type == 1) {
                        listener.progressProgressing(event);
                    }
                    else {
                        listener.progressEnd(event);
                    }
                }
            };
            // On the event dispatch thread the listeners are called at once, in order. Off it,
            // each is queued as its own event.
            if (SwingUtilities.isEventDispatchThread()) {
                delivery.run();
            }
            else {
                SwingUtilities.invokeLater(delivery);
            }
        }
    }
}

package com.jidesoft.app.framework;

import java.util.EventObject;

/**
 * An event about the progress of a piece of work, such as an
 * {@link com.jidesoft.app.framework.activity.Activity} or a print job of the {@link Printer}. The source is the
 * object doing the work. The event holds the progress at the time it was sent.
 */
public class ProgressEvent extends EventObject {
    private static final long serialVersionUID = 2398402845930984216L;

    /**
     * Set once in the constructor, so the event holds the progress at the time it was sent.
     */
    private double progress;
    private boolean indeterminate;

    /**
     * Creates a ProgressEvent.
     *
     * @param source        the object doing the work
     * @param progress      the part of the work done, from 0 to 1
     * @param indeterminate true if the amount of work done is unknown
     */
    public ProgressEvent(Object source, double progress, boolean indeterminate) {
        super(source);
        this.progress = progress;
        this.indeterminate = indeterminate;
    }

    /**
     * Returns the part of the work done, from 0 to 1.
     *
     * @return the progress
     */
    public double getProgress() {
        return progress;
    }

    /**
     * Returns the work done in percent, from 0 to 100.
     *
     * @return the progress in percent
     */
    public int getProgressPercent() {
        // Rounds half up, so 0.125 gives 12.5 and then 13. Progress outside 0 to 1 is not clamped
        // here, so a value of 1.5 would return 150.
        return (int) Math.round(progress * 100);
    }

    /**
     * Returns whether the amount of work done is unknown.
     *
     * @return true if indeterminate
     */
    public boolean isIndeterminate() {
        return indeterminate;
    }
}

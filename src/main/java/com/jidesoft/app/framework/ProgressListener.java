package com.jidesoft.app.framework;

import java.util.EventListener;

/**
 * Listener of the progress of a piece of work.
 */
public interface ProgressListener extends EventListener {
    /**
     * The work has started.
     *
     * @param event the event
     */
    void progressStart(ProgressEvent event);

    /**
     * The work has progressed, or its status message changed.
     *
     * @param event the event
     */
    void progressProgressing(ProgressEvent event);

    /**
     * The work has ended.
     *
     * @param event the event
     */
    void progressEnd(ProgressEvent event);
}

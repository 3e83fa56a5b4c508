package com.jidesoft.app.framework.gui;

import java.util.EventListener;

/**
 * Listener for the <code>DataViewEvent</code>s fired by a <code>GUIApplication</code> as the
 * windows and tabs holding its <code>DataView</code>s open, close and change state.
 *
 * @see GUIApplication#addDataViewListener(DataViewListener)
 */
public interface DataViewListener extends EventListener {
    /**
     * Signals that a DataView is about to be opened.
     *
     * @param event the DataViewEvent
     */
    public void dataViewOpening(DataViewEvent event);

    /**
     * Signals that a DataView has been opened.
     *
     * @param event the DataViewEvent
     */
    public void dataViewOpened(DataViewEvent event);

    /**
     * Signals that a DataView is about to be closed.
     *
     * @param event the DataViewEvent
     */
    public void dataViewClosing(DataViewEvent event);

    /**
     * Signals that a DataView has been closed.
     *
     * @param event the DataViewEvent
     */
    public void dataViewClosed(DataViewEvent event);

    /**
     * Signals that a DataView has become the active one.
     *
     * @param event the DataViewEvent
     */
    public void dataViewActivated(DataViewEvent event);

    /**
     * Signals that a DataView is no longer the active one.
     *
     * @param event the DataViewEvent
     */
    public void dataViewDeactivated(DataViewEvent event);

    /**
     * Signals that the window of a DataView has been maximized.
     *
     * @param event the DataViewEvent
     */
    public void dataViewMaximized(DataViewEvent event);

    /**
     * Signals that the window of a DataView has been minimized.
     *
     * @param event the DataViewEvent
     */
    public void dataViewMinimized(DataViewEvent event);

    /**
     * Signals that the window of a DataView has been restored to its normal state.
     *
     * @param event the DataViewEvent
     */
    public void dataViewNormalized(DataViewEvent event);
}

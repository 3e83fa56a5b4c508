package com.jidesoft.app.framework.gui;

import java.awt.event.WindowEvent;
import java.awt.event.WindowFocusListener;
import java.awt.event.WindowListener;
import java.awt.event.WindowStateListener;

import javax.swing.event.InternalFrameEvent;
import javax.swing.event.InternalFrameListener;

/**
 * One listener for the events of every kind of window an <code>ApplicationWindowsUI</code> manages,
 * frames as well as internal frames. Besides the Swing events, the windows UI reports the opening,
 * maximizing and restoring of its windows.
 *
 * @see ApplicationWindowsUI#getConsolidatedWindowEventListeners()
 */
public interface ConsolidatedWindowEventListener
        extends WindowListener, WindowFocusListener, WindowStateListener, InternalFrameListener {
    /**
     * Invoked when a window is about to be shown for the first time.
     *
     * @param event the WindowEvent
     */
    public void windowOpening(WindowEvent event);

    /**
     * Invoked when a window has been maximized.
     *
     * @param event the WindowEvent
     */
    public void windowMaximized(WindowEvent event);

    /**
     * Invoked when a window has been restored from its maximized or minimized state.
     *
     * @param event the WindowEvent
     */
    public void windowNormalized(WindowEvent event);

    /**
     * Invoked when an internal frame is about to be shown for the first time.
     *
     * @param event the InternalFrameEvent
     */
    public void internalFrameOpening(InternalFrameEvent event);

    /**
     * Invoked when an internal frame has been maximized.
     *
     * @param event the InternalFrameEvent
     */
    public void internalFrameMaximized(InternalFrameEvent event);

    /**
     * Invoked when an internal frame has been restored from its maximized state.
     *
     * @param event the InternalFrameEvent
     */
    public void internalFrameNormalized(InternalFrameEvent event);
}

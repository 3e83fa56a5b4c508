package com.jidesoft.app.framework.gui;

import java.awt.Dimension;

/**
 * Records the size a user gives a window by hand. An instance is kept in the window's root pane
 * under the client property <code>"jide.user.resize"</code>.
 *
 * @see ApplicationWindowsUI.AbstractUserResizeCapture
 */
public interface UserResizeCapture {
    /**
     * Gets the size last set by the user, or null if none was captured.
     *
     * @return the user size
     */
    public Dimension getUserSize();

    /**
     * Sets the user size.
     *
     * @param userSize the size
     */
    public void setUserSize(Dimension userSize);

    /**
     * Turns capturing of size changes on or off.
     *
     * @param captureSize true to capture size changes
     */
    public void setCaptureSize(boolean captureSize);

    /**
     * Tells whether size changes are being captured.
     *
     * @return true if size changes are captured
     */
    public boolean isCaptureSize();

    /**
     * Detaches this capture from its window.
     */
    public void dispose();
}

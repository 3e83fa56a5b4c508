package com.jidesoft.app.framework.gui;

import java.awt.Container;

/**
 * Customizes the windows of a GUIApplication. A customizer is told when a window has been
 * built, before it is shown, and again before the window is disposed.
 *
 * @see ApplicationWindowsUI#addWindowCustomizer(WindowCustomizer)
 * @see GUIApplication#addWindowCustomizer(WindowCustomizer)
 */
public interface WindowCustomizer {
    /**
     * Called once a window is built, with its menu bar and toolbars installed.
     *
     * @param windowsUI the windows UI that owns the window
     * @param window    the window (a JFrame or a JInternalFrame)
     */
    public void customizeWindow(ApplicationWindowsUI windowsUI, Container window);

    /**
     * Called before a window is disposed.
     *
     * @param windowsUI the windows UI that owns the window
     * @param window    the window
     */
    public void disposingWindow(ApplicationWindowsUI windowsUI, Container window);
}

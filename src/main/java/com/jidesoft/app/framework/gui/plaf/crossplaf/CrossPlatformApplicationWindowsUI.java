package com.jidesoft.app.framework.gui.plaf.crossplaf;

import com.jidesoft.app.framework.gui.GUIApplication;
import com.jidesoft.app.framework.gui.SDIApplicationWindowsUI;

/**
 * Manages application windows, using the SDI window handling.
 *
 * @see GUIApplication
 * @see SDIApplicationWindowsUI
 */
public class CrossPlatformApplicationWindowsUI extends SDIApplicationWindowsUI {

/**
   * Create a new instance of this windows UI.
   *
   * @param a the Application that this user interface class belongs to.
   */
    public CrossPlatformApplicationWindowsUI(GUIApplication a) {
        // Adds nothing to the SDI window handling; it gives the cross-platform UI manager its own
        // windows UI type.
        super(a);
    }
}

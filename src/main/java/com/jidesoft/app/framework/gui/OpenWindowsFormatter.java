package com.jidesoft.app.framework.gui;

import com.jidesoft.app.framework.gui.actions.ActivateWindowAction;

/**
 * Formats the items of the open windows list in the Window menu.
 *
 * @see OpenWindows#setOpenWindowsFormater(OpenWindowsFormatter)
 */
public interface OpenWindowsFormatter {
    /**
     * Sets the display values (name, mnemonic, icon) of the actions listed in the Window menu.
     * It is called with all actions, in opening order, each time the list changes.
     *
     * @param openWindowActions the actions, one per open primary DataView
     */
    public void formatActivateWindowItems(ActivateWindowAction[] openWindowActions);
}

package com.jidesoft.app.framework.gui.plaf.linux.kde;

import com.jidesoft.app.framework.gui.plaf.crossplaf.CrossPlatformApplicationDialogsUI;
import com.jidesoft.app.framework.gui.plaf.crossplaf.CrossPlatformApplicationMenuBarsUI;
import com.jidesoft.app.framework.gui.plaf.crossplaf.CrossPlatformApplicationToolBarsUI;
import com.jidesoft.app.framework.gui.plaf.crossplaf.CrossPlatformApplicationWindowsUI;
import com.jidesoft.app.framework.gui.plaf.linux.LinuxApplicationUIManager;

/**
 * Manages the user interface of an application on a KDE desktop: the cross-platform user
 * interfaces with KDE window titles.
 *
 * @see LinuxKDEWindowTitleFormatter
 */
public class LinuxKDEApplicationUIManager extends LinuxApplicationUIManager {

    /**
     * Create a new instance of this ApplicationUIManager. The windows UI gets a
     * {@link LinuxKDEWindowTitleFormatter}.
     *
     * @param aWindowsUI user interface manager for the application's windows.
     * @param aDialogsUI user interface manager for the application's dialogs.
     * @param aMenuBarsUI user interface manager for the application's menubars and menu items.
     * @param aToolBarsUI user interface manager for the application's toolbars.
     */
    public LinuxKDEApplicationUIManager(CrossPlatformApplicationWindowsUI aWindowsUI, CrossPlatformApplicationDialogsUI aDialogsUI, CrossPlatformApplicationMenuBarsUI aMenuBarsUI, CrossPlatformApplicationToolBarsUI aToolBarsUI) {
        super(aWindowsUI, aDialogsUI, aMenuBarsUI, aToolBarsUI);
        // The formatter is set on the windows UI object that was passed in, after the superclass
        // has received it, so every user of that object gets KDE titles. A null windows UI throws
        // here.
        aWindowsUI.setWindowTitleFormatter(new LinuxKDEWindowTitleFormatter());
    }
}

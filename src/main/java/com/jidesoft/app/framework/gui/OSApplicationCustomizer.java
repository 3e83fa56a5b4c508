package com.jidesoft.app.framework.gui;

import com.jidesoft.app.framework.gui.plaf.crossplaf.CrossPlatformApplicationUIManager;
import com.jidesoft.app.framework.gui.plaf.linux.gnome.LinuxGnomeApplicationUIManager;
import com.jidesoft.app.framework.gui.plaf.linux.kde.LinuxKDEApplicationUIManager;
import com.jidesoft.app.framework.gui.plaf.macosx.MacOSXApplicationUIManager;
import com.jidesoft.app.framework.gui.plaf.windowsxp.WindowsXPApplicationUIManager;

/**
 * Base class for customizations that differ per platform look. Call
 * {@link #customizeApplication(ApplicationUIManager)} with the application's UI manager; it calls
 * the overload for the manager's platform. Every overload does nothing here.
 */
public abstract class OSApplicationCustomizer {
    /**
     * This is set on each customizeApplication call, so the last call wins.
     */
    private GUIApplication application;

    /**
     * Gets the application being customized.
     *
     * @return the application, or null before customizeApplication is called
     */
    public GUIApplication getApplication() {
        return application;
    }

    /**
     * Customizes the application of the given UI manager by calling the overload for its platform.
     * A manager of no known platform is left alone.
     *
     * @param ui the application's UI manager
     */
    public void customizeApplication(ApplicationUIManager ui) {
        // The application is set before dispatch, so every overload can use getApplication.
        application = ui.getApplication();
        // The Linux managers extend the cross-platform one, so they are tested first.
        if (ui instanceof LinuxGnomeApplicationUIManager) {
            // The cast selects the overload at compile time. Passing the ApplicationUIManager type
            // would call this method again and recurse without end.
            customizeApplication((LinuxGnomeApplicationUIManager) ui);
        }
        else if (ui instanceof LinuxKDEApplicationUIManager) {
            customizeApplication((LinuxKDEApplicationUIManager) ui);
        }
        else if (ui instanceof CrossPlatformApplicationUIManager) {
            // This branch is reached only by cross-platform managers that are neither GNOME nor
            // KDE.
            customizeApplication((CrossPlatformApplicationUIManager) ui);
        }
        else if (ui instanceof MacOSXApplicationUIManager) {
            customizeApplication((MacOSXApplicationUIManager) ui);
        }
        else if (ui instanceof WindowsXPApplicationUIManager) {
            // A manager matching no branch gets no call, and only the application field changes.
            customizeApplication((WindowsXPApplicationUIManager) ui);
        }
    }

    /**
     * Customizes an application with the cross-platform look.
     *
     * @param ui the UI manager
     */
    public void customizeApplication(CrossPlatformApplicationUIManager ui) {
    }

    /**
     * Customizes an application with the GNOME look.
     *
     * @param ui the UI manager
     */
    public void customizeApplication(LinuxGnomeApplicationUIManager ui) {
    }

    /**
     * Customizes an application with the KDE look.
     *
     * @param ui the UI manager
     */
    public void customizeApplication(LinuxKDEApplicationUIManager ui) {
    }

    /**
     * Customizes an application with the Mac OS X look.
     *
     * @param ui the UI manager
     */
    public void customizeApplication(MacOSXApplicationUIManager ui) {
    }

    /**
     * Customizes an application with the Windows XP look.
     *
     * @param ui the UI manager
     */
    public void customizeApplication(WindowsXPApplicationUIManager ui) {
    }
}

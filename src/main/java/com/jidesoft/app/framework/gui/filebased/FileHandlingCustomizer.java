/*
 * Installs file handling into the application's user interface, with one customizeApplication
 * overload for each platform UI manager type. Each overload registers that platform's file menu
 * customizer and, except the Mac OS X one, a file tool bar customizer, then hands the platform's
 * windows UI and a platform file dialog validator to the shared feature. The KDE overload also
 * swaps the name token in the FileDataModel window title formats. The Windows XP overload installs
 * a Save As key stroke through a lifecycle listener or a data view listener, depending on MDI
 * mode.
 */
package com.jidesoft.app.framework.gui.filebased;

import com.jidesoft.app.framework.file.FileDataModel;
import com.jidesoft.app.framework.gui.DataViewAdapter;
import com.jidesoft.app.framework.gui.DataViewEvent;
import com.jidesoft.app.framework.gui.GUIApplicationLifecycleAdapter;
import com.jidesoft.app.framework.gui.GUIApplicationLifecycleEvent;
import com.jidesoft.app.framework.gui.OSApplicationCustomizer;
import com.jidesoft.app.framework.gui.plaf.crossplaf.CrossPlatformApplicationUIManager;
import com.jidesoft.app.framework.gui.plaf.linux.gnome.LinuxGnomeApplicationUIManager;
import com.jidesoft.app.framework.gui.plaf.linux.kde.LinuxKDEApplicationUIManager;
import com.jidesoft.app.framework.gui.plaf.linux.kde.LinuxKDEWindowTitleFormatter;
import com.jidesoft.app.framework.gui.plaf.macosx.MacOSXApplicationUIManager;
import com.jidesoft.app.framework.gui.plaf.windowsxp.WindowsXPApplicationUIManager;

import javax.swing.JFrame;

/**
 * This customizer sets up the menu and tool bar for managing file operations.
 * 
 * @see FileHandlingFeature
 */
class FileHandlingCustomizer extends OSApplicationCustomizer
{
    /**
     * Shared by all overloads, which write the Save As accelerator and dialog validator into it;
     * it must be non-null before any customizeApplication call.
     */
    final FileHandlingFeature feature;

    FileHandlingCustomizer(FileHandlingFeature feature) {
        this.feature = feature;
    }

    @Override
    public void customizeApplication(final CrossPlatformApplicationUIManager ui) {
        getApplication().addMenuBarCustomizer(new CrossPlatformFileMenuCustomizer(getApplication()));
        getApplication().addToolBarCustomizer(new CrossPlatformFileToolBarCustomizer());
        feature.setSaveAsAccelerator(ui.getWindowsUI());
        feature.setValidator(new CrossPlatformFileDialogValidator(getApplication()));
    }

    @Override
    public void customizeApplication(final LinuxGnomeApplicationUIManager ui) {
        getApplication().addMenuBarCustomizer(new LinuxGnomeFileMenuCustomizer(getApplication()));
        getApplication().addToolBarCustomizer(new LinuxGnomeFileToolBarCustomizer());
        feature.setSaveAsAccelerator(ui.getWindowsUI());
        feature.setValidator(new LinuxGnomeFileDialogValidator(getApplication()));
    }

    @Override
    public void customizeApplication(final LinuxKDEApplicationUIManager ui) {
        getApplication().addMenuBarCustomizer(new LinuxKDEFileMenuCustomizer(getApplication()));
        getApplication().addToolBarCustomizer(new LinuxKDEFileToolBarCustomizer());
        feature.setValidator(new LinuxKDEFileDialogValidator(getApplication()));

        feature.setSaveAsAccelerator(ui.getWindowsUI());

        // Replace the data model name token in the window titles with the file path token
        LinuxKDEWindowTitleFormatter windowTitleFormatter = (LinuxKDEWindowTitleFormatter)(ui.getWindowsUI().getWindowTitleFormatter());

        // The cast above runs first, so a formatter of another type throws ClassCastException;
        // only a null formatter skips the title changes.
        if (windowTitleFormatter != null) {
            // Both FileDataModel formats are configured before their tokens are replaced, and each
            // replaceToken call below builds its own token instance with the formatter's dirty
            // mark.
            windowTitleFormatter.configureWindowFormatter(windowTitleFormatter.getMainWindowFormat(FileDataModel.class));
            windowTitleFormatter.configureWindowFormatter(windowTitleFormatter.getDataWindowFormat(FileDataModel.class));

            windowTitleFormatter.getMainWindowFormat(FileDataModel.class).replaceToken(
                new LinuxKDEFilePathDataModelNameToken("${DATA_MODEL_NAME}", windowTitleFormatter.getDirtyMark()));

            windowTitleFormatter.getDataWindowFormat(FileDataModel.class).replaceToken(
                new LinuxKDEFilePathDataModelNameToken("${DATA_MODEL_NAME}", windowTitleFormatter.getDirtyMark()));
        }
    }

    @Override
    public void customizeApplication(final MacOSXApplicationUIManager ui) {
        getApplication().addMenuBarCustomizer(new MacOSXFileMenuCustomizer(getApplication()));
        feature.setSaveAsAccelerator(ui.getWindowsUI());
        feature.setValidator(new MacOSXFileDialogValidator(getApplication()));
    }

    @Override
    public void customizeApplication(final WindowsXPApplicationUIManager ui) {
        getApplication().addMenuBarCustomizer(new WindowsXPFileMenuCustomizer(getApplication()));
        getApplication().addToolBarCustomizer(new WindowsXPFileToolBarCustomizer());
        feature.setSaveAsAccelerator(ui.getWindowsUI());
        feature.setValidator(new WindowsXPFileDialogValidator(getApplication()));

        // In MDI mode the key stroke goes on the root window once, when the GUI opens; otherwise
        // each primary data view's own frame gets it as that view opens.
        if (ui.isMDI()) {
            // in MDI mode the accelerator is installed once on the root window
            getApplication().addLifecycleListener(new GUIApplicationLifecycleAdapter() {
                @Override
                public void guiOpening(GUIApplicationLifecycleEvent event) {
                    // install the keyboard shortcut for this window
                    JFrame frame = ui.getWindowsUI().getRootWindow();
                    // Binds the name saveAs to the key stroke string ctrl shift F4 on the frame
                    // fetched at the moment the GUI opens.
                    ui.installGlobalAccelerator(frame, "saveAs", "ctrl shift F4");
                }
            });
        }
        else {
            getApplication().addDataViewListener(new DataViewAdapter() {
                @Override
                public void dataViewOpening(DataViewEvent event) {
                    // Only primary views get the binding; secondary data views are skipped.
                    if (event.isPrimary()) {
                        // The view's window is cast to JFrame, so a primary view opened in any
                        // other window type throws ClassCastException.
                        ui.installGlobalAccelerator((JFrame)event.getWindow(), "saveAs", "ctrl shift F4");
                    }
                }
            });
        }
    }
}

/*
 * Rebuilds whichever standard tool bar it is asked to customize as new, open and save buttons, a
 * print button only when the application has a printer, a separator, then cut, copy and paste. It
 * reports no tool bar names and creates nothing in createApplicationToolBar, so only
 * customizeStandardToolBar does any work.
 */
package com.jidesoft.app.framework.gui.filebased;

import com.jidesoft.app.framework.gui.ApplicationToolBarsUI;
import com.jidesoft.app.framework.gui.ToolBarCustomizer;

import java.awt.Container;

/**
 * Fills the standard tool bar with the file and edit buttons for a
 * cross-platform Look&Feel.
 */
public class CrossPlatformFileToolBarCustomizer implements ToolBarCustomizer {

    public String[] getToolbarNames() {
        return null;
    }

    public void createApplicationToolBar(String name, Container toolbar, ApplicationToolBarsUI toolBars) {
    }

    public void customizeStandardToolBar(String name, Container toolbar, ApplicationToolBarsUI toolBars) {
        // Clearing first drops any buttons already present, so the resulting layout is the same
        // whatever the tool bar held before.
        toolbar.removeAll();
        toolBars.addToolBarButton(toolbar, "new"); //$NON-NLS-1$
        toolBars.addToolBarButton(toolbar, "open"); //$NON-NLS-1$
        toolBars.addToolBarButton(toolbar, "save"); //$NON-NLS-1$
        if (toolBars.getApplication().getPrinter() != null) {
            toolBars.addToolBarButton(toolbar, "print"); //$NON-NLS-1$
        }
        toolBars.addToolBarSeparator(toolbar);
        toolBars.addToolBarButton(toolbar, "cut"); //$NON-NLS-1$
        toolBars.addToolBarButton(toolbar, "copy"); //$NON-NLS-1$
        toolBars.addToolBarButton(toolbar, "paste"); //$NON-NLS-1$
    }
}

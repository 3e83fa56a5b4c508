/*
 * Leaves toolbar creation to the framework. For each standard toolbar it customizes, it replaces
 * the contents with a fixed row of file and edit buttons, adding print only when the application
 * has a printer.
 */
package com.jidesoft.app.framework.gui.filebased;

import com.jidesoft.app.framework.gui.ApplicationToolBarsUI;
import com.jidesoft.app.framework.gui.ToolBarCustomizer;

import java.awt.Container;

/**
 * The <code>WindowsXPFileToolBarCustomizer</code> adds application specific
 * file toolbar buttons for Windows XP/JDE XP styled applications.
 * 
 */
public class WindowsXPFileToolBarCustomizer implements ToolBarCustomizer {

	/* (non-Javadoc)
	 * @see com.jidesoft.app.framework.gui.ToolBarCustomizer#createApplicationToolBar(java.lang.String, java.awt.Container, com.jidesoft.app.framework.gui.ApplicationToolBarsUI)
	 */
	public void createApplicationToolBar(String toolbarId, Container parent,
		ApplicationToolBarsUI uiManager)
	{
		//no-op
	}

	/* (non-Javadoc)
	 * @see com.jidesoft.app.framework.gui.ToolBarCustomizer#getToolbarNames()
	 */
	public String[] getToolbarNames() {
		// Null: this customizer names no toolbars of its own.
		return null;
	}

	/* (non-Javadoc)
	 * @see com.jidesoft.app.framework.gui.ToolBarCustomizer#customizeStandardToolBar(java.lang.String, java.awt.Container, com.jidesoft.app.framework.gui.ApplicationToolBarsUI)
	 */
	public void customizeStandardToolBar(String toolbarId, Container toolbar, ApplicationToolBarsUI uiManager) {
		// Cleared first, so buttons are not doubled when customization runs again. toolbarId is
		// not consulted, so every standard toolbar passed here gets the same buttons.
		toolbar.removeAll();
                
		uiManager.addToolBarButton(toolbar, "new");
		uiManager.addToolBarButton(toolbar, "open");        
		uiManager.addToolBarButton(toolbar, "save");
    
		if (uiManager.getApplication().getPrinter() != null) {
			uiManager.addToolBarButton(toolbar, "print");
		}
        
		// Separates the file buttons from the edit buttons that follow.
		uiManager.addToolBarSeparator(toolbar);
    
		uiManager.addToolBarButton(toolbar, "undo");
		uiManager.addToolBarButton(toolbar, "redo");
		uiManager.addToolBarButton(toolbar, "cut");
		uiManager.addToolBarButton(toolbar, "copy");
		uiManager.addToolBarButton(toolbar, "paste");        
	}

}

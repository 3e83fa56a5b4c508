package com.jidesoft.app.framework.gui;

import java.awt.Container;

/**
 * Customizes the toolbars built by an {@link ApplicationToolBarsUI} for each window. Every
 * standard toolbar is passed to every customizer, and each toolbar a customizer names is created
 * for it to fill.
 *
 * @see GUIApplication#addToolBarCustomizer(ToolBarCustomizer)
 */
public interface ToolBarCustomizer {
    /**
     * Gets the names of the toolbars this customizer adds to each window.
     *
     * @return the toolbar names, or null for none
     */
    public String[] getToolbarNames();

    /**
     * Fills a toolbar named by {@link #getToolbarNames()}.
     *
     * @param name       the toolbar name
     * @param toolBar    the new, empty toolbar
     * @param toolBarsUI the toolbars UI building the toolbar
     */
    public void createApplicationToolBar(String name, Container toolBar, ApplicationToolBarsUI toolBarsUI);

    /**
     * Customizes a standard toolbar once it is built.
     *
     * @param name       the toolbar name
     * @param toolBar    the toolbar
     * @param toolBarsUI the toolbars UI building the toolbar
     */
    public void customizeStandardToolBar(String name, Container toolBar, ApplicationToolBarsUI toolBarsUI);
}

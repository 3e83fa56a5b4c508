package com.jidesoft.app.framework.gui;

import javax.swing.JMenu;

/**
 * Customizes the menu bars built by an {@link ApplicationMenuBarsUI}. Each standard menu
 * ("fileMenu", "editMenu", "windowMenu", "helpMenu") is passed to every customizer once it is
 * built, and every customizer may add menus of its own to each menu bar.
 *
 * @see GUIApplication#addMenuBarCustomizer(MenuBarCustomizer)
 */
public interface MenuBarCustomizer {
    /**
     * Customizes a standard menu of a new menu bar.
     *
     * @param menuId     the id of the menu, for example "fileMenu"
     * @param menu       the menu
     * @param menuBarsUI the menu bars UI building the menu bar
     */
    public void customizeStandardMenu(String menuId, JMenu menu, ApplicationMenuBarsUI menuBarsUI);

    /**
     * Creates the menus this customizer adds to a new menu bar. They are placed after the Edit
     * menu and before the Window and Help menus.
     *
     * @param menuBarsUI the menu bars UI building the menu bar
     * @return the menus to add, or null for none
     */
    public JMenu[] createApplicationMenus(ApplicationMenuBarsUI menuBarsUI);
}

package com.jidesoft.app.framework.gui.plaf.windowsxp;

import java.awt.event.ContainerEvent;
import java.awt.event.ContainerListener;

import javax.swing.JMenu;

/**
 * Enables a menu while it has items and disables it while it is empty.
 */
public class MenuEnabler implements ContainerListener {

    private JMenu menu;

    /**
     * Creates an enabler for the given menu and sets its state. A menu's items are held by its
     * popup menu, so the enabler also listens to the popup menu.
     *
     * @param menu the menu to enable and disable
     */
    public MenuEnabler(JMenu menu) {
        this.menu = menu;
        menu.getPopupMenu().addContainerListener(this);
        // Sets the state at once, so the menu is right before any event arrives, whether it starts
        // with items or empty.
        updateMenu();
    }

    /**
     * Enables the menu, which now has an item.
     */
    public void componentAdded(ContainerEvent e) {
        updateMenu();
    }

    /**
     * Disables the menu if its last item was removed.
     */
    public void componentRemoved(ContainerEvent e) {
        updateMenu();
    }

    private void updateMenu() {
        // Separators count as components too, so a menu that holds only a separator stays enabled.
        menu.setEnabled(menu.getMenuComponentCount() > 0);
    }
}

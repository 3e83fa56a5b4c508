// Stand-in for outside code: written from the framework's callers, not from any published library;
// it does its work on plain Java and Swing.
package com.jidesoft.swing;

import javax.swing.JMenu;

/**
 * A menu; a plain JMenu.
 */
public class JideMenu extends JMenu {
    /**
     * Creates a menu with the given text.
     */
    public JideMenu(String text) {
        super(text);
    }
}

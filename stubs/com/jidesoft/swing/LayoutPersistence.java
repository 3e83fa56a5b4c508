// Stand-in for outside code: written from the framework's callers, not from any published library;
// it does its work on plain Java and Swing.
package com.jidesoft.swing;

/**
 * An object that saves and restores a window layout in a file named after its profile key in its
 * layout directory.
 */
public interface LayoutPersistence {
    /**
     * Returns the directory of the layout files.
     */
    String getLayoutDirectory();
}

// Stand-in for outside code: written from the framework's callers, not from any published library;
// it does its work on plain Java and Swing.
package com.jidesoft.docking;

/**
 * A window whose dockable frames a docking manager arranges.
 */
public interface DockableHolder {
    /**
     * Returns the docking manager.
     */
    DockingManager getDockingManager();
}

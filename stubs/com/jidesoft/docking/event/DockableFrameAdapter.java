// Stand-in for outside code: written from the framework's callers, not from any published library;
// it does its work on plain Java and Swing.
package com.jidesoft.docking.event;

/**
 * A dockable frame listener whose methods do nothing, to be overridden as needed.
 */
public class DockableFrameAdapter implements DockableFrameListener {
    /**
     * Does nothing.
     */
    public void dockableFrameShown(DockableFrameEvent event) {
    }

    /**
     * Does nothing.
     */
    public void dockableFrameHidden(DockableFrameEvent event) {
    }
}

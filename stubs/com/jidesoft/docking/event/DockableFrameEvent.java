// Stand-in for outside code: written from the framework's callers, not from any published library;
// it does its work on plain Java and Swing.
package com.jidesoft.docking.event;

import com.jidesoft.docking.DockableFrame;

import java.util.EventObject;

/**
 * Tells that a dockable frame was shown or hidden.
 */
public class DockableFrameEvent extends EventObject {
    /**
     * Creates an event about the frame.
     */
    public DockableFrameEvent(DockableFrame frame) {
        super(frame);
    }

    /**
     * Returns the frame.
     */
    public DockableFrame getDockableFrame() {
        return (DockableFrame) getSource();
    }
}

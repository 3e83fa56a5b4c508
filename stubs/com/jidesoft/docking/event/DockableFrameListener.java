// Stand-in for outside code: written from the framework's callers, not from any published library;
// it does its work on plain Java and Swing.
package com.jidesoft.docking.event;

import java.util.EventListener;

/**
 * Listens for a dockable frame being shown or hidden.
 */
public interface DockableFrameListener extends EventListener {
    /**
     * The frame was shown.
     */
    void dockableFrameShown(DockableFrameEvent event);

    /**
     * The frame was hidden.
     */
    void dockableFrameHidden(DockableFrameEvent event);
}

// Stand-in for outside code: written from the framework's callers, not from any published library;
// it does its work on plain Java and Swing.
package com.jidesoft.docking;

import com.jidesoft.swing.LayoutPersistence;

import java.awt.GraphicsConfiguration;

import javax.swing.JFrame;

/**
 * A frame with a {@link DockingManager}, which also keeps its layout.
 */
public class DefaultDockableHolder extends JFrame implements DockableHolder {
    private final DockingManager dockingManager;

    /**
     * Creates a frame.
     */
    public DefaultDockableHolder() {
        dockingManager = new DockingManager(this);
    }

    /**
     * Creates a frame on the screen of the graphics configuration.
     */
    public DefaultDockableHolder(GraphicsConfiguration graphicsConfiguration) {
        super(graphicsConfiguration);
        dockingManager = new DockingManager(this);
    }

    /**
     * Returns the docking manager.
     */
    public DockingManager getDockingManager() {
        return dockingManager;
    }

    /**
     * Returns the layout persistence: the docking manager.
     */
    public LayoutPersistence getLayoutPersistence() {
        return dockingManager;
    }
}

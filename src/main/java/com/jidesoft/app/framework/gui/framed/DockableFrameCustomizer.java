package com.jidesoft.app.framework.gui.framed;

import com.jidesoft.app.framework.DataView;
import com.jidesoft.docking.DockableFrame;
import com.jidesoft.docking.DockingManager;

/**
 * A <code>DockableFrameCustomizer</code> is used to modify some of the behavior
 * of views and menus within a <code>DockableFrame</code> generated
 * for a {@link DataView}.
 */
public interface DockableFrameCustomizer {
	/**
	 * Modifies the dockables generated for {@link DataView}s,
	 * such as the selection of icons, titles etc.
	 */
	public void customizeDockable(DockingApplicationFeature feature,  DockingManager manager, DockableFrame frame, DataView view);
}

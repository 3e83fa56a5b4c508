package com.jidesoft.app.framework.gui.framed;

import com.jidesoft.docking.DockableHolder;
import com.jidesoft.docking.DockingManager;
import com.jidesoft.swing.LayoutPersistence;

/**
 * A <code>DockingManagerCustomizer</code> is used to modify some of the behavior
 * of a <code>DockingManager</code> for the manager used in a generated GUI.
 */
public interface DockingManagerCustomizer {
	/**
	 * Modifies the docking manager used in a GUI application.
	 */
	public void customizeDockingManager(DockingApplicationFeature feature,  DockingManager manager);

	/**
	 * Saves the layout data with the the layout persisted in the DockableHolder
	 * specified in the LayoutPersistence.
	 * 
	 * @param holder the holder whose layout state is being persisted.
	 * @param persistence the object that is persisting the state.
	 */
	public void saveLayoutData(DockingApplicationFeature feature, DockableHolder holder, LayoutPersistence persistence);
	
	/**
	 * Loads the layout data with the the layout persisted in the DockableHolder
	 * specified in the LayoutPersistence.
	 * 
	 * @param holder the holder whose layout state is being loaded.
	 * @param persistence the object that is loading the state.
	 */
	public void loadLayoutData(DockingApplicationFeature feature, DockableHolder holder, LayoutPersistence persistence);
}

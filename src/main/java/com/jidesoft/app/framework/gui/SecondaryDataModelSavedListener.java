package com.jidesoft.app.framework.gui;

import com.jidesoft.app.framework.DataModelAdapter;
import com.jidesoft.app.framework.DataModelEvent;

/**
 * Listener added to DataModels that marks secondary DataModels as not dirty once saved.
 */
class SecondaryDataModelSavedListener extends DataModelAdapter {

	/**
	 * The <code>GUIApplication</code>.
	 */
	final GUIApplication application;
	
	/**
	 * Creates the listener.
	 * 
	 * @param application the <code>GUIApplication</code>.
	 */
	SecondaryDataModelSavedListener(GUIApplication application){
		this.application = application;
	}
	
	/**
	 * Marks the associated secondary DataModel as not dirty.
	 * 
	 * @param event the DataModelEvent.
	 * @see com.jidesoft.app.framework.DataModelAdapter#dataModelSaved(com.jidesoft.app.framework.DataModelEvent)
	 */
	public void dataModelSaved(DataModelEvent event) {
		// Primary models are never touched. Secondary models are only marked clean when the
		// application flag autoSaveSecondaryDataModels is set, the same flag that gates the save
		// on close.
		if (event.getDataModel().isPrimary() || !application.autoSaveSecondaryDataModels) return;
		// Cleared here so that SecondaryDataViewClosingListener, which saves only dirty secondary
		// models, does not save this one again when its view closes.
		event.getDataModel().setDirty(false);
	}

}

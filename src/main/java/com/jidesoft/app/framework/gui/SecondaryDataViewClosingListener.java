package com.jidesoft.app.framework.gui;

import com.jidesoft.app.framework.DataModel;
import com.jidesoft.app.framework.DataModelException;
import com.jidesoft.app.framework.DesktopApplication;

/**
 * DataViewListener added to each DataView to save the dirty secondary DataModel when its
 * DataView is closing.
 */
class SecondaryDataViewClosingListener extends DataViewAdapter {
	/**
	 * The <code>GUIApplication</code>.
	 */
	final GUIApplication application;
	
	/**
	 * Creates the listener.
	 * 
	 * @param application the <code>GUIApplication</code>.
	 */
	SecondaryDataViewClosingListener(GUIApplication application){
		this.application = application;
	}
	
	/**
	 * Attempts to save dirty dataModels when the associated DataModel is secondary.
	 *  
	 * @param event the DataViewEvent.
	 * @see com.jidesoft.app.framework.gui.DataViewAdapter#dataViewClosing(com.jidesoft.app.framework.gui.DataViewEvent)
	 */
	public void dataViewClosing(DataViewEvent event) {
		// A view with no model, or a primary one, is left to the normal close handling.
		DataModel dataModel = application.getDataModel(event.getDataView());
		//if it is primary we don't care about it.
		if (dataModel == null || dataModel.isPrimary()) return; 
		// Without the flag, a dirty secondary model is not saved and is left dirty when its view
		// closes.
		if (!application.autoSaveSecondaryDataModels) return;
		//if it isn't dirty we don't care about it.
		if (dataModel.isDirty()){
			try {
				// A failed save is logged and not rethrown, so the view goes on closing and any
				// unsaved secondary data is lost.
				application.saveData(dataModel);
			} catch (DataModelException e){
				// Only logged. The closing event is not vetoed, and the semantic name in the
				// message identifies the model that failed.
				DesktopApplication.logError("Error saving secondary DataModel. " + dataModel.getSemanticName(), e);
			}
		}
	}
}

/*
 * Action that closes the data model shown in one dockable view; the model is looked up through the
 * feature's application when the action fires.
 */
package com.jidesoft.app.framework.gui.framed;

import com.jidesoft.app.framework.DataModel;
import com.jidesoft.app.framework.DataModelException;
import com.jidesoft.app.framework.DataView;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

class DockableFrameCloseAction extends AbstractAction {
	private static final long serialVersionUID = 5050479804324293434L;
	final DataView dataView;
	final DockingApplicationFeature feature;
   
	DockableFrameCloseAction(DockingApplicationFeature feature, DataView dataView) {
		super();
		this.feature = feature;
		this.dataView = dataView;
    }

    public void actionPerformed(ActionEvent e) {
    	// The model is null when no model is found for the view, and then nothing is closed.
    	DataModel model = this.feature.getApplication().getDataModel(this.dataView);
    	if(!DockingApplicationFeature.m && model != null) {
    		try {
    			// closeData may throw DataModelException, which is caught here so the action ends
    			// without error.
    			this.feature.getApplication().closeData(model);
    		} catch (DataModelException ignored) {
    			// the data stays open
    		}
    	}
    }
}

/*
 * Action that closes the data model shown in the selected tab of a JTabbedPane, then clears the
 * selected state of that model's toggle action.
 */
package com.jidesoft.app.framework.gui.framed;

import com.jidesoft.app.framework.DataModel;
import com.jidesoft.app.framework.DataModelException;

import java.awt.Container;
import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.JTabbedPane;

class FrameTabCloseAction extends AbstractAction {
   final Container component;
   final FramedApplicationFeature feature;
   
      FrameTabCloseAction(FramedApplicationFeature feature, Container component) {
         super();
         this.feature = feature;
         this.component = component;
      }

      public void actionPerformed(ActionEvent e) {
    	  boolean m = DockingApplicationFeature.m;
    	  // component must be a JTabbedPane or this cast throws ClassCastException. An index of -1
    	  // means no tab is selected, and nothing happens.
    	  int selectedIndex = ((JTabbedPane)this.component).getSelectedIndex();
    	  if(selectedIndex != -1) {
    		  // The tab title is the key the feature uses to find the model.
    		  DataModel closeModel = this.feature.getDataModel(((JTabbedPane)this.component).getTitleAt(selectedIndex));
    		  if(!m) {
    			  if(closeModel == null) {
    				  return;
    			  }

    			  try {
    				  this.feature.getApplication().closeData(closeModel);
    				  // The toggle action is deselected only if the model reports itself closed
    				  // after closeData.
    				  if(closeModel.isClosed()) {
    					  Action action = this.feature.getToggleAction(closeModel.getSemanticName());
    					  if(m || action != null) {
    						  action.putValue("SwingSelectedKey", Boolean.FALSE);
    					  }
    				  }
    			  } catch (DataModelException ignored) {
    				  // the data stays open
    			  }
    		  }
    	  }
      }
   }

/*
 * Keeps a frame's toggle action in step with its dockable frame's visibility and reports the
 * change to the application's DataViewListeners. Each callback looks up the DataModel of the frame
 * in the event. It then sets the selected state of the toggle action registered under that model's
 * semantic name. Finally it sends a deactivation or activation DataViewEvent to the listeners in
 * array order. Both callbacks put the dataView given to the constructor into the event, not a view
 * taken from the event.
 */
package com.jidesoft.app.framework.gui.framed;

import com.jidesoft.app.framework.DataModel;
import com.jidesoft.app.framework.DataView;
import com.jidesoft.app.framework.gui.DataViewEvent;
import com.jidesoft.app.framework.gui.DataViewListener;
import com.jidesoft.docking.event.DockableFrameAdapter;
import com.jidesoft.docking.event.DockableFrameEvent;

import javax.swing.Action;

class DockableFrameVisibilityListener extends DockableFrameAdapter {
   final DataView dataView;
   final DockingApplicationFeature feature;
   
      DockableFrameVisibilityListener(DockingApplicationFeature feature, DataView dataView) {
         super();
         this.feature = feature;
         this.dataView = dataView;
      }

      public void dockableFrameHidden(DockableFrameEvent e) {
         // Find the ToggleAction for the DataModel owned by the Dockable that was hidden
    	 boolean m = DockingApplicationFeature.m;
    	 // Null when the hidden frame has no model; the toggle update is then skipped, but
    	 // listeners are still notified.
    	 DataModel model = this.feature.getDataModel(e.getDockableFrame());
         DockingApplicationFeature owner;
         if(model != null) {
        	 owner = this.feature;
        	 if(!m) {
        		 Action toggleAction = owner.getToggleAction(model.getSemanticName());
        		 if(toggleAction != null) {
        			 // "SwingSelectedKey" is the value of Action.SELECTED_KEY, so buttons and menu
        			 // items bound to this action show as deselected.
        			 toggleAction.putValue("SwingSelectedKey", Boolean.FALSE);
        		 }

        		 owner = this.feature;
        	 }
         } else {
        	 owner = this.feature;
         }

         // Listeners are called in array order, one per pass of the loop below, and the method
         // returns once index reaches length.
         DataViewListener[] list = owner.getApplication().getDataViewListeners();
         int length = list.length;
         int index = 0;

         while(true) {
        	 if(index < length) {
        		 DataViewListener listener = list[index];
        		 // 445682: deactivation event id
        		 listener.dataViewDeactivated(new DataViewEvent(this.feature.getApplication(), this.dataView, false, 445682));
        		 ++index;
        		 if(m) {
        			 break;
        		 }

        		 if(!m) {
        			 continue;
        		 }
        	 }
                  
        	 return;
         }
      }

      public void dockableFrameShown(DockableFrameEvent e) {
         // Find the ToggleAction for the DataModel owned by the Dockable that was opened
    	 boolean m = DockingApplicationFeature.m;
    	 // Same lookup as in dockableFrameHidden; here the toggle is set to selected and an
    	 // activation event is sent instead.
    	 DataModel model = this.feature.getDataModel(e.getDockableFrame());
         DockingApplicationFeature owner;
         if(model != null) {
        	 owner = this.feature;
        	 if(!m) {
        		 Action toggleAction = owner.getToggleAction(model.getSemanticName());
        		 if(toggleAction != null) {
        			 toggleAction.putValue("SwingSelectedKey", Boolean.TRUE);
        		 }

        		 owner = this.feature;
        	 }
         } else {
        	 owner = this.feature;
         }

         DataViewListener[] list = owner.getApplication().getDataViewListeners();
         int length = list.length;
         int index = 0;

         while(true) {
        	 if(index < length) {
        		 DataViewListener listener = list[index];
        		 // 445681: activation event id
        		 listener.dataViewActivated(new DataViewEvent(this.feature.getApplication(), this.dataView, false, 445681));
        		 ++index;
        		 if(m) {
        			 break;
        		 }

        		 if(!m) {
        			 continue;
        		 }
        	 }
                  
        	 return;
         }
      }
   }

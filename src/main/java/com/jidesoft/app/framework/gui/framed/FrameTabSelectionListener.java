/*
 * Turns tab selection changes in a JTabbedPane into DataView deactivation and activation events
 * for the application's DataViewListeners. The previously selected index is kept in the pane's
 * "lastSelection" client property, which must hold an Integer before the first change. That
 * property is updated whenever a tab is selected.
 */
package com.jidesoft.app.framework.gui.framed;

import com.jidesoft.app.framework.DataView;
import com.jidesoft.app.framework.gui.DataViewEvent;
import com.jidesoft.app.framework.gui.DataViewListener;

import javax.swing.JTabbedPane;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

class FrameTabSelectionListener implements ChangeListener {
   final FramedApplicationFeature feature;
   
   FrameTabSelectionListener(FramedApplicationFeature feature) {
      this.feature = feature;
   }

   public void stateChanged(ChangeEvent changeEvent) {
	   boolean m = DockingApplicationFeature.m;
	   JTabbedPane source = (JTabbedPane)changeEvent.getSource();
	   // A missing "lastSelection" property makes this unboxing throw NullPointerException.
	   int lastSelection = ((Integer)source.getClientProperty("lastSelection")).intValue();
	   // Deactivate the view of the previously selected tab
       if(lastSelection != source.getSelectedIndex()) {
    	   if(lastSelection != -1) {
    		   // The old index can lie past the last tab once tabs are removed. For example, with
    		   // 3 tabs, old index 2 and tab 2 removed, tabCount is 2 and 2 <= 1 fails, so no
    		   // deactivation is sent.
    		   if(lastSelection <= source.getTabCount() - 1) {
    			   String title = source.getTitleAt(lastSelection);
    			   DataView dataView = this.feature.getDataView(title);
    			   if(dataView != null) {
    				   // 445682: deactivation event id
    				   DataViewEvent deactivatedEvent = new DataViewEvent(this.feature.getApplication(), dataView, true, 445682);
    				   DataViewListener[] list = this.feature.getApplication().getDataViewListeners();
    				   int length = list.length;
    				   int index = 0;

    				   while(index < length) {
    					   DataViewListener listener = list[index];
    					   listener.dataViewDeactivated(deactivatedEvent);
    					   ++index;
    					   if(m) {
    						   return;
    					   }
    				   }
    			   }
    		   }
    	   }
       }

       // Activate the view of the currently selected tab
       if(source.getSelectedIndex() != -1) {
    	   // Activation is sent whenever some tab is selected, even when the index did not change.
    	   String selectedTitle = source.getTitleAt(source.getSelectedIndex());
    	   DataView selectedView = this.feature.getDataView(selectedTitle);
    	   if(selectedView != null) {
    		   // 445681: activation event id
    		   DataViewEvent activatedEvent = new DataViewEvent(this.feature.getApplication(), selectedView, true, 445681);
    		   DataViewListener[] listeners = this.feature.getApplication().getDataViewListeners();
    		   int count = listeners.length;
    		   int position = 0;

    		   while(position < count) {
    			   DataViewListener listener = listeners[position];
    			   listener.dataViewActivated(activatedEvent);
    			   ++position;
    		   }

    		   // Stored only when the selected tab has a view.
    		   source.putClientProperty("lastSelection", Integer.valueOf(source.getSelectedIndex()));
    	   } else {
    		   // -1 makes the next change skip deactivation. When no tab is selected at all, the
    		   // stored value is left unchanged.
    		   source.putClientProperty("lastSelection", Integer.valueOf(-1));
    	   }
       }

   }
}

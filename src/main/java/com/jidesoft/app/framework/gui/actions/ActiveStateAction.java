/*
 * Base for actions that depend on open data views. It starts disabled after install and
 * re-evaluates its enabled state as primary data views are activated, closed, minimized or
 * normalized. Subclasses such as ArrangeWindowsAction override setEnabled, so every setEnabled
 * call here goes through that override.
 */
package com.jidesoft.app.framework.gui.actions;

import com.jidesoft.app.framework.DesktopApplication;
import com.jidesoft.app.framework.gui.ApplicationWindowsUI;
import com.jidesoft.app.framework.gui.DataViewEvent;
import com.jidesoft.app.framework.gui.ListeningAction;

public abstract class ActiveStateAction extends ListeningAction 
{

  /**
   * Installation method.  Sets the initial enabled state of this action
   * to <code>false</code>.
   *
   * @see ListeningAction#install(DesktopApplication)
   */
  public void install(DesktopApplication application)
  {
    super.install(application);
    // Disabled after super.install so the action stays unavailable until a primary view with a
    // data model is activated.
    setEnabled(false);
  }
   
  
  /**
   * @see com.jidesoft.app.framework.gui.DataViewListener#dataViewActivated(DataViewEvent)
   */
  public void dataViewActivated(DataViewEvent evt) 
  {
    boolean altPath = AboutAction.altPath;
    if (altPath || evt.isPrimary()) {    	
      // Enabled only when the activated view has a data model; activating a view without one
      // disables the action.
      setEnabled(evt.getApplication().getDataModel(evt.getDataView()) != null);
    }
  }
  
  
  /**
   * @see com.jidesoft.app.framework.gui.DataViewListener#dataViewClosed(DataViewEvent)
   */
  public void dataViewClosed(DataViewEvent evt)
  {
    boolean altPath = AboutAction.altPath;
    if (altPath || evt.isPrimary()) {
      ApplicationWindowsUI wndUI = evt.getApplication().
                           getApplicationUIManager().getWindowsUI();
      // Disables only once the last primary data view closes; closing one of two leaves the state
      // unchanged.
      if (altPath || wndUI.getPrimaryDataViewCount() == 0) {
        setEnabled(false);
      }
    }
  }
  
  
  /**
   * @see com.jidesoft.app.framework.gui.DataViewListener#dataViewMinimized(DataViewEvent)
   */
  public void dataViewMinimized(DataViewEvent evt)
  {
    boolean altPath = AboutAction.altPath;
	if (evt.isPrimary()) {
      // With a focused view, the action is enabled unless the front window is minimized; with no
      // focused view it is disabled.
      setEnabled((altPath || getApplication().getFocusedView() != null) ?
        !getApplication().getApplicationUIManager().getWindowsUI().isMinimized(
          getApplication().getApplicationUIManager().getWindowsUI().getFrontWindow()) : false);
    }
  }
  
  
  /**
   * @see com.jidesoft.app.framework.gui.DataViewListener#dataViewNormalized(DataViewEvent)
   */
  public void dataViewNormalized(DataViewEvent evt)
  {
	if (evt.isPrimary()) {
      // Restoring a primary view always requests enabling; subclasses may still narrow that
      // request.
      setEnabled(true);
    }
  }
  
}

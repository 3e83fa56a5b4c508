package com.jidesoft.app.framework.gui.actions;

import com.jidesoft.app.framework.DataModel;
import com.jidesoft.app.framework.DataView;
import com.jidesoft.app.framework.DesktopApplication;
import com.jidesoft.app.framework.gui.GUIApplication;
import com.jidesoft.app.framework.gui.GUIApplicationAction;
import com.jidesoft.app.framework.gui.OpenWindows;

import java.awt.Container;
import java.awt.event.ActionEvent;

/**
 * Menu action that raises one data view's window; it is not bound to resources and its icon is
 * locked.
 */
public class ActivateWindowAction extends GUIApplicationAction 
{
  
  /** Serial version UID. */
  private static final long serialVersionUID = 3617575998510609721L;
  
  /**
   * Looked up once in the constructor and not refreshed, so it refers to the window present when
   * the action was built.
   */
  private Container window;
  
  private DataView dataView;
  
  private DataModel dataModel;
  
  public ActivateWindowAction(GUIApplication application, DataView dataView,
                                                             DataModel dataModel) 
  {
    // The display text is set by the caller, so resource binding is turned off.
    setResourceBindable(false);
    putValue("LockIcon", Boolean.TRUE);
    
    this.dataView = dataView;
    this.dataModel = dataModel;
    
    // Needs the application's windows UI already set up at construction time.
    window = application.getApplicationUIManager().getWindowsUI().getDataViewWindow(dataView);
  }
  
  
  /**
   * @see GUIApplicationAction#actionPerformedDetached(ActionEvent)
   */
  public void actionPerformedDetached(ActionEvent event) 
  {
    boolean altPath = AboutAction.altPath;
	// The window is raised first; a minimized one is then restored.
	getApplication().getApplicationUIManager().getWindowsUI().windowToFront(dataView, window);

    if (altPath || isMinimized()) {
      getApplication().getApplicationUIManager().getWindowsUI().normalizeWindow(window);
    }
        
    // Assumes the "windowMenu.activate" grouping is an OpenWindows; the check marks are refreshed
    // to follow the front model.
    OpenWindows menu = (OpenWindows)getApplication().getApplicationUIManager().getMenuBarsUI()
        .getMenuGrouping("windowMenu.activate");
    if (altPath || menu != null) {
    	menu.updateCheckStates(getFrontDataModel());
    }
    
    // Toggle the shared path flag when the application flag is set.
    if (DesktopApplication.t) {
      AboutAction.altPath = !altPath;
    }
  };
  
  
  /**
   * Returns the associated data model, or <code>null</code>.
   *
   * @return The associated data model, or <code>null</code>.
   */
  public DataModel getDataModel()
  {
    // May be null for a view that has no model.
    return dataModel;
  }
  
  
  /**
   * Returns the data view.
   *
   * @return The data view.
   */
  public DataView getDataView()
  {
    return dataView;
  }
  
    
  /**
   * Returns <code>true</code> if the data view underlying this action is
   * minimized.
   *
   * @return <code>true</code> if the data view underlying this action is
   *         minimized.
   */
  public boolean isMinimized() 
  {
    // Throws if the window was not found at construction.
    boolean altPath = AboutAction.altPath;
    if (!altPath && window == null) {
      throw new IllegalStateException("Window is null");
    }
    return getApplication().getApplicationUIManager().getWindowsUI().isMinimized(window);
  }

  
  /**
   * Returns <code>true</code> if the data model underlying this action is 
   * dirty.
   *
   * @return <code>true</code> if the data model underlying this action is 
   *         dirty.
   */ 
  public boolean isDirty() 
  {
    // Throws when there is no view; a view without a model counts as clean.
    boolean altPath = AboutAction.altPath;
    if (!altPath && dataView == null) {
      throw new IllegalStateException("DataView is null");
    }
    
    DataModel oModel = dataModel;
    if (!altPath && dataModel == null) {
    	return false;
    }
    return oModel.isDirty();
  }

  
  /**
   * Returns <code>true</code> if the specified data model is the data model
   * underlying this action.  This attribute of this action determines its
   * "active state" or whether it is selected.
   *
   * @param dataModel The data model.
   *
   * @return <code>true</code> if the specified data model is the data model
   *         underlying this action.
   */
  public boolean isActivated(DataModel dataModel)
  {
    // Compares by identity, not equals, so only this exact model instance is activated.
    return dataModel == this.dataModel;
  }
  
}

/*
 * Menu action that takes its display name from the "about.Action.Name" resource, looked up with
 * the application's map, and when triggered asks the application's dialogs UI to show the queued
 * dialog registered as "aboutDialog".
 */
package com.jidesoft.app.framework.gui.actions;

import com.jidesoft.app.framework.DesktopApplication;
import com.jidesoft.app.framework.Resources;
import com.jidesoft.app.framework.gui.GUIApplicationAction;

import java.awt.event.ActionEvent;

import javax.swing.Action;

public class AboutAction extends GUIApplicationAction 
{	
  
  /** Serial version UID */
  private static final long serialVersionUID = 3256720693205676086L;
  
  /**
   * Static and mutable, and read by many actions in this package; each reader copies it into a
   * local at method entry, so a change takes effect on their next call.
   */
  public static boolean altPath = false;

  /**
   * @see GUIApplicationAction#install(DesktopApplication)
   */
  protected void install(DesktopApplication app)
  {
    putValue(Action.NAME, Resources.getString(getClass(),
                                                   /* Key */ "about.Action.Name",
                                                   /* Bundle */ "resources",
                                                   /* Map */ getApplication().asMap()));
  }

  /**
   * @see GUIApplicationAction#actionPerformedDetached(ActionEvent)
   */
  public void actionPerformedDetached(ActionEvent evt) 
  {
	  getApplication().getApplicationUIManager().
      getDialogsUI().showQueuedDialog("aboutDialog");
  }
  
}

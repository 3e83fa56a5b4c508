/*
 * Toggles the front window between the user size the windows UI records for it and the preferred
 * size of its primary data view's component.
 */
package com.jidesoft.app.framework.gui.actions;

import com.jidesoft.app.framework.gui.ApplicationUIManager;
import com.jidesoft.app.framework.gui.ApplicationWindowsUI;

import java.awt.Container;
import java.awt.Dimension;
import java.awt.event.ActionEvent;

public class ToggleWindowSizeAction extends ActiveStateAction
{
private static final long serialVersionUID = 3544955454468667192L;

/**
 * Switches the front window between its user size and the preferred size
 * of its primary view.
 */
public void actionPerformedDetached(ActionEvent e)
   {
      ApplicationUIManager manager = getApplication().getApplicationUIManager();
      // Each guard here and below stops without resizing when the UI manager, the front window or
      // its recorded user size is missing.
      if(manager == null)
         return;
      ApplicationWindowsUI ui = getApplication().getApplicationUIManager().getWindowsUI();
      Container frontWindow = ui.getFrontWindow();
      if(frontWindow == null)
         return;
      Dimension userSize = ui.getUserSize(frontWindow);
      if(userSize == null)
         return;
      // At exactly its user size the window fits its view; at any other size restoreWindow brings
      // it back.
      if(frontWindow.getSize().equals(userSize))
         frontWindow.setSize(((Container)ui.getPrimaryDataViewFromWindow(frontWindow).getViewComponent()).getPreferredSize());
      else
         ui.restoreWindow(frontWindow);
   }
}

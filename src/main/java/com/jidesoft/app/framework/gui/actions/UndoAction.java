/*
 * Undoes the last edit held by the focused model's UndoManager and keeps the action enabled only
 * while that manager reports an undo is possible, reading the focused model afresh on each call.
 */
package com.jidesoft.app.framework.gui.actions;

import com.jidesoft.app.framework.DataModel;
import com.jidesoft.app.framework.DesktopApplication;

import java.awt.event.ActionEvent;

import javax.swing.undo.UndoManager;

public class UndoAction extends AbstractUndoableEditAction
{
  private static final long serialVersionUID = 3618981191517352758L;

  public void actionPerformedDetached(ActionEvent e)
  {
    DataModel model = getApplication().getFocusedModel();
    if (model == null)
    {
      return;
    }

    UndoManager undoManager = model.getUndoManager();
    if (undoManager == null)
    {
      return;
    }

    try
    {
      undoManager = model.getUndoManager();
      // UndoManager.undo throws CannotUndoException when there is nothing to undo; the catch logs
      // it, and updateActions then does not run.
      undoManager.undo();
      updateActions();
    }
    catch (Exception ex)
    {
      DesktopApplication.logError("Error in UndoAction.", ex);
    }
  }
  
  /**
   * Even a request to enable yields false unless a focused model with an UndoManager exists and
   * canUndo is true.
   */
  public void setEnabled(boolean enabled)
  {
    boolean canUndo = false;
    DataModel model = getApplication().getFocusedModel();
    if (model == null)
    {
      super.setEnabled(canUndo);
      return;
    }
    
    UndoManager undoManager = model.getUndoManager();
    if (undoManager == null)
    {
      super.setEnabled(canUndo);
      return;
    }
    
    undoManager = model.getUndoManager();
    canUndo = undoManager.canUndo();  
    super.setEnabled(enabled ? canUndo : false);
  }
}

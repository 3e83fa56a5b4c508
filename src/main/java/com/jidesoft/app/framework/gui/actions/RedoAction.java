/*
 * Redoes the next edit held by the focused model's UndoManager, logging any failure. The action
 * looks up the focused model and its manager on every call, so it always acts on whichever model
 * currently has focus.
 */
package com.jidesoft.app.framework.gui.actions;

import com.jidesoft.app.framework.DataModel;
import com.jidesoft.app.framework.DesktopApplication;

import java.awt.event.ActionEvent;

import javax.swing.undo.UndoManager;

/**
 * Causes the model to redo its next available UndoableEdit, if any.
 */
public class RedoAction extends AbstractUndoableEditAction 
{
  private static final long serialVersionUID = 3258410638249441080L;

  /**
   * Performs the redo.
   */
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
      // UndoManager.redo throws CannotRedoException when nothing is left to redo; the catch below
      // logs it instead of letting it escape.
      undoManager.redo();
      updateActions();
    }
    catch (Exception ex)
    {
      DesktopApplication.logError("Error in RedoAction", ex);
    }
  }
  
  /**
   * The result is the requested state ANDed with canRedo: setEnabled(true) with nothing to redo
   * still disables the action, and a missing model or manager disables it whatever is requested.
   */
  public void setEnabled(boolean enabled)
  {
    boolean canRedo = false;
    DataModel model = getApplication().getFocusedModel();
    if (model == null)
    {
      super.setEnabled(canRedo);
      return;
    }
    
    UndoManager undoManager = model.getUndoManager();
    if (undoManager == null)
    {
      super.setEnabled(canRedo);
      return;
    }
    
    undoManager = model.getUndoManager();
    canRedo = undoManager.canRedo();    
    super.setEnabled(enabled ? canRedo : false);
  }
}

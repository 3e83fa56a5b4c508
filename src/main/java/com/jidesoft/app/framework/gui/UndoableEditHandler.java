package com.jidesoft.app.framework.gui;

import javax.swing.event.UndoableEditListener;
import javax.swing.undo.UndoableEdit;

/**
 * A source of undoable edits. The undo and redo actions attach the focused DataModel as listener
 * to the handler of the focused component, found with
 * {@link EditUtils#getUndoableEditHandler(javax.swing.JComponent)}.
 *
 * @see DefaultUndoableEditHandler
 */
public interface UndoableEditHandler {
    /**
     * Adds a listener for the undoable edits of this handler.
     *
     * @param l the listener
     */
    public void addUndoableEditListener(UndoableEditListener l);

    /**
     * Removes a listener for the undoable edits of this handler.
     *
     * @param l the listener
     */
    public void removeUndoableEditListener(UndoableEditListener l);

    /**
     * Reports an undoable edit to the listeners.
     *
     * @param source the source of the edit
     * @param edit   the edit
     */
    public void postUndoableEdit(Object source, UndoableEdit edit);
}

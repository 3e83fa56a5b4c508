package com.jidesoft.app.framework.gui;

import javax.swing.event.UndoableEditListener;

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
}

package com.jidesoft.app.framework.gui;

import javax.swing.event.UndoableEditListener;
import javax.swing.undo.UndoableEdit;
import javax.swing.undo.UndoableEditSupport;

/**
* Default implementation of <code>UndoableEditHandler</code>
*
*/
public class DefaultUndoableEditHandler implements UndoableEditHandler {

    /** UndoableEditSupport delegate to use for adding, removing, and posting UndoableEditListeners/UndoableEdits */
    private UndoableEditSupport undoableEditSupport;

    /**
     * Constructs new and empty <code>DefaultUndoableEditHandler</code>.
     */
    public DefaultUndoableEditHandler() {
        //
        // Create the UndoableEditSupport delegate
        //
        undoableEditSupport = new UndoableEditSupport();
    }

    /**
     * {@inheritDoc}
     */
    public void addUndoableEditListener(UndoableEditListener l) {
        //
        // Remove, then add, so the listener is never registered twice.
        //
        undoableEditSupport.removeUndoableEditListener(l);
        undoableEditSupport.addUndoableEditListener(l);
    }

    /**
     * {@inheritDoc}
     */
    public void removeUndoableEditListener(UndoableEditListener l) {
        // Removing a listener that was never added is allowed by UndoableEditSupport and does
        // nothing.
        undoableEditSupport.removeUndoableEditListener(l);
    }
        
    /**
     * {@inheritDoc}
     */
    public void postUndoableEdit(Object source, UndoableEdit edit) {
        // The source argument is not passed on; listeners see only the edit.
        undoableEditSupport.postEdit(edit);
    }
}

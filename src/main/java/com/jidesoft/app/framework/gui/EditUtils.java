package com.jidesoft.app.framework.gui;

import javax.swing.JComponent;
import javax.swing.event.UndoableEditListener;
import javax.swing.text.Document;
import javax.swing.text.JTextComponent;

/**
 * Helpers for the edit actions.
 */
public class EditUtils {
    private EditUtils() {
    }

    /**
     * Gets the source of undoable edits of a component: the component itself when it is an
     * <code>UndoableEditHandler</code>, the document of a text component, or null.
     *
     * @param component the component, may be null
     * @return the handler, or null if the component has none
     */
    public static UndoableEditHandler getUndoableEditHandler(JComponent component) {
        // A text component that is itself an UndoableEditHandler is used as it is, so its own
        // handling wins over its document.
        if (component instanceof UndoableEditHandler) {
            return (UndoableEditHandler) component;
        }
        if (component instanceof JTextComponent) {
            // A new wrapper is made on every call. Listeners still match across wrappers, because
            // all calls reach the same document. A document set on the component later is not
            // followed.
            return new DocumentEditHandler(((JTextComponent) component).getDocument());
        }
        return null;
    }

    /**
     * Passes listeners on to a text document, which reports the undoable edits of the text.
     */
    private static class DocumentEditHandler implements UndoableEditHandler {
        private final Document document;

        DocumentEditHandler(Document document) {
            this.document = document;
        }

        public void addUndoableEditListener(UndoableEditListener l) {
            // Removed first, so the listener is never registered twice.
            document.removeUndoableEditListener(l);
            document.addUndoableEditListener(l);
        }

        public void removeUndoableEditListener(UndoableEditListener l) {
            document.removeUndoableEditListener(l);
        }
    }
}

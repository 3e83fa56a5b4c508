/*
 * Gives every DataModelListener callback an empty body, so a subclass overrides only the events it
 * needs. The vetoable methods throw nothing here, so this adapter alone never stops a model's
 * opening, closing, saving or resetting.
 */
package com.jidesoft.app.framework;

/**
 * A {@link DataModelListener} whose methods do nothing, for extending.
 */
public class DataModelAdapter implements DataModelListener {
    public void dataModelInitialized(DataModelEvent e) {
    }

    /**
     * A subclass can stop the opening by overriding this and throwing ApplicationVetoException.
     */
    public void dataModelOpening(DataModelEvent e) throws ApplicationVetoException {
    }

    public void dataModelOpened(DataModelEvent e) {
    }

    public void dataModelClosing(DataModelEvent e) throws ApplicationVetoException {
    }

    public void dataModelClosed(DataModelEvent e) {
    }

    public void dataModelSaving(DataModelEvent e) throws ApplicationVetoException {
    }

    public void dataModelSaved(DataModelEvent e) {
    }

    public void dataModelResetting(DataModelEvent e) throws ApplicationVetoException {
    }

    public void dataModelReset(DataModelEvent e) {
    }
}

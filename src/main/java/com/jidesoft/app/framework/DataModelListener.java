package com.jidesoft.app.framework;

import java.util.EventListener;

/**
 * Listener of the {@link DataModel} events of a {@link DesktopApplication}. The opening, closing, saving and
 * resetting steps can be vetoed by throwing an {@link ApplicationVetoException}.
 *
 * @see DataModelAdapter
 */
public interface DataModelListener extends EventListener {
    /**
     * A DataModel was created with new data.
     *
     * @param e the event
     */
    void dataModelInitialized(DataModelEvent e);

    /**
     * A DataModel is about to be opened.
     *
     * @param e the event
     * @throws ApplicationVetoException to stop the opening
     */
    void dataModelOpening(DataModelEvent e) throws ApplicationVetoException;

    /**
     * A DataModel was opened and added to the application.
     *
     * @param e the event
     */
    void dataModelOpened(DataModelEvent e);

    /**
     * A DataModel is about to be closed.
     *
     * @param e the event
     * @throws ApplicationVetoException to stop the closing
     */
    void dataModelClosing(DataModelEvent e) throws ApplicationVetoException;

    /**
     * A DataModel was closed.
     *
     * @param e the event
     */
    void dataModelClosed(DataModelEvent e);

    /**
     * A DataModel is about to be saved.
     *
     * @param e the event
     * @throws ApplicationVetoException to stop the saving
     */
    void dataModelSaving(DataModelEvent e) throws ApplicationVetoException;

    /**
     * A DataModel was saved.
     *
     * @param e the event
     */
    void dataModelSaved(DataModelEvent e);

    /**
     * A DataModel is about to be reset.
     *
     * @param e the event
     * @throws ApplicationVetoException to stop the reset
     */
    void dataModelResetting(DataModelEvent e) throws ApplicationVetoException;

    /**
     * A DataModel was reset.
     *
     * @param e the event
     */
    void dataModelReset(DataModelEvent e);
}

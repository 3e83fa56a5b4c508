package com.jidesoft.app.framework;

import java.beans.PropertyChangeListener;

import javax.swing.ImageIcon;
import javax.swing.event.UndoableEditListener;
import javax.swing.undo.UndoManager;

/**
 * A DataModel holds a piece of data of a {@link DesktopApplication}, such as a document, that is shown and edited
 * in a {@link DataView}. Models are created by {@link DataModelFactory}s from a criteria, and the application
 * calls {@link #newData()} or {@link #openData()} on them.
 * <p>
 * A DataModel listens to the undoable edits of the components that edit it, and keeps them in its UndoManager.
 * Changes of its properties are sent to PropertyChangeListeners under the property names "Name", "Dirty" and
 * "SemanticName" among others.
 *
 * @see AbstractDataModel
 */
public interface DataModel extends UndoableEditListener {
    /**
     * Returns the name, unique among the open models of the application.
     *
     * @return the name
     */
    String getName();

    /**
     * Sets the name.
     *
     * @param name the name
     */
    void setName(String name);

    /**
     * Returns the simple name by which models are grouped, for example the name of a frame.
     *
     * @return the semantic name, may be null
     */
    String getSemanticName();

    /**
     * Sets the semantic name.
     *
     * @param semanticName the semantic name
     */
    void setSemanticName(String semanticName);

    /**
     * Returns the object the model was created or opened with, such as a File.
     *
     * @return the criteria, may be null
     */
    Object getCriteria();

    /**
     * Sets the criteria.
     *
     * @param criteria the criteria
     */
    void setCriteria(Object criteria);

    /**
     * Called by the application before {@link #newData()} or {@link #openData()}.
     *
     * @param application the application the model belongs to
     */
    void init(DesktopApplication application);

    /**
     * Creates new data.
     *
     * @throws DataModelException if the data cannot be created
     */
    void newData() throws DataModelException;

    /**
     * Opens existing data described by the criteria.
     *
     * @throws DataModelException if the data cannot be opened
     */
    void openData() throws DataModelException;

    /**
     * Saves the data.
     *
     * @throws DataModelException if the data cannot be saved
     */
    void saveData() throws DataModelException;

    /**
     * Closes the data.
     *
     * @throws DataModelException if the data cannot be closed
     */
    void closeData() throws DataModelException;

    /**
     * Returns the data to its last saved state.
     *
     * @throws DataModelException if the data cannot be reset
     */
    void resetData() throws DataModelException;

    /**
     * Returns whether this is a primary model, such as a document, rather than a secondary one, such as a tool
     * frame.
     *
     * @return true if primary
     */
    boolean isPrimary();

    /**
     * Returns whether the data was created new and has not been saved yet.
     *
     * @return true if new
     */
    boolean isNew();

    /**
     * Sets whether the data is new.
     *
     * @param newValue true if new
     */
    void setNew(boolean newValue);

    /**
     * Returns whether the data has changes that are not saved.
     *
     * @return true if dirty
     */
    boolean isDirty();

    /**
     * Sets whether the data has unsaved changes.
     *
     * @param dirty true if dirty
     */
    void setDirty(boolean dirty);

    /**
     * Returns whether the model has been closed.
     *
     * @return true if closed
     */
    boolean isClosed();

    /**
     * Returns the icon of the model.
     *
     * @return the icon, may be null
     */
    ImageIcon getIcon();

    /**
     * Returns the UndoManager that keeps the undoable edits of the model.
     *
     * @return the UndoManager, or null if the model has no undo support
     */
    UndoManager getUndoManager();

    /**
     * Adds a listener that is told of each undoable edit the model receives.
     *
     * @param listener the listener
     */
    void addUndoableEditListener(UndoableEditListener listener);

    /**
     * Removes an undoable edit listener.
     *
     * @param listener the listener
     */
    void removeUndoableEditListener(UndoableEditListener listener);

    /**
     * Adds a listener of the property changes of the model.
     *
     * @param listener the listener
     */
    void addPropertyChangeListener(PropertyChangeListener listener);

    /**
     * Removes a property change listener.
     *
     * @param listener the listener
     */
    void removePropertyChangeListener(PropertyChangeListener listener);
}

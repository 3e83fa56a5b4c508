package com.jidesoft.app.framework;

import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;
import java.util.MissingResourceException;

import javax.swing.ImageIcon;
import javax.swing.event.UndoableEditEvent;
import javax.swing.event.UndoableEditListener;
import javax.swing.undo.UndoManager;
import javax.swing.undo.UndoableEditSupport;

/**
 * A base for {@link DataModel}s. It keeps the name, semantic name, criteria, icon and state flags, fires a
 * PropertyChangeEvent named after the property ("Name", "SemanticName", "Criteria", "Icon", "Primary", "New",
 * "Dirty", "Closed") when one changes, and keeps the undoable edits it receives in an UndoManager.
 * <p>
 * The data methods only keep the flags up to date; subclasses do the work and call the super method.
 */
public abstract class AbstractDataModel implements DataModel {
    private String name;
    private String semanticName;
    private Object criteria;
    private ImageIcon icon;
    private boolean primary;
    private boolean newData;
    private boolean dirty;
    private boolean closed;
    private DesktopApplication application;
    private UndoManager undoManager;
    private UndoableEditSupport undoableEditSupport;
    private PropertyChangeSupport changeSupport;

    /**
     * Creates a primary model named with the default name.
     */
    public AbstractDataModel() {
        // Models are primary unless the protected constructor is told otherwise.
        this(true);
    }

    /**
     * Creates a model named with the default name.
     *
     * @param primary true for a primary model
     */
    protected AbstractDataModel(boolean primary) {
        // The default name is read once, at construction.
        name = getDefaultName();
        this.primary = primary;
        // A model starts new and clean; openData and saveData clear the new flag.
        newData = true;
        undoManager = new UndoManager();
        // Edits passed on to listeners carry this model as their source.
        undoableEditSupport = new UndoableEditSupport(this);
        changeSupport = new PropertyChangeSupport(this);
    }

    /**
     * Returns the name a model has until it is named otherwise, read from the framework resources at the key
     * "AbstractDataModel.defaultName".
     *
     * @return the default name
     */
    public static String getDefaultName() {
        String defaultName = null;
        try {
            // A missing framework bundle is caught below, so construction does not fail for want
            // of it.
            defaultName = Resources.getString(AbstractDataModel.class, "AbstractDataModel.defaultName", "resources", null);
        }
        catch (MissingResourceException e) {
            // no framework bundle, use the fallback below
        }
        // Both a null and an empty resource fall back to "Untitled".
        return defaultName == null || defaultName.equals("") ? "Untitled" : defaultName;
    }

    /**
     * Returns the application set by {@link #init}.
     *
     * @return the application, or null before init
     */
    public DesktopApplication getApplication() {
        return application;
    }

    public void init(DesktopApplication application) {
        this.application = application;
    }

    public void newData() throws DataModelException {
        // A new document is new and has nothing to save.
        setNew(true);
        setDirty(false);
    }

    public void openData() throws DataModelException {
        // Opened data is neither new nor changed.
        setNew(false);
        setDirty(false);
    }

    public void saveData() throws DataModelException {
        setNew(false);
        setDirty(false);
    }

    public void resetData() throws DataModelException {
        // A reset clears only the dirty flag and leaves the new flag as it was.
        setDirty(false);
    }

    /**
     * Marks the model closed and drops its undoable edits.
     */
    public void closeData() throws DataModelException {
        // The edits are discarded before the event fires, so Closed listeners already see an empty
        // undo history.
        undoManager.discardAllEdits();
        boolean old = closed;
        closed = true;
        // Closing twice fires only once, because the second call passes equal old and new values.
        firePropertyChange("Closed", old, closed);
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        String old = this.name;
        this.name = name;
        firePropertyChange("Name", old, name);
    }

    public String getSemanticName() {
        return semanticName;
    }

    public void setSemanticName(String semanticName) {
        String old = this.semanticName;
        this.semanticName = semanticName;
        firePropertyChange("SemanticName", old, semanticName);
    }

    public Object getCriteria() {
        return criteria;
    }

    public void setCriteria(Object criteria) {
        Object old = this.criteria;
        this.criteria = criteria;
        firePropertyChange("Criteria", old, criteria);
    }

    public ImageIcon getIcon() {
        return icon;
    }

    /**
     * Sets the icon.
     *
     * @param icon the icon
     */
    public void setIcon(ImageIcon icon) {
        ImageIcon old = this.icon;
        this.icon = icon;
        firePropertyChange("Icon", old, icon);
    }

    public boolean isPrimary() {
        return primary;
    }

    /**
     * Sets whether this is a primary model.
     *
     * @param primary true if primary
     */
    public void setPrimary(boolean primary) {
        boolean old = this.primary;
        this.primary = primary;
        firePropertyChange("Primary", old, primary);
    }

    public boolean isNew() {
        return newData;
    }

    public void setNew(boolean newValue) {
        boolean old = newData;
        newData = newValue;
        firePropertyChange("New", old, newValue);
    }

    public boolean isDirty() {
        return dirty;
    }

    public void setDirty(boolean dirty) {
        boolean old = this.dirty;
        this.dirty = dirty;
        firePropertyChange("Dirty", old, dirty);
    }

    public boolean isClosed() {
        return closed;
    }

    public UndoManager getUndoManager() {
        return undoManager;
    }

    /**
     * Keeps the edit in the UndoManager, marks the model dirty and passes the edit on to the undoable edit
     * listeners of the model.
     */
    public void undoableEditHappened(UndoableEditEvent e) {
        // The edit is recorded and the model marked dirty before it is forwarded, so forwarded
        // listeners see a dirty model.
        undoManager.addEdit(e.getEdit());
        setDirty(true);
        undoableEditSupport.postEdit(e.getEdit());
    }

    public void addUndoableEditListener(UndoableEditListener listener) {
        undoableEditSupport.addUndoableEditListener(listener);
    }

    public void removeUndoableEditListener(UndoableEditListener listener) {
        undoableEditSupport.removeUndoableEditListener(listener);
    }

    public void addPropertyChangeListener(PropertyChangeListener listener) {
        changeSupport.addPropertyChangeListener(listener);
    }

    public void removePropertyChangeListener(PropertyChangeListener listener) {
        changeSupport.removePropertyChangeListener(listener);
    }

    /**
     * Fires a PropertyChangeEvent with this model as its source.
     *
     * @param propertyName the property name
     * @param oldValue     the old value
     * @param newValue     the new value
     */
    protected void firePropertyChange(String propertyName, Object oldValue, Object newValue) {
        // PropertyChangeSupport skips the event when old and new are equal and not null, so
        // setting a property to its current value fires nothing.
        changeSupport.firePropertyChange(propertyName, oldValue, newValue);
    }

    /**
     * Returns the name.
     */
    public String toString() {
        // This is null if the model was named null.
        return getName();
    }
}

package com.jidesoft.app.framework;

/**
 * A DataModel that holds a single data object of any type. A String criteria becomes the model's name.
 */
public class BasicDataModel extends AbstractDataModel {
    private Object data;

    /**
     * Creates a BasicDataModel without data.
     */
    public BasicDataModel() {
    }

    /**
     * Starts without data.
     */
    public void newData() throws DataModelException {
        // Only a String criteria renames the model; a null or other criteria keeps the current
        // name.
        nameFromCriteria();
        setData(null);
        super.newData();
    }

    /**
     * Takes the criteria as the data.
     */
    public void openData() throws DataModelException {
        nameFromCriteria();
        // The criteria object itself, such as a File, is stored as the data, not read from.
        setData(getCriteria());
        super.openData();
    }

    private void nameFromCriteria() {
        if (getCriteria() instanceof String) {
            setName((String) getCriteria());
        }
    }

    /**
     * Returns the data.
     *
     * @return the data, may be null
     */
    public Object getData() {
        return data;
    }

    /**
     * Sets the data and fires the PropertyChangeEvent "Data".
     *
     * @param data the data
     */
    public void setData(Object data) {
        Object old = this.data;
        this.data = data;
        // Listeners of "Data" receive both the previous and the new data object.
        firePropertyChange("Data", old, data);
    }
}

package com.jidesoft.app.framework;

/**
 * A DataView shows a {@link DataModel} to the user. The application pairs each added model with a view made by
 * a {@link DataViewFactory}.
 */
public interface DataView {
    /**
     * Returns what shows the view, usually a Swing component.
     *
     * @return the view component
     */
    Object getViewComponent();

    /**
     * Called by the application when the view is installed.
     *
     * @param application the application
     */
    void init(DesktopApplication application);

    /**
     * Writes the state of the view into the model, for example before it is saved.
     *
     * @param dataModel the model
     * @throws DataModelException if the model cannot be updated
     */
    void updateModel(DataModel dataModel) throws DataModelException;

    /**
     * Shows the state of the model in the view.
     *
     * @param dataModel the model
     * @throws DataModelException if the view cannot be updated
     */
    void updateView(DataModel dataModel) throws DataModelException;
}

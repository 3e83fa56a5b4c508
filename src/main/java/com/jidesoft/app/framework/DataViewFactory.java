package com.jidesoft.app.framework;

/**
 * Creates {@link DataView}s. The application asks its factories in order and uses the first view returned.
 */
public interface DataViewFactory {
    /**
     * Creates a DataView for a DataModel.
     *
     * @param dataModel the model to show
     * @return a new DataView, or null if this factory does not handle the model
     */
    DataView createDataView(DataModel dataModel);
}

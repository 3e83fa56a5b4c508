package com.jidesoft.app.framework;

/**
 * Creates {@link DataModel}s. The application asks its factories in order and uses the first model returned.
 */
public interface DataModelFactory {
    /**
     * Creates a DataModel for a criteria.
     *
     * @param criteria what the model is to be created or opened with, may be null
     * @return a new DataModel, or null if this factory does not handle the criteria
     */
    DataModel createDataModel(Object criteria);
}

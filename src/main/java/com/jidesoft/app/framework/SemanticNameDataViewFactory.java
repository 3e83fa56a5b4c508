package com.jidesoft.app.framework;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

/**
 * A DataViewFactory that picks the DataView class by the semantic name of the DataModel.
 */
public class SemanticNameDataViewFactory implements DataViewFactory {
    /**
     * Synchronized so mappings can be added, read and removed from any thread. A get followed by a
     * put is still not atomic as a pair.
     */
    private Map<String, Class<? extends DataView>> viewClasses =
        Collections.synchronizedMap(new HashMap<String, Class<? extends DataView>>());

    /**
     * Creates a factory without mappings.
     */
    public SemanticNameDataViewFactory() {
    }

    /**
     * Maps a semantic name to a DataView class. An earlier mapping of the name is replaced.
     *
     * @param semanticName  the semantic name
     * @param dataViewClass the view class, needs a public no-argument constructor
     */
    public void addDataViewMapping(String semanticName, Class<? extends DataView> dataViewClass) {
        viewClasses.put(semanticName, dataViewClass);
    }

    /**
     * Returns the DataView class mapped to a semantic name.
     *
     * @param semanticName the semantic name
     * @return the view class, or null if not mapped
     */
    public Class<? extends DataView> getDataViewMapping(String semanticName) {
        return viewClasses.get(semanticName);
    }

    /**
     * Removes the mapping of a semantic name.
     *
     * @param semanticName the semantic name
     */
    public void removeDataViewMapping(String semanticName) {
        viewClasses.remove(semanticName);
    }

    /**
     * Creates an instance of the view class mapped to the semantic name of the model. A failure is logged and null
     * returned, as by a {@link BasicDataViewFactory}.
     */
    public DataView createDataView(DataModel dataModel) {
        // Needed because a HashMap accepts a null key. Without this check, a model with no
        // semantic name would get a view mapped under null.
        if (dataModel.getSemanticName() == null) {
            return null;
        }
        Class<? extends DataView> viewClass = viewClasses.get(dataModel.getSemanticName());
        // A new BasicDataViewFactory is made per call. Its failure handling is the reason a null
        // may also come back for a mapped class.
        return viewClass == null ? null : new BasicDataViewFactory(viewClass).createDataView(dataModel);
    }
}

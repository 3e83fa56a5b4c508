package com.jidesoft.app.framework;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

/**
 * A DataViewFactory that picks the DataView class by the class of the DataModel.
 */
public class MappedDataViewFactory implements DataViewFactory {
    private Map<Class<? extends DataModel>, Class<? extends DataView>> viewClasses =
        Collections.synchronizedMap(new HashMap<Class<? extends DataModel>, Class<? extends DataView>>());

    /**
     * Creates a factory without mappings.
     */
    public MappedDataViewFactory() {
    }

    /**
     * Maps a DataModel class to a DataView class. An earlier mapping of the model class is replaced.
     *
     * @param dataModelClass the model class
     * @param dataViewClass  the view class, needs a public no-argument constructor
     */
    public void addDataViewMapping(Class<? extends DataModel> dataModelClass, Class<? extends DataView> dataViewClass) {
        viewClasses.put(dataModelClass, dataViewClass);
    }

    /**
     * Removes the mapping of a DataModel class.
     *
     * @param dataModelClass the model class
     */
    public void removeDataViewMapping(Class<? extends DataModel> dataModelClass) {
        viewClasses.remove(dataModelClass);
    }

    /**
     * Creates an instance of the view class mapped to the exact class of the model. A failure is logged and null
     * returned, as by a {@link BasicDataViewFactory}.
     */
    public DataView createDataView(DataModel dataModel) {
        // The lookup uses the exact class. A subclass of a mapped model class finds no view and
        // gets null, so the application can ask its next factory. dataModel must not be null.
        Class<? extends DataView> viewClass = viewClasses.get(dataModel.getClass());
        // A new BasicDataViewFactory is made for each call, so instantiation and error logging
        // behave the same as in that factory.
        return viewClass == null ? null : new BasicDataViewFactory(viewClass).createDataView(dataModel);
    }
}

package com.jidesoft.app.framework;

import java.beans.Introspector;
import java.beans.PropertyDescriptor;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

/**
 * A DataModelFactory that maps criteria, such as frame names, to DataModel classes. Each mapping may carry bean
 * properties that are set on the new model.
 */
public class HashedDataModelFactory implements DataModelFactory {
    /**
     * Both maps are keyed by the same criteria, and properties holds an entry only for mappings
     * that carry properties.
     */
    private Map<Object, Class<? extends DataModel>> classes =
        Collections.synchronizedMap(new HashMap<Object, Class<? extends DataModel>>());
    private Map<Object, Map<String, Object>> properties =
        Collections.synchronizedMap(new HashMap<Object, Map<String, Object>>());

    /**
     * Creates a factory without mappings.
     */
    public HashedDataModelFactory() {
    }

    /**
     * Maps a criteria to a DataModel class. An earlier mapping of the criteria is replaced.
     *
     * @param criteria       the criteria
     * @param dataModelClass the class, needs a public no-argument constructor
     */
    public void addDataModelMapping(Object criteria, Class<? extends DataModel> dataModelClass) {
        addDataModelMapping(criteria, dataModelClass, null);
    }

    /**
     * Maps a criteria to a DataModel class and the bean properties to set on each new model.
     *
     * @param criteria       the criteria
     * @param dataModelClass the class, needs a public no-argument constructor
     * @param props          property names and values, may be null
     */
    public void addDataModelMapping(Object criteria, Class<? extends DataModel> dataModelClass, Map<String, Object> props) {
        classes.put(criteria, dataModelClass);
        if (props == null) {
            // Removing the entry keeps the properties of an earlier mapping of the same criteria
            // from being set on the new class.
            properties.remove(criteria);
        }
        else {
            properties.put(criteria, props);
        }
    }

    /**
     * Returns the DataModel class mapped to a criteria.
     *
     * @param criteria the criteria
     * @return the class, or null if not mapped
     */
    public Class<? extends DataModel> getDataModelMapping(Object criteria) {
        return classes.get(criteria);
    }

    /**
     * Removes the mapping of a criteria.
     *
     * @param criteria the criteria
     */
    public void removeDataModelMapping(Object criteria) {
        classes.remove(criteria);
        properties.remove(criteria);
    }

    /**
     * Creates an instance of the class mapped to the criteria and sets the mapped properties on it. A failure is
     * logged and null returned.
     */
    public DataModel createDataModel(Object criteria) {
        // A mapping added under a null criteria is never used, since a HashMap accepts a null key
        // but this returns before the lookup.
        if (criteria == null) {
            return null;
        }
        Class<? extends DataModel> dataModelClass = classes.get(criteria);
        if (dataModelClass == null) {
            return null;
        }
        try {
            // This needs a public no-argument constructor. Any failure, including one thrown by a
            // setter below, ends in the catch, and no model is returned.
            DataModel dataModel = dataModelClass.newInstance();
            Map<String, Object> props = properties.get(criteria);
            if (props != null) {
                // Only names that have a setter on the class are set. Unknown names and read-only
                // properties are skipped without notice. A value of the wrong type makes invoke
                // throw, and the whole model is dropped.
                for (PropertyDescriptor descriptor : Introspector.getBeanInfo(dataModelClass).getPropertyDescriptors()) {
                    if (props.containsKey(descriptor.getName()) && descriptor.getWriteMethod() != null) {
                        descriptor.getWriteMethod().invoke(dataModel, props.get(descriptor.getName()));
                    }
                }
            }
            return dataModel;
        }
        catch (Exception e) {
            // dataModelClass cannot be null here because the lookup above returned early.
            DesktopApplication.logError("Unable to create a " + dataModelClass.getName() + " for " + criteria, e);
            return null;
        }
    }
}

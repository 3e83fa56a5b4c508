package com.jidesoft.app.framework;

/**
 * A DataModelFactory that creates an instance of one DataModel class for any criteria. The class needs a public
 * no-argument constructor.
 */
public class BasicDataModelFactory implements DataModelFactory {
    private Class<? extends DataModel> dataModelClass;

    /**
     * Creates a factory of {@link BasicDataModel}s.
     */
    public BasicDataModelFactory() {
        this(BasicDataModel.class);
    }

    /**
     * Creates a factory of the given DataModel class.
     *
     * @param dataModelClass the class to instantiate
     */
    public BasicDataModelFactory(Class<? extends DataModel> dataModelClass) {
        this.dataModelClass = dataModelClass;
    }

    /**
     * Creates a new instance of the DataModel class. A failure is logged and null returned.
     */
    public DataModel createDataModel(Object criteria) {
        try {
            // Needs a public no-argument constructor. The criteria is not used, so this factory
            // makes a model for every criteria.
            return dataModelClass.newInstance();
        }
        catch (Exception e) {
            // Any failure is logged, not thrown; null is what a DataModelFactory returns when it
            // does not handle a criteria.
            DesktopApplication.logError("Unable to create a " + dataModelClass.getName(), e);
            return null;
        }
    }
}

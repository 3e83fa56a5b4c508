package com.jidesoft.app.framework;

/**
 * A DataViewFactory that creates an instance of one DataView class for any DataModel. The class needs a public
 * no-argument constructor.
 */
public class BasicDataViewFactory implements DataViewFactory {
    private Class<? extends DataView> dataViewClass;

    /**
     * Creates a factory of the given DataView class.
     *
     * @param dataViewClass the class to instantiate
     */
    public BasicDataViewFactory(Class<? extends DataView> dataViewClass) {
        this.dataViewClass = dataViewClass;
    }

    /**
     * Creates a new instance of the DataView class. A failure is logged and null returned.
     */
    public DataView createDataView(DataModel dataModel) {
        try {
            // The data model is not passed on, so every model gets a fresh instance of the one
            // class.
            return dataViewClass.newInstance();
        }
        catch (Exception e) {
            // Failures are logged and reported only as a null view.
            DesktopApplication.logError("Unable to create a " + dataViewClass.getName(), e);
            return null;
        }
    }
}

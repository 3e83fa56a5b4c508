package com.jidesoft.app.framework;

import java.util.EventObject;

/**
 * An event about a {@link DataModel} of a {@link DesktopApplication}, delivered to {@link DataModelListener}s.
 * The source is the application.
 */
public class DataModelEvent extends EventObject {
    private static final long serialVersionUID = 8937628101245766153L;

    private DataModel dataModel;
    /**
     * One event class serves all nine listener methods, and the id tells which step it is.
     */
    private int id;

    /**
     * Creates a DataModelEvent.
     *
     * @param application the application the DataModel belongs to
     * @param dataModel   the DataModel
     * @param id          the event ID
     */
    public DataModelEvent(DesktopApplication application, DataModel dataModel, int id) {
        // The application is the source, so getApplication can always cast it back.
        super(application);
        this.dataModel = dataModel;
        this.id = id;
    }

    /**
     * Returns the application that sent the event.
     *
     * @return the application
     */
    public DesktopApplication getApplication() {
        return (DesktopApplication) getSource();
    }

    /**
     * Returns the DataModel the event is about.
     *
     * @return the DataModel
     */
    public DataModel getDataModel() {
        return dataModel;
    }

    /**
     * Returns the event ID, from 345676 (initialized) to 345684 (reset).
     *
     * @return the event ID
     */
    public int getEventID() {
        return id;
    }
}

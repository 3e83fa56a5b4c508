package com.jidesoft.app.framework;

import java.util.EventObject;

/**
 * An event about a {@link DataModel} of a {@link DesktopApplication}, delivered to {@link DataModelListener}s.
 * The source is the application.
 */
public class DataModelEvent extends EventObject {
    private static final long serialVersionUID = 8937628101245766153L;

    /**
     * Event ID indicating that a DataModel was created with new data.
     */
    public static final int DATA_MODEL_INITIALIZED = 345676;
    /**
     * Event ID indicating that a DataModel is about to be opened.
     */
    public static final int DATA_MODEL_OPENING = 345677;
    /**
     * Event ID indicating that a DataModel was opened and added to the application.
     */
    public static final int DATA_MODEL_OPENED = 345678;
    /**
     * Event ID indicating that a DataModel is about to be closed.
     */
    public static final int DATA_MODEL_CLOSING = 345679;
    /**
     * Event ID indicating that a DataModel was closed.
     */
    public static final int DATA_MODEL_CLOSED = 345680;
    /**
     * Event ID indicating that a DataModel is about to be saved.
     */
    public static final int DATA_MODEL_SAVING = 345681;
    /**
     * Event ID indicating that a DataModel was saved.
     */
    public static final int DATA_MODEL_SAVED = 345682;
    /**
     * Event ID indicating that a DataModel is about to be reset.
     */
    public static final int DATA_MODEL_RESETTING = 345683;
    /**
     * Event ID indicating that a DataModel was reset.
     */
    public static final int DATA_MODEL_RESET = 345684;

    private DataModel dataModel;
    private int id;

    /**
     * Creates a DataModelEvent.
     *
     * @param application the application the DataModel belongs to
     * @param dataModel   the DataModel
     * @param id          the event ID
     */
    public DataModelEvent(DesktopApplication application, DataModel dataModel, int id) {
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
     * Returns the event ID, one of the DATA_MODEL constants.
     *
     * @return the event ID
     */
    public int getEventID() {
        return id;
    }
}

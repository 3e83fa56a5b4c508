package com.jidesoft.app.framework.gui;

import com.jidesoft.app.framework.DataView;

import java.awt.Container;
import java.awt.event.WindowEvent;
import java.util.EventObject;

import javax.swing.event.InternalFrameEvent;

/**
 * An event about a <code>DataView</code> of a <code>GUIApplication</code>. The application is the
 * event source. The event ID tells which <code>DataViewListener</code> method receives it.
 */
public class DataViewEvent extends EventObject {
    private static final long serialVersionUID = -2911867409836543021L;

    private DataView dataView;

    /**
     * The window given at construction; null when the event was built without one.
     */
    private Container window;

    private boolean primary;

    private int eventID;

    /**
     * Creates an event without a window; getWindow looks the window up from the view.
     *
     * @param application the application firing the event
     * @param dataView    the DataView concerned
     * @param primary     true if the view is a primary view
     * @param eventID     the event ID
     */
    public DataViewEvent(GUIApplication application, DataView dataView, boolean primary, int eventID) {
        // The cast picks the Container constructor. A bare null would be ambiguous among the
        // Container, InternalFrameEvent and WindowEvent overloads.
        this(application, dataView, (Container) null, primary, eventID);
    }

    /**
     * Creates an event for a view in the given window.
     *
     * @param application the application firing the event
     * @param dataView    the DataView concerned
     * @param window      the window holding the view
     * @param primary     true if the view is a primary view
     * @param eventID     the event ID
     */
    public DataViewEvent(GUIApplication application, DataView dataView, Container window, boolean primary, int eventID) {
        // EventObject throws IllegalArgumentException for a null source, so the application must
        // not be null.
        super(application);
        this.dataView = dataView;
        this.window = window;
        this.primary = primary;
        this.eventID = eventID;
    }

    /**
     * Creates an event caused by an internal frame event; the internal frame is the window.
     *
     * @param application the application firing the event
     * @param dataView    the DataView concerned
     * @param event       the internal frame event
     * @param primary     true if the view is a primary view
     * @param eventID     the event ID
     */
    public DataViewEvent(GUIApplication application, DataView dataView, InternalFrameEvent event, boolean primary, int eventID) {
        // A null event leaves the window null, so getWindow falls back to looking it up from the
        // view.
        this(application, dataView, event == null ? null : event.getInternalFrame(), primary, eventID);
    }

    /**
     * Creates an event caused by a window event; the event's window is the window.
     *
     * @param application the application firing the event
     * @param dataView    the DataView concerned
     * @param event       the window event
     * @param primary     true if the view is a primary view
     * @param eventID     the event ID
     */
    public DataViewEvent(GUIApplication application, DataView dataView, WindowEvent event, boolean primary, int eventID) {
        // As above, a null event leaves the window null, and getWindow falls back to the lookup.
        this(application, dataView, event == null ? null : event.getWindow(), primary, eventID);
    }

    /**
     * Gets the application that fired this event.
     *
     * @return the application
     */
    public GUIApplication getApplication() {
        // The cast holds because every constructor passes a GUIApplication as the source.
        return (GUIApplication) getSource();
    }

    /**
     * Gets the DataView concerned.
     *
     * @return the DataView
     */
    public DataView getDataView() {
        return dataView;
    }

    /**
     * Gets the window of the DataView. Without a window given at construction, the window the
     * windows UI has registered for the view is returned, which may be null.
     *
     * @return the window
     */
    public Container getWindow() {
        // Without a view there is nothing to look up, so the stored window, possibly null, is
        // returned.
        if (window != null || dataView == null) {
            return window;
        }
        // The lookup is repeated on every call and never stored, so it follows the windows UI's
        // current registration. It needs the UI manager to exist already; while the manager is
        // still being built, getApplicationUIManager returns null and this line throws
        // NullPointerException.
        return getApplication().getApplicationUIManager().getWindowsUI().getDataViewWindow(dataView);
    }

    /**
     * Tells whether the DataView is a primary view.
     *
     * @return true for a primary view
     */
    public boolean isPrimary() {
        return primary;
    }

    /**
     * Gets the event ID, from 445677 (opening) to 445685 (normalized).
     *
     * @return the event ID
     */
    public int getEventID() {
        return eventID;
    }
}

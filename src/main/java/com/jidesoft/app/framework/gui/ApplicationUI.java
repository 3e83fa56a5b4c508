package com.jidesoft.app.framework.gui;

import com.jidesoft.app.framework.ApplicationVetoException;
import com.jidesoft.app.framework.DataModelEvent;
import com.jidesoft.app.framework.DataModelListener;

/**
 * Base class of the parts of a GUIApplication's user interface (windows, dialogs, menu bars,
 * toolbars, tabs and split panes). Each part hears the application's DataView and DataModel
 * events: it registers itself as a listener when it is created. The listener methods do nothing
 * here; subclasses override the ones they need.
 *
 * @see ApplicationUIManager
 */
public abstract class ApplicationUI extends DataViewAdapter implements DataModelListener {
    /**
     * The application this UI belongs to.
     */
    private GUIApplication application;

    /**
     * Creates the UI part and registers it as a DataView and DataModel listener of the
     * application.
     *
     * @param application the application this UI belongs to
     */
    public ApplicationUI(GUIApplication application) {
        // The application is stored before the listener registration below, so an event that
        // arrives during registration already finds getApplication set.
        this.application = application;
        // Registered here rather than in init, because not every part is init-ed (the tabbed and
        // split UIs are not) and some subclasses skip super.init.
        application.addDataViewListener(this);
        // Subclass constructors have not run yet when this registers, so a listener method called
        // before construction ends must not rely on subclass fields.
        application.addDataModelListener(this);
    }

    /**
     * Gets the application this UI belongs to.
     *
     * @return the application
     */
    public GUIApplication getApplication() {
        return application;
    }

    /**
     * Gets the application's UI manager. It is null while the application is still building it.
     *
     * @return the ApplicationUIManager
     */
    public ApplicationUIManager getApplicationUIManager() {
        return application.getApplicationUIManager();
    }

    /**
     * Called by the ApplicationUIManager when the application starts up, before any window is
     * built. Does nothing by default.
     *
     * @param manager the ApplicationUIManager
     */
    public void init(ApplicationUIManager manager) {
    }

    // DataModelListener

    public void dataModelInitialized(DataModelEvent event) {
    }

    /**
     * The "-ing" methods may throw ApplicationVetoException. These defaults never do, so nothing
     * is vetoed unless a subclass overrides one of them.
     */
    public void dataModelOpening(DataModelEvent event) throws ApplicationVetoException {
    }

    public void dataModelOpened(DataModelEvent event) {
    }

    public void dataModelClosing(DataModelEvent event) throws ApplicationVetoException {
    }

    public void dataModelClosed(DataModelEvent event) {
    }

    public void dataModelSaving(DataModelEvent event) throws ApplicationVetoException {
    }

    public void dataModelSaved(DataModelEvent event) {
    }

    public void dataModelResetting(DataModelEvent event) throws ApplicationVetoException {
    }

    public void dataModelReset(DataModelEvent event) {
    }
}

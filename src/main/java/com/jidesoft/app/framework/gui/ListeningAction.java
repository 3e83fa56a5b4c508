package com.jidesoft.app.framework.gui;

import com.jidesoft.app.framework.ApplicationVetoException;
import com.jidesoft.app.framework.DataModelEvent;
import com.jidesoft.app.framework.DataModelListener;
import com.jidesoft.app.framework.DesktopApplication;

/**
 * An action that follows the application's DataViews and DataModels. While installed it is
 * registered as <code>DataViewListener</code> and <code>DataModelListener</code> of its
 * application. All listener methods do nothing here; subclasses override the ones they need,
 * for example to update their enabled state.
 */
public abstract class ListeningAction extends GUIApplicationAction implements DataViewListener, DataModelListener {
    private static final long serialVersionUID = -4712593127430291856L;

    /**
     * Installs this action and registers it as listener of the application.
     *
     * @param application the application
     */
    @Override
    public void install(DesktopApplication application) {
        // The action is installed before it is registered, so no event reaches it while it is
        // uninstalled.
        super.install(application);
        // Any DesktopApplication delivers DataModel events. DataView events come only from a
        // GUIApplication.
        application.addDataModelListener(this);
        // Without this test, a DesktopApplication that is not a GUIApplication would make the cast
        // throw.
        if (application instanceof GUIApplication) {
            ((GUIApplication) application).addDataViewListener(this);
        }
    }

    /**
     * Uninstalls this action and removes it as listener of the application.
     *
     * @param application the application
     */
    @Override
    public void uninstall(DesktopApplication application) {
        // Removal mirrors install, including the GUIApplication test. Otherwise the action would
        // stay registered as a listener after uninstall.
        super.uninstall(application);
        application.removeDataModelListener(this);
        // The same type test as install, so only a listener that was added is removed.
        if (application instanceof GUIApplication) {
            ((GUIApplication) application).removeDataViewListener(this);
        }
    }

    // DataViewListener

    /**
     * @see DataViewListener
     */
    public void dataViewOpening(DataViewEvent event) {}

    /**
     * @see DataViewListener
     */
    public void dataViewOpened(DataViewEvent event) {}

    /**
     * @see DataViewListener
     */
    public void dataViewClosing(DataViewEvent event) {}

    /**
     * @see DataViewListener
     */
    public void dataViewClosed(DataViewEvent event) {}

    /**
     * @see DataViewListener
     */
    public void dataViewActivated(DataViewEvent event) {}

    /**
     * @see DataViewListener
     */
    public void dataViewDeactivated(DataViewEvent event) {}

    /**
     * @see DataViewListener
     */
    public void dataViewMaximized(DataViewEvent event) {}

    /**
     * @see DataViewListener
     */
    public void dataViewMinimized(DataViewEvent event) {}

    /**
     * @see DataViewListener
     */
    public void dataViewNormalized(DataViewEvent event) {}

    // DataModelListener

    /**
     * @see DataModelListener
     */
    public void dataModelInitialized(DataModelEvent event) {}

    /**
     * @see DataModelListener
     */
    public void dataModelOpening(DataModelEvent event) throws ApplicationVetoException {}

    /**
     * @see DataModelListener
     */
    public void dataModelOpened(DataModelEvent event) {}

    /**
     * @see DataModelListener
     */
    public void dataModelClosing(DataModelEvent event) throws ApplicationVetoException {}

    /**
     * @see DataModelListener
     */
    public void dataModelClosed(DataModelEvent event) {}

    /**
     * @see DataModelListener
     */
    public void dataModelSaving(DataModelEvent event) throws ApplicationVetoException {}

    /**
     * @see DataModelListener
     */
    public void dataModelSaved(DataModelEvent event) {}

    /**
     * @see DataModelListener
     */
    public void dataModelResetting(DataModelEvent event) throws ApplicationVetoException {}

    /**
     * @see DataModelListener
     */
    public void dataModelReset(DataModelEvent event) {}
}

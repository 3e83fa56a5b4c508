package com.jidesoft.app.framework.gui;

import com.jidesoft.app.framework.ApplicationLifecycleEvent;
import com.jidesoft.app.framework.ApplicationLifecycleListener;
import com.jidesoft.app.framework.ApplicationVetoException;
import com.jidesoft.app.framework.DataModelEvent;
import com.jidesoft.app.framework.DataModelListener;

import java.awt.Container;

import javax.swing.JMenu;

/**
 * Base class for a pluggable piece of application behaviour. A feature is added with
 * {@link GUIApplication#addApplicationFeature(ApplicationFeature)}, which sets its application,
 * registers it through {@link #installListeners(GUIApplication)} and then calls
 * {@link #install(GUIApplication)}. All listener and customizer methods do nothing here;
 * subclasses override the ones they need.
 */
public abstract class ApplicationFeature extends DataViewAdapter implements ApplicationLifecycleListener,
        DataModelListener, WindowCustomizer, MenuBarCustomizer, ToolBarCustomizer {

    /**
     * Null until the feature is added, and uninstallListeners does nothing while it is null.
     */
    private GUIApplication application;

    /**
     * Uninstall when the application exits. True by default.
     */
    private boolean uninstallOnExit = true;

    /**
     * Only log failures of install and uninstall instead of rethrowing them. False by default.
     */
    private boolean passiveExceptionHandling;

    /**
     * Installs this feature into the application.
     *
     * @param application the application
     * @throws FeatureException if the feature cannot be installed
     */
    public abstract void install(GUIApplication application) throws FeatureException;

    /**
     * Uninstalls this feature from the application.
     *
     * @param application the application
     * @throws FeatureException if the feature cannot be uninstalled
     */
    public abstract void uninstall(GUIApplication application) throws FeatureException;

    /**
     * Gets the application this feature was added to.
     *
     * @return the application, or null before the feature is added
     */
    public GUIApplication getApplication() {
        return application;
    }

    /**
     * Sets the application of this feature.
     *
     * @param application the application
     */
    public void setApplication(GUIApplication application) {
        this.application = application;
    }

    /**
     * Registers this feature as lifecycle, DataModel and DataView listener and as window, menu bar
     * and tool bar customizer of the application.
     *
     * @param application the application
     */
    public void installListeners(GUIApplication application) {
        // Customizers are added through the application here, but removed through the UI manager's
        // windows, menu bars and tool bars UIs. Both sides must reach the same lists.
        application.addLifecycleListener(this);
        application.addDataModelListener(this);
        application.addDataViewListener(this);
        application.addWindowCustomizer(this);
        application.addMenuBarCustomizer(this);
        application.addToolBarCustomizer(this);
    }

    /**
     * Removes the registrations made by {@link #installListeners(GUIApplication)} from the
     * application of this feature.
     */
    public void uninstallListeners() {
        GUIApplication application = getApplication();
        // A feature not yet added has nothing to remove.
        if (application == null) {
            return;
        }
        application.removeLifecycleListener(this);
        application.removeDataModelListener(this);
        application.removeDataViewListener(this);
        // Past this point the application must have a UI manager with windows, menu bars and tool
        // bars UIs.
        ApplicationUIManager uiManager = application.getApplicationUIManager();
        uiManager.getWindowsUI().removeWindowCustomizer(this);
        uiManager.getMenuBarsUI().removeMenuBarCustomizer(this);
        uiManager.getToolBarsUI().removeToolBarCustomizer(this);
    }

    /**
     * Tells whether this feature is uninstalled when the application exits.
     *
     * @return true to uninstall on exit
     */
    public boolean isUninstallOnExit() {
        return uninstallOnExit;
    }

    /**
     * Tells whether a failure to install or uninstall this feature is only logged.
     *
     * @return true if failures are only logged, false if they are rethrown
     */
    public boolean isPassiveExceptionHandling() {
        return passiveExceptionHandling;
    }

    // ApplicationLifecycleListener

    /**
     * @see ApplicationLifecycleListener
     */
    public void applicationOpening(ApplicationLifecycleEvent event) throws ApplicationVetoException {}

    /**
     * @see ApplicationLifecycleListener
     */
    public void applicationOpened(ApplicationLifecycleEvent event) {}

    /**
     * @see ApplicationLifecycleListener
     */
    public void applicationClosing(ApplicationLifecycleEvent event) throws ApplicationVetoException {}

    /**
     * @see ApplicationLifecycleListener
     */
    public void applicationClosed(ApplicationLifecycleEvent event) {}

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

    // WindowCustomizer

    /**
     * @see WindowCustomizer
     */
    public void customizeWindow(ApplicationWindowsUI windowsUI, Container window) {}

    /**
     * @see WindowCustomizer
     */
    public void disposingWindow(ApplicationWindowsUI windowsUI, Container window) {}

    // MenuBarCustomizer

    /**
     * @see MenuBarCustomizer
     */
    public void customizeStandardMenu(String menuId, JMenu menu, ApplicationMenuBarsUI menuBarsUI) {}

    /**
     * Returns null: this feature adds no menus of its own.
     *
     * @see MenuBarCustomizer
     */
    public JMenu[] createApplicationMenus(ApplicationMenuBarsUI menuBarsUI) {
        // Callers must accept null as well as an empty array.
        return null;
    }

    // ToolBarCustomizer

    /**
     * Returns null: this feature adds no tool bars of its own.
     *
     * @see ToolBarCustomizer
     */
    public String[] getToolbarNames() {
        // Callers must accept null as well as an empty array.
        return null;
    }

    /**
     * @see ToolBarCustomizer
     */
    public void createApplicationToolBar(String name, Container toolBar, ApplicationToolBarsUI toolBarsUI) {}

    /**
     * @see ToolBarCustomizer
     */
    public void customizeStandardToolBar(String name, Container toolBar, ApplicationToolBarsUI toolBarsUI) {}
}

/*
 * Hosts an application's data views in dockable frames of a docking window, with each frame
 * described by a registered DockableConfiguration keyed by its frame name. Registering a
 * configuration also maps its criteria, or its frame name, to a data model class and optionally a
 * view class in the application's factories. When a window is customized, docking manager
 * customizers run, auto-install configurations originate their data, and saved layout is loaded
 * last. The frameName field carries a pending name from newData/openData into attachDataModel,
 * which stamps it on the model as its semantic name. openDataView then builds a frame for a view
 * whose semantic name and class match a configuration, and records it in dataViewFrames for later
 * lookups and closing.
 */
package com.jidesoft.app.framework.gui.framed;

import com.jidesoft.app.framework.AbstractDataModel;
import com.jidesoft.app.framework.ApplicationLifecycleEvent;
import com.jidesoft.app.framework.ApplicationVetoException;
import com.jidesoft.app.framework.DataModel;
import com.jidesoft.app.framework.DataModelEvent;
import com.jidesoft.app.framework.DataModelException;
import com.jidesoft.app.framework.DataView;
import com.jidesoft.app.framework.DesktopApplication;
import com.jidesoft.app.framework.HashedDataModelFactory;
import com.jidesoft.app.framework.JDAFUtils;
import com.jidesoft.app.framework.MappedDataViewFactory;
import com.jidesoft.app.framework.SemanticNameDataViewFactory;
import com.jidesoft.app.framework.gui.ApplicationFeature;
import com.jidesoft.app.framework.gui.ApplicationWindowsUI;
import com.jidesoft.app.framework.gui.DataViewHandler;
import com.jidesoft.app.framework.gui.DataViewLayeredPane;
import com.jidesoft.app.framework.gui.FeatureException;
import com.jidesoft.app.framework.gui.GUIApplication;
import com.jidesoft.docking.DockableFrame;
import com.jidesoft.docking.DockableHolder;
import com.jidesoft.docking.DockingManager;
import com.jidesoft.swing.JideSwingUtilities;
import com.jidesoft.swing.LayoutPersistence;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Container;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.swing.Action;
import javax.swing.ActionMap;
import javax.swing.JComponent;

public class DockingApplicationFeature extends ApplicationFeature implements DataViewHandler {
    public static boolean m;


    /**
     * Customizers run on each docked window: customizeDockingManager before dockables are
     * installed, loadLayoutData after, and saveLayoutData on disposal; whether any exist also
     * decides layout persistence in applicationOpening.
     */
    private List<DockingManagerCustomizer> dockingManagerCustomizers;
    /**
     * Applied to every frame made by createDockableFrame, in insertion order;
     * addDockableCustomizer ignores duplicates.
     */
    private List<DockableFrameCustomizer> dockableFrameCustomizers;

    /**
     * Filled by openDataView and read by getDockableFrame(DataView) and
     * getDataView(DockableFrame); within this class entries are removed only by closeDataView
     * while all views are closing.
     */
    private Map<DataView, DockableFrame> dataViewFrames;

    /**
     * Handed to every DockingManager in customizeWindow.
     */
    private int initSplitPriority;

    /**
     * Holds a factory created before the feature has an application; install registers it with the
     * application and clears this field, after which the getter uses the application's factory.
     */
    private HashedDataModelFactory dataModelFactory;

    /**
     * Same pre-install holding role as dataModelFactory, for the model-to-view class mappings.
     */
    private MappedDataViewFactory mappedDataViewFactory;

    /**
     * Same pre-install holding role as dataModelFactory; install registers it and clears the
     * field.
     */
    private SemanticNameDataViewFactory dataViewFactory;

    /**
     * Registered configurations; addDockableMapping keeps frame names non-null and unique among
     * them.
     */
    private List<DockableConfiguration> dockableConfigurations;

    /**
     * One-shot name handed from the originating call to attachDataModel, which always clears it in
     * its finally block so a name cannot carry over to an unrelated model.
     */
    private String frameName;

    /**
     * Set while customizeWindow installs dockables, because originating data there can call back
     * into customizeWindow.
     */
    private boolean customizingWindow;

    /**
     * Defaults to true; read once in applicationOpening, so a change made after the application
     * opens has no effect on persistence management.
     */
    private boolean disableLayoutPersistence = true;

    public DockingApplicationFeature() {
        // A split priority of 0 is passed to every docking manager.
        this(0);
    }

    public DockingApplicationFeature(int initSplitPriority) {
        this.initSplitPriority = initSplitPriority;
        // Synchronized wrappers make single add, remove and get calls atomic when made from other
        // threads.
        dockableConfigurations = Collections.synchronizedList(new ArrayList<DockableConfiguration>());
        dataViewFrames = Collections.synchronizedMap(new HashMap<DataView, DockableFrame>());
        dockingManagerCustomizers = Collections.synchronizedList(new ArrayList<DockingManagerCustomizer>());
        dockableFrameCustomizers = Collections.synchronizedList(new ArrayList<DockableFrameCustomizer>());
    }

    public static DockingApplicationFeature getFeature(GUIApplication application) {
        // Looks the feature up by its exact class among the application's installed features.
        return (DockingApplicationFeature) application.getApplicationFeature(DockingApplicationFeature.class);
    }

    @Override
    public void install(GUIApplication application) throws FeatureException {
        // The MDI style is rejected: this feature puts data views in dockable frames inside a
        // DockableHolder window, which an MDI window is not.
        if (application.isApplicationStyle(GUIApplication.MDI_APPLICATION_STYLE)) {
            throw new FeatureException("DockingApplicationFeature does not support MDI_APPLICATION_STYLE.");
        }
        // Windows must be DockableHolders from here on, since customizeWindow, getDockingManager
        // and the frame lookups cast the window to DockableHolder.
        application.getApplicationUIManager().setUseJideDockingFramework(true);
        ApplicationWindowsUI windowsUI = application.getApplicationUIManager().getWindowsUI();
        // A window with no preferred size opens at the preferred maximum size.
        if (windowsUI.getPreferredWindowSize() == null) {
            windowsUI.setPreferredWindowSize(windowsUI.getPreferredMaximumWindowSize());
        }
        // Factories that were built while getApplication() was null are handed to the application
        // now, and the fields are nulled so every later getter finds them in the application
        // instead.
        if (dataModelFactory != null) {
            application.addDataModelFactory(dataModelFactory);
            dataModelFactory = null;
        }
        if (dataViewFactory != null) {
            application.addDataViewFactory(dataViewFactory);
            dataViewFactory = null;
        }
        // The early return only skips the mapped view factory when none was created before
        // install.
        if (mappedDataViewFactory == null) {
            return;
        }
        application.addDataViewFactory(mappedDataViewFactory);
        mappedDataViewFactory = null;
    }

    @Override
    public void uninstall(GUIApplication application) throws FeatureException {
    }

    @Override
    public void applicationOpening(ApplicationLifecycleEvent event) throws ApplicationVetoException {
        // With at least one docking manager customizer present, the UI manager stops managing
        // layout persistence, leaving layout loading and saving to the customizers' loadLayoutData
        // and saveLayoutData calls.
        if (isCustomizerDisableLayoutPersistence()) {
            if (dockingManagerCustomizers.size() > 0) {
                getApplication().getApplicationUIManager().setManageLayoutPersistence(false);
            }
        }
    }

    @Override
    public void applicationOpened(ApplicationLifecycleEvent event) {
        // When the application does not create new data on run, an empty window is opened if none
        // exists, so the user still gets a docking window with its auto-install dockables.
        if (!event.getApplication().isNewDataOnRun()) {
            ApplicationWindowsUI windowsUI = getApplication().getApplicationUIManager().getWindowsUI();
            if (windowsUI.getWindowCount() == 0) {
                windowsUI = ((GUIApplication) event.getApplication()).getApplicationUIManager().getWindowsUI();
                windowsUI.newWindow();
            }
        }
    }

    @Override
    public void customizeWindow(ApplicationWindowsUI windowsUI, Container window) {
        // guards against re-entrant customization while dockables are being installed
        if (customizingWindow) {
            return;
        }
        try {
            // The window is cast to DockableHolder, so a window of any other type fails here with
            // a ClassCastException.
            if (getApplication().getApplicationUIManager().isUseJideDockingFramework()) {
                customizingWindow = true;
                DockingManager dockingManager = ((DockableHolder) window).getDockingManager();
                dockingManager.setInitSplitPriority(initSplitPriority);
                // First pass: customizers adjust the docking manager before any dockable frame
                // exists.
                Iterator iter = dockingManagerCustomizers.iterator();
                while (iter.hasNext()) {
                    DockingManagerCustomizer dockingManagerCustomizer = (DockingManagerCustomizer) iter.next();
                    dockingManagerCustomizer.customizeDockingManager(this, dockingManager);
                }
                // Second pass: each auto-install configuration originates its data model, and the
                // resulting open view becomes a dockable frame through attachDataModel and
                // openDataView.
                iter = dockableConfigurations.iterator();
                while (iter.hasNext()) {
                    DockableConfiguration configuration = (DockableConfiguration) iter.next();
                    if (!configuration.isAutoInstall()) {
                        continue;
                    }
                    try {
                        Object criteria;
                        // The criteria falls back to the frame name, the same key
                        // addDockableMapping uses for the factory mapping; for example a
                        // configuration named "Output" without criteria calls openData("Output")
                        // or newData("Output").
                        if (configuration.getCriteria() != null) {
                            criteria = configuration.getCriteria();
                        } else {
                            criteria = configuration.getFrameName();
                        }
                        // Any mode but open and new data originates nothing at window creation. frameName is set just before the call so
                        // attachDataModel, reached through the data model events, can claim the
                        // new model for this frame.
                        switch (configuration.getOriginationMode()) {
                            case FrameConfiguration.OPEN_DATA_ORIGINATION_MODE:
                                frameName = configuration.getFrameName();
                                getApplication().openData(criteria);
                                break;
                            case FrameConfiguration.NEW_DATA_ORIGINATION_MODE:
                                frameName = configuration.getFrameName();
                                getApplication().newData(criteria);
                                break;
                            default:
                                break;
                        }
                    } catch (DataModelException e) {
                        // A failure is logged and the loop goes on, so one broken dockable does
                        // not stop the others from installing.
                        DesktopApplication.logError("Error installing dockable: " + configuration.getFrameName(), e);
                    }
                }
                // Third pass: layout is loaded after the frames exist so the saved positions can
                // apply to them.
                iter = dockingManagerCustomizers.iterator();
                while (iter.hasNext()) {
                    DockingManagerCustomizer dockingManagerCustomizer = (DockingManagerCustomizer) iter.next();
                    dockingManagerCustomizer.loadLayoutData(this, (DockableHolder) window,
                            (LayoutPersistence) getApplication().getApplicationUIManager().getLayoutPersistence(window));
                }
            }
        } catch (RuntimeException e) {
            // Runtime failures are rethrown wrapped, and the finally block clears the guard so
            // later windows can still be customized.
            throw new RuntimeException(e);
        } finally {
            customizingWindow = false;
        }
    }

    @Override
    public void disposingWindow(ApplicationWindowsUI windowsUI, Container window) {
        // Each customizer saves the window's layout through the window's LayoutPersistence;
        // nothing is saved for a window that has no docking manager.
        for (DockingManagerCustomizer dockingManagerCustomizer : dockingManagerCustomizers) {
            if (((DockableHolder) window).getDockingManager() != null) {
                dockingManagerCustomizer.saveLayoutData(this, (DockableHolder) window,
                        (LayoutPersistence) getApplication().getApplicationUIManager().getLayoutPersistence(window));
            }
        }
    }

    /**
     * Decides whether a new model belongs to a dockable and, if so, names it for its frame. The
     * name comes from the pending frameName, else from a configuration whose criteria equals the
     * model's criteria, else from one whose frame name equals criteria.toString(). For example,
     * configuration "Output" with no criteria and newData("Output") gives a model whose criteria
     * is "Output": the criteria lookup skips the configuration, the name lookup matches it, and
     * the model's semantic name becomes "Output".
     */
    protected void attachDataModel(final DataModel dataModel) {
        // Nothing is attached unless the docking framework is in use.
        if (!getApplication().getApplicationUIManager().isUseJideDockingFramework()) {
            return;
        }
        if (dataModel.isPrimary()) {
            // Primary models are never turned into dockables.
            return;
        }
        try {
            // A model with null criteria and no pending name matches no configuration, so
            // frameName stays null and nothing is attached.
            if (frameName == null) {
                DockableConfiguration configuration = getDockableConfigurationByCriteria(dataModel.getCriteria());
                if (configuration != null) {
                    frameName = configuration.getFrameName();
                } else if (dataModel.getCriteria() != null) {
                    configuration = getDockableConfigurationByName(dataModel.getCriteria().toString());
                    if (configuration == null) {
                        return;
                    }
                    frameName = configuration.getFrameName();
                }
            }
            if (frameName != null) {
                // A model still carrying the default name is renamed "Dockable".
                if (dataModel.getName().equals(AbstractDataModel.getDefaultName())) {
                    dataModel.setName("Dockable");
                }
                // openDataView later matches this semantic name against each configuration's frame
                // name to decide whether to build a frame.
                dataModel.setSemanticName(frameName);
                // Registering this feature as the view handler for the model class routes that
                // class's openDataView and closeDataView calls here; an existing handler is left
                // in place.
                if (getApplication().getApplicationUIManager().getDataViewHandler(dataModel.getClass()) == null) {
                    getApplication().getApplicationUIManager().addDataViewHandler(dataModel.getClass(), this);
                }
                // Renaming the model later retitles and rekeys its frame, so frame lookups by key
                // keep following the semantic name.
                dataModel.addPropertyChangeListener(new PropertyChangeListener() {
                    public void propertyChange(PropertyChangeEvent evt) {
                        if (evt.getPropertyName().equals("SemanticName")) {
                            DockableFrame dockableFrame = getDockableFrame((DataModel) evt.getSource());
                            // A model without a recorded frame is ignored.
                            if (dockableFrame == null) {
                                return;
                            }
                            dockableFrame.setTitle((String) evt.getNewValue());
                            dockableFrame.setKey((String) evt.getNewValue());
                        }
                    }
                });
            }
        } finally {
            frameName = null;
        }
    }

    @Override
    public void dataModelOpening(DataModelEvent event) throws ApplicationVetoException {
        // Both the opening and the initialized events go through attachDataModel, so a model is
        // attached whichever event reaches the feature.
        attachDataModel(event.getDataModel());
    }

    @Override
    public void dataModelInitialized(DataModelEvent event) {
        attachDataModel(event.getDataModel());
    }

    /**
     * Each overload fills a fresh DockableConfiguration with its arguments and defers to
     * addDockableMapping(DockableConfiguration); fields it does not set keep the configuration's
     * own defaults.
     */
    public void addDockableMapping(String frameName, int initState, int initSide, int initIndex, Class<? extends DataModel> dataModelClass) {
        DockableConfiguration configuration = new DockableConfiguration();
        configuration.setFrameName(frameName);
        configuration.setInitState(initState);
        configuration.setInitSide(initSide);
        configuration.setInitIndex(initIndex);
        configuration.setDataModelClass(dataModelClass);
        addDockableMapping(configuration);
    }

    /**
     * With criteria given, the criteria rather than the frame name becomes the key of the data
     * model mapping.
     */
    public void addDockableMapping(String frameName, int initState, int initSide, int initIndex, Class<? extends DataModel> dataModelClass, Object criteria) {
        DockableConfiguration configuration = new DockableConfiguration();
        configuration.setFrameName(frameName);
        configuration.setInitState(initState);
        configuration.setInitSide(initSide);
        configuration.setInitIndex(initIndex);
        configuration.setDataModelClass(dataModelClass);
        configuration.setCriteria(criteria);
        addDockableMapping(configuration);
    }

    /**
     * The view class both adds a model-to-view mapping and becomes the exact class openDataView
     * requires before it builds a frame.
     */
    public void addDockableMapping(String frameName, int initState, int initSide, int initIndex, Class<? extends DataModel> dataModelClass, Class<? extends DataView> dataViewClass) {
        DockableConfiguration configuration = new DockableConfiguration();
        configuration.setFrameName(frameName);
        configuration.setInitState(initState);
        configuration.setInitSide(initSide);
        configuration.setInitIndex(initIndex);
        configuration.setDataModelClass(dataModelClass);
        configuration.setDataViewClass(dataViewClass);
        addDockableMapping(configuration);
    }

    public void addDockableMapping(String frameName, int initState, int initSide, int initIndex, Class<? extends DataModel> dataModelClass, Class<? extends DataView> dataViewClass, Object criteria) {
        DockableConfiguration configuration = new DockableConfiguration();
        configuration.setFrameName(frameName);
        configuration.setInitState(initState);
        configuration.setInitSide(initSide);
        configuration.setInitIndex(initIndex);
        configuration.setDataModelClass(dataModelClass);
        configuration.setDataViewClass(dataViewClass);
        configuration.setCriteria(criteria);
        addDockableMapping(configuration);
    }

    /**
     * The properties are passed to the data model factory mapping along with the model class.
     */
    public void addDockableMapping(String frameName, int initState, int initSide, int initIndex, Class<? extends DataModel> dataModelClass, Map<String, Object> dataModelProperties) {
        DockableConfiguration configuration = new DockableConfiguration();
        configuration.setFrameName(frameName);
        configuration.setInitState(initState);
        configuration.setInitSide(initSide);
        configuration.setInitIndex(initIndex);
        configuration.setDataModelClass(dataModelClass);
        configuration.setDataModelProperties(dataModelProperties);
        addDockableMapping(configuration);
    }

    public void addDockableMapping(String frameName, int initState, int initSide, int initIndex, Class<? extends DataModel> dataModelClass, Map<String, Object> dataModelProperties, Object criteria) {
        DockableConfiguration configuration = new DockableConfiguration();
        configuration.setFrameName(frameName);
        configuration.setInitState(initState);
        configuration.setInitSide(initSide);
        configuration.setInitIndex(initIndex);
        configuration.setDataModelClass(dataModelClass);
        configuration.setDataModelProperties(dataModelProperties);
        configuration.setCriteria(criteria);
        addDockableMapping(configuration);
    }

    public void addDockableMapping(String frameName, int initState, int initSide, int initIndex, Class<? extends DataModel> dataModelClass, Map<String, Object> dataModelProperties, Class<? extends DataView> dataViewClass) {
        DockableConfiguration configuration = new DockableConfiguration();
        configuration.setFrameName(frameName);
        configuration.setInitState(initState);
        configuration.setInitSide(initSide);
        configuration.setInitIndex(initIndex);
        configuration.setDataModelClass(dataModelClass);
        configuration.setDataModelProperties(dataModelProperties);
        configuration.setDataViewClass(dataViewClass);
        addDockableMapping(configuration);
    }

    public void addDockableMapping(String frameName, int initState, int initSide, int initIndex, Class<? extends DataModel> dataModelClass, Map<String, Object> dataModelProperties, Class<? extends DataView> dataViewClass, Object criteria) {
        DockableConfiguration configuration = new DockableConfiguration();
        configuration.setFrameName(frameName);
        configuration.setInitState(initState);
        configuration.setInitSide(initSide);
        configuration.setInitIndex(initIndex);
        configuration.setDataModelClass(dataModelClass);
        configuration.setDataModelProperties(dataModelProperties);
        configuration.setDataViewClass(dataViewClass);
        configuration.setCriteria(criteria);
        addDockableMapping(configuration);
    }

    /**
     * Of all the overloads, only this one sets the origination mode and whether closing the frame
     * closes the data.
     */
    public void addDockableMapping(int originationMode, boolean closeDataOnCloseFrame, String frameName, int initState, int initSide, int initIndex, Class<? extends DataModel> dataModelClass, Class<? extends DataView> dataViewClass, Object criteria) {
        DockableConfiguration configuration = new DockableConfiguration();
        configuration.setOriginationMode(originationMode);
        configuration.setCloseDataOnCloseFrame(closeDataOnCloseFrame);
        configuration.setFrameName(frameName);
        configuration.setInitState(initState);
        configuration.setInitSide(initSide);
        configuration.setInitIndex(initIndex);
        configuration.setDataModelClass(dataModelClass);
        configuration.setDataViewClass(dataViewClass);
        configuration.setCriteria(criteria);
        addDockableMapping(configuration);
    }

    /**
     * Without a data model class the configuration is stored with no factory mapping, so its data
     * must come from other mappings or from the focused model.
     */
    public void addDockableMapping(String frameName, int initState, int initSide, int initIndex) {
        DockableConfiguration configuration = new DockableConfiguration();
        configuration.setFrameName(frameName);
        configuration.setInitState(initState);
        configuration.setInitSide(initSide);
        configuration.setInitIndex(initIndex);
        addDockableMapping(configuration);
    }

    public void addDockableMapping(String frameName, int initState, int initSide, int initIndex, Object criteria) {
        DockableConfiguration configuration = new DockableConfiguration();
        configuration.setFrameName(frameName);
        configuration.setInitState(initState);
        configuration.setInitSide(initSide);
        configuration.setInitIndex(initIndex);
        configuration.setCriteria(criteria);
        addDockableMapping(configuration);
    }

    /**
     * Validation comes before any factory change, so a rejected configuration leaves the factories
     * untouched; a null frame name throws IllegalArgumentException and a duplicate throws
     * IllegalStateException.
     */
    public void addDockableMapping(DockableConfiguration configuration) {
        if (configuration.getFrameName() == null) {
            throw new IllegalArgumentException("frameName must not be null.");
        }
        DockableConfiguration config = getDockableConfigurationByName(configuration.getFrameName());
        if (config != null) {
            throw new IllegalStateException("A Dockable mapping with the frameName \"" + configuration.getFrameName() + "\" already exists.");
        }
        if (configuration.getDataModelClass() == null) {
            dockableConfigurations.add(configuration);
            return;
        }
        Object key;
        // The factory key is the criteria when one is set, otherwise the frame name.
        if (configuration.getCriteria() == null) {
            key = configuration.getFrameName();
        } else {
            key = configuration.getCriteria();
        }
        if (configuration.getDataModelProperties() != null) {
            getDataModelFactory().addDataModelMapping(key, configuration.getDataModelClass(), configuration.getDataModelProperties());
        } else {
            getDataModelFactory().addDataModelMapping(key, configuration.getDataModelClass());
            // The result is discarded; the call makes sure a mapped view factory exists and, once
            // installed, is registered with the application.
            getMappedDataViewFactory();
        }
        if (configuration.getDataViewClass() != null) {
            getMappedDataViewFactory().addDataViewMapping(configuration.getDataModelClass(), configuration.getDataViewClass());
        }
        dockableConfigurations.add(configuration);
    }

    public void removeDockableMapping(String frameName) {
        // Factory mappings are looked up under the frame name, the key addDockableMapping uses
        // when a configuration has no criteria.
        Class dataModelClass = getHashedDataModelFactory().getDataModelMapping(frameName);
        getHashedDataModelFactory().removeDataModelMapping(frameName);
        if (dataModelClass != null) {
            getMappedDataViewFactory().removeDataViewMapping(dataModelClass);
        }
        DockableConfiguration configuration = getDockableConfigurationByName(frameName);
        // Removing an unknown name passes null to remove, which leaves the list unchanged.
        dockableConfigurations.remove(configuration);
    }

    public HashedDataModelFactory getDataModelFactory() {
        // Before installation there is no application, so a factory is kept locally for install to
        // register; afterwards the application's HashedDataModelFactory is used, created and
        // registered when absent.
        if (getApplication() == null) {
            if (dataModelFactory == null) {
                dataModelFactory = new HashedDataModelFactory();
            }
            return dataModelFactory;
        }
        HashedDataModelFactory factory = (HashedDataModelFactory) getApplication().getDataModelFactory(HashedDataModelFactory.class);
        if (factory == null) {
            factory = new HashedDataModelFactory();
            getApplication().addDataModelFactory(factory);
        }
        return factory;
    }

    @Deprecated
    public HashedDataModelFactory getHashedDataModelFactory() {
        return getDataModelFactory();
    }

    public SemanticNameDataViewFactory getDataViewFactory() {
        // Same before-and-after-install lookup as getDataModelFactory, for the semantic name view
        // factory.
        if (getApplication() == null) {
            if (dataViewFactory == null) {
                dataViewFactory = new SemanticNameDataViewFactory();
            }
            return dataViewFactory;
        }
        SemanticNameDataViewFactory factory = (SemanticNameDataViewFactory) getApplication().getDataViewFactory(SemanticNameDataViewFactory.class);
        if (factory == null) {
            factory = new SemanticNameDataViewFactory();
            getApplication().addDataViewFactory(factory);
        }
        return factory;
    }

    public MappedDataViewFactory getMappedDataViewFactory() {
        // Same before-and-after-install lookup as getDataModelFactory, for the model-to-view class
        // mappings.
        if (getApplication() == null) {
            if (mappedDataViewFactory == null) {
                mappedDataViewFactory = new MappedDataViewFactory();
            }
            return mappedDataViewFactory;
        }
        MappedDataViewFactory mappedFactory = (MappedDataViewFactory) getApplication().getDataViewFactory(MappedDataViewFactory.class);
        if (mappedFactory == null) {
            mappedFactory = new MappedDataViewFactory();
            getApplication().addDataViewFactory(mappedFactory);
        }
        return mappedFactory;
    }

    /**
     * Shows, hides, creates or closes the named dockable in the front window, depending on whether
     * its frame exists, whether it is hidden, and the configuration's settings.
     */
    public void toggleDockable(String frameName) {
        DockableConfiguration configuration = getDockableConfigurationByName(frameName);
        if (configuration != null) {
            DockableFrame dockableFrame = getDockableFrame(frameName);
            // With no frame yet, the data is originated the same way customizeWindow does it, with
            // the name set as pending so attachDataModel can claim the model.
            if (dockableFrame == null) {
                try {
                    Object criteria = configuration.getCriteria() != null ? configuration.getCriteria() : frameName;
                    if (configuration.getOriginationMode() == FrameConfiguration.NEW_DATA_ORIGINATION_MODE) {
                        this.frameName = frameName;
                        getApplication().newData(criteria);
                    } else if (configuration.getOriginationMode() == FrameConfiguration.OPEN_DATA_ORIGINATION_MODE) {
                        this.frameName = frameName;
                        getApplication().openData(criteria);
                    } else {
                        this.frameName = frameName;
                        // In the remaining origination modes no data is made; a view of whatever
                        // model has focus is opened instead.
                        DataModel dataModel = getApplication().getFocusedModel();
                        try {
                            getApplication().getApplicationUIManager().openDataView(dataModel);
                        } catch (ApplicationVetoException e) {
                            DesktopApplication.logError("Error toggling Dockable.", e);
                        }
                    }
                } catch (DataModelException e) {
                    DesktopApplication.logError("Error originating Dockable DataModel: " + frameName, e);
                }
            } else {
                try {
                    // An existing frame is shown when hidden. When visible, it is closed when
                    // closeDataOnCloseFrame is set: an auxiliary view closes alone, otherwise its
                    // whole data model is closed. Without that setting it is only hidden.
                    if (dockableFrame.isHidden()) {
                        getDockingManager().showFrame(frameName);
                    } else if (configuration.isCloseDataOnCloseFrame()) {
                        DataView dataView = getDataView(dockableFrame);
                        if (getApplication().getApplicationUIManager().getWindowsUI().isAuxiliary(dataView)) {
                            getApplication().getApplicationUIManager().closeDataView(dataView);
                        } else {
                            DataModel dataModel = getDataModel(dockableFrame);
                            getApplication().closeData(dataModel);
                        }
                    } else {
                        getDockingManager().hideFrame(frameName);
                    }
                } catch (DataModelException e) {
                    DesktopApplication.logError("Error closing Dockable DataModel: " + frameName, e);
                }
            }
            return;
        }
        // Names without a configuration are reported on standard error and ignored.
        System.err.println("\"" + frameName + "\" is not mapped in the DockingApplicationFeature.");
    }

    /**
     * Linear search returning the first configuration with an equal frame name, or null; a null
     * argument matches nothing because stored names are checked non-null on add.
     */
    public DockableConfiguration getDockableConfigurationByName(String frameName) {
        for (DockableConfiguration configuration : dockableConfigurations) {
            if (configuration.getFrameName().equals(frameName)) {
                return configuration;
            }
        }
        return null;
    }

    public DockableConfiguration getDockableConfigurationByCriteria(Object criteria) {
        // A null criteria returns null at once, and configurations without criteria are skipped,
        // so only explicit criteria ever match.
        if (criteria != null) {
            for (DockableConfiguration configuration : dockableConfigurations) {
                if (configuration.getCriteria() == null) {
                    continue;
                }
                if (criteria.equals(configuration.getCriteria())) {
                    return configuration;
                }
            }
        }
        return null;
    }

    public DockableFrame getDockableFrame(String frameName) {
        // Only the front window is searched; null when no window is open.
        Container frontWindow = getApplication().getApplicationUIManager().getWindowsUI().getFrontWindow();
        if (frontWindow == null) {
            return null;
        }
        return ((DockableHolder) frontWindow).getDockingManager().getFrame(frameName);
    }

    public DataModel getDataModel(String frameName) {
        // Goes from frame name to frame to view to model, returning null when any step finds
        // nothing.
        DockableFrame dockableFrame = getDockableFrame(frameName);
        if (dockableFrame != null) {
            return getDataModel(dockableFrame);
        }
        return null;
    }

    public DockableFrame getDockableFrame(DataModel dataModel) {
        // Returns null when the model has no view or when that view has no recorded frame.
        DataView dataView = getApplication().getDataView(dataModel);
        if (dataView != null) {
            return getDockableFrame(dataView);
        }
        return null;
    }

    /**
     * Linear scan of every key in the application's action map for a ToggleFrameAction whose Name
     * equals name; name must be non-null.
     */
    public ToggleFrameAction getToggleAction(String name) {
        ActionMap actionMap = getApplication().getActionMap();
        Object[] keys = actionMap.allKeys();
        for (int i = 0, n = keys.length; i < n; ++i) {
            Action action = actionMap.get(keys[i]);
            if (action instanceof ToggleFrameAction && name.equals(action.getValue("Name"))) {
                return (ToggleFrameAction) action;
            }
        }
        return null;
    }

    public DataModel getDataModel(DockableFrame frame) {
        // Goes from frame to view to model, returning null when no view is found.
        DataView dataView = getDataView(frame);
        if (dataView != null) {
            return getApplication().getDataModel(dataView);
        }
        return null;
    }

    public DataView getDataView(DockableFrame frame) {
        DataView dataView;
        if (dataViewFrames == null) {
            dataView = (DataView) JDAFUtils.findComponentByClass(frame.getTopLevelAncestor(), DataView.class);
            return dataView;
        }
        // Frames are compared by identity against each recorded entry.
        for (DataView view : dataViewFrames.keySet()) {
            DockableFrame value = dataViewFrames.get(view);
            if (frame == value) {
                return view;
            }
        }
        // For an unrecorded frame, the first DataView component found in the frame's whole
        // top-level window is returned, or null when there is none.
        dataView = (DataView) JDAFUtils.findComponentByClass(frame.getTopLevelAncestor(), DataView.class);
        return dataView;
    }

    public DockableFrame getDockableFrame(DataView view) {
        // Only frames recorded by openDataView are found.
        return dataViewFrames.get(view);
    }

    public DockingManager getDockingManager(DataView view) {
        // The docking manager comes from the view component's top-level window, so the view must
        // be displayed in a DockableHolder; a view with no component gives null.
        if (view.getViewComponent() == null) {
            return null;
        }
        return ((DockableHolder) ((JComponent) view.getViewComponent()).getTopLevelAncestor()).getDockingManager();
    }

    public DockingManager getDockingManager() {
        // Null when no window is open.
        Container frontWindow = getApplication().getApplicationUIManager().getWindowsUI().getFrontWindow();
        if (frontWindow == null) {
            return null;
        }
        return ((DockableHolder) frontWindow).getDockingManager();
    }

    public LayoutPersistence getLayoutPersistence() {
        // Null when no window is open; otherwise the front window's persistence object as held by
        // the UI manager.
        Container frontWindow = getApplication().getApplicationUIManager().getWindowsUI().getFrontWindow();
        if (frontWindow == null) {
            return null;
        }
        return (LayoutPersistence) getApplication().getApplicationUIManager().getLayoutPersistence(frontWindow);
    }

    public void addDockableCustomizer(DockableFrameCustomizer customizer) {
        // A customizer already in the list is not added twice.
        boolean contains = dockableFrameCustomizers.contains(customizer);
        if (!contains) {
            dockableFrameCustomizers.add(customizer);
        }
    }

    public void removeDockableCustomizer(DockableFrameCustomizer customizer) {
        dockableFrameCustomizers.remove(customizer);
    }

    public DockableFrameCustomizer[] getDockableFrameCustomizers() {
        // The copy lets createDockableFrame iterate without holding the list.
        return dockableFrameCustomizers.toArray(new DockableFrameCustomizer[dockableFrameCustomizers.size()]);
    }

    public DockingManagerCustomizer[] getDockingManagerCustomizers() {
        return dockingManagerCustomizers.toArray(new DockingManagerCustomizer[dockingManagerCustomizers.size()]);
    }

    public void addDockingManagerCustomizer(DockingManagerCustomizer customizer) {
        boolean contains = dockingManagerCustomizers.contains(customizer);
        if (!contains) {
            dockingManagerCustomizers.add(customizer);
        }
    }

    public void removeDockingManagerCustomizer(DockingManagerCustomizer customizer) {
        dockingManagerCustomizers.remove(customizer);
    }

    /**
     * Builds, configures and docks a frame keyed by key for the view. It returns null when the
     * docking manager already has a frame with that key, which tells openDataView not to record
     * it. A configuration with this frame name must exist, since its init state, side and index
     * are read without a null check. Frame customizers run before addFrame, so they see the frame
     * before it is docked; the frame is sized from the view's preferred size after docking.
     */
    protected DockableFrame createDockableFrame(DockableHolder window, DataView view, String key) {
        DockableFrame dockableFrame = window.getDockingManager().getFrame(key);
        if (dockableFrame != null) {
            return null;
        }
        // The frame class can be replaced through the "jdaf.dockableframe" system property.
        dockableFrame = (DockableFrame) JDAFUtils.systemPropertyInstance("jdaf.dockableframe", "com.jidesoft.docking.DockableFrame");
        dockableFrame.setKey(key);
        DockableConfiguration configuration = getDockableConfigurationByName(key);
        dockableFrame.setInitMode(configuration.getInitState());
        dockableFrame.setInitSide(configuration.getInitSide());
        dockableFrame.setInitIndex(configuration.getInitIndex());
        Component viewComponent = (Component) view.getViewComponent();
        if (viewComponent != null) {
            // The view is wrapped in a DataViewLayeredPane that fills the content pane.
            dockableFrame.getContentPane().setLayout(new BorderLayout());
            dockableFrame.getContentPane().add(new DataViewLayeredPane(view));
        }
        dockableFrame.addDockableFrameListener(new DockableFrameVisibilityListener(this, view));

        for (DockableFrameCustomizer dockableFrameCustomizer : getDockableFrameCustomizers()) {
            if (dockableFrameCustomizer != null) {
                dockableFrameCustomizer.customizeDockable(this, window.getDockingManager(), dockableFrame, view);
            }
        }
        if (configuration.isCloseDataOnCloseFrame()) {
            // Closing the frame then also closes the view or its data, matching what
            // toggleDockable does for such configurations.
            dockableFrame.setCloseAction(new DockableFrameCloseAction(this, view));
        }
        window.getDockingManager().addFrame(dockableFrame);
        if (viewComponent != null) {
            if (viewComponent.getPreferredSize() != null) {
                dockableFrame.setSize(viewComponent.getPreferredSize());
            }
        }
        return dockableFrame;
    }

    /**
     * Nothing is built when a frame with the model's semantic name already exists. Otherwise the
     * first configuration whose frame name equals the semantic name, with either side allowed to
     * be null, and whose view class is exactly the view's class supplies the frame; subclasses and
     * configurations without a view class never match.
     */
    public void openDataView(Container window, DataView dataView, DataModel dataModel) {
        if (window instanceof DockableHolder) {
            DockableHolder docker = (DockableHolder) window;
            if (docker.getDockingManager().getFrame(dataModel.getSemanticName()) == null) {
                Iterator iter = dockableConfigurations.iterator();
                while (iter.hasNext()) {
                    DockableConfiguration configuration = (DockableConfiguration) iter.next();
                    if (JideSwingUtilities.equals(dataModel.getSemanticName(), configuration.getFrameName())
                            && dataView.getClass() == configuration.getDataViewClass()) {
                        DockableFrame dockableFrame = createDockableFrame(docker, dataView, dataModel.getSemanticName());
                        if (dockableFrame == null) {
                            break;
                        }
                        dataViewFrames.put(dataView, dockableFrame);
                        break;
                    }
                }
            }
        }
        // The matching toggle action is marked selected even if no new frame was made, so its
        // state follows the open view, unless a loaded layout keeps the view's frame hidden.
        Action action = getToggleAction(dataModel.getSemanticName());
        if (action == null) {
            return;
        }
        DockableFrame frame = getDockableFrame(dataView);
        action.putValue(Action.SELECTED_KEY, frame == null || !frame.isHidden());
    }

    public void closeDataView(Container window, DataView dataView) {
        // Windows that are not DockableHolders are left alone.
        if (!(window instanceof DockableHolder)) {
            return;
        }
        DockableHolder docker = (DockableHolder) window;
        DataModel dataModel = ApplicationWindowsUI.getApplicationFromWindow(window).getDataModel(dataView);
        if (dataModel != null) {
            if (docker.getDockingManager() == null) {
                return;
            }
            // The frame is found under the model's semantic name, which attachDataModel set to the
            // frame name.
            DockableFrame frame = docker.getDockingManager().getFrame(dataModel.getSemanticName());
            if (frame != null) {
                ApplicationWindowsUI windowsUI = getApplication().getApplicationUIManager().getWindowsUI();
                // Outside a close-all, the frame is removed under both the semantic name and the
                // frame's own key. During a close-all only the view's map entry is dropped and the
                // frame stays docked.
                if (!windowsUI.isClosingAllViews()) {
                    docker.getDockingManager().removeFrame(dataModel.getSemanticName());
                    docker.getDockingManager().removeFrame(frame.getKey());
                } else {
                    dataViewFrames.remove(dataView);
                }
            }
            // The toggle action is deselected only once the model itself is closed, so closing one
            // of several views leaves it selected.
            if (dataModel.isClosed()) {
                Action action = getToggleAction(dataModel.getSemanticName());
                if (action == null) {
                    return;
                }
                action.putValue(Action.SELECTED_KEY, Boolean.FALSE);
            }
        }
    }

    public boolean isUseNewWindow(ApplicationWindowsUI windowsUI) {
        // Always false, so dockable views open in the existing window rather than a new one.
        return false;
    }

    /**
     * Checked only in applicationOpening, together with whether any docking manager customizer is
     * registered.
     */
    public boolean isCustomizerDisableLayoutPersistence() {
        return disableLayoutPersistence;
    }

    public void setCustomizerDisableLayoutPersistence(boolean disableLayoutPersistence) {
        this.disableLayoutPersistence = disableLayoutPersistence;
    }
}

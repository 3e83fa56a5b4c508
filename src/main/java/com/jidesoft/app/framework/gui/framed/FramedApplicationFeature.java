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
import com.jidesoft.app.framework.ProgressEvent;
import com.jidesoft.app.framework.SemanticNameDataViewFactory;
import com.jidesoft.app.framework.activity.GUIActivity;
import com.jidesoft.app.framework.gui.ApplicationFeature;
import com.jidesoft.app.framework.gui.ApplicationWindowsUI;
import com.jidesoft.app.framework.gui.DataViewHandler;
import com.jidesoft.app.framework.gui.DataViewLayeredPane;
import com.jidesoft.app.framework.gui.FeatureException;
import com.jidesoft.app.framework.gui.GUIApplication;
import com.jidesoft.app.framework.gui.SplitApplicationUI;
import com.jidesoft.swing.JideTabbedPane;

import java.awt.Component;
import java.awt.Container;
import java.awt.event.ActionEvent;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.ActionMap;
import javax.swing.JTabbedPane;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
 * This class implements an ApplicationFeature that uses a SPLIT_APPLICATION_STYLE UI and displays and
 * <b>configures</b> Framed views.  A Framed view is just a DataView that is wrapped by a JTabbedPane
 * installed on a side of the SplitApplicationUI.  If multiple Framed views are mapped to the same side, they
 * appear as unique tabs in the same JTabbedPane.
 * <p/>
 * Frames are configured by adding mappings using the addFrameMapping(frameName, initSide, dataModelClass) methods.
 *
 * @see SplitApplicationUI
 */
public class FramedApplicationFeature extends ApplicationFeature implements DataViewHandler {
    /**
     * Maps each DataView to its tab component, so closeDataView can find the tab.
     */
    private Map<DataView, Component> viewComponents;
    private int splitMode;

    private HashedDataModelFactory dataModelFactory;
    private SemanticNameDataViewFactory dataViewFactory;
    private List<FrameConfiguration> frameConfigurations; // the ordered storage of all installable frames.
    private List<TabbedPaneCustomizer> tabbedPaneCustomizers; // a list of user-defined customizations for the contained TabbedPanes.
    /**
     * Frame name handed from the originating call to attachDataModel. It is non-null only during
     * that hand-off.
     */
    private String currentFrameName;


    /**
     * Creates a FramedApplicationFeature with the default split mode.
     */
    public FramedApplicationFeature() {
        this(1);
    }


    /**
     * Creates a FramedApplicationFeature with the specified split mode.
     */
    public FramedApplicationFeature(int splitMode) {
        this.splitMode = splitMode;
        // The wrappers synchronize individual calls.
        this.frameConfigurations = Collections.synchronizedList(new ArrayList<FrameConfiguration>());
        this.viewComponents = Collections.synchronizedMap(new HashMap<DataView, Component>());
        this.tabbedPaneCustomizers = Collections.synchronizedList(new ArrayList<TabbedPaneCustomizer>());
    }


    /**
     * The convenience method simply casts and returns the installed FramedApplicationFeature, if any.  If null, then
     * it is not installed.
     *
     * @param application The GUIApplication this reciever works for.
     * @return The installed FramedApplicationFeature, if any.
     */
    public static FramedApplicationFeature getFeature(GUIApplication application) {
        // Returns null when the feature is not installed.
        return (FramedApplicationFeature) application.getApplicationFeature(FramedApplicationFeature.class);
    }


    ///////////// -- ApplicationFeature Interface -- /////////////


    public void install(GUIApplication application) throws FeatureException {
        if (!application.isApplicationStyle(GUIApplication.SPLIT_APPLICATION_STYLE)) {
            throw new FeatureException("FramedApplicationFeature requires SPLIT_APPLICATION_STYLE to operate.");
        }
        // A preferred window size already set by the developer is left untouched.
        ApplicationWindowsUI windowsUI = application.getApplicationUIManager().getWindowsUI();

        // If we haven't set the preferred window size, go for the maximized size.
        if (windowsUI.getPreferredWindowSize() == null) {
            windowsUI.setPreferredWindowSize(windowsUI.getPreferredMaximumWindowSize());
        }

        // A DataModelFactory created before install is handed over to the application.
        if (dataModelFactory != null) {
            // Cleared so later getDataModelFactory calls go to the application's factory instead
            // of this field.
            application.addDataModelFactory(dataModelFactory);
            dataModelFactory = null;
        }

        // Here, if the DataViewFactory exists on the object before install, then load up the mappings.
        if (dataViewFactory == null) {
            return;
        }
        application.addDataViewFactory(dataViewFactory);
        dataViewFactory = null;
    }


    public void uninstall(GUIApplication application) throws FeatureException {
        // noop
    }


    public void applicationOpened(ApplicationLifecycleEvent event) {
        // Opens a first window only when the application does not create new data on run and no
        // window exists yet.
        if (!event.getApplication().isNewDataOnRun() && getApplication().getApplicationUIManager().getWindowsUI().getWindowCount() == 0) {
            ((GUIApplication) event.getApplication()).getApplicationUIManager().getWindowsUI().newWindow();
        }
    }


    public void customizeWindow(ApplicationWindowsUI windowsUI, Container windowComponent) {
        // Set the split mode.

        windowsUI.getSplitApplicationUI().setSplitMode(splitMode);

        // Uses the configured frames to "pre-open" the auto-installed DataModels.
        for (FrameConfiguration frameConfig : frameConfigurations) {
            if (!frameConfig.isAutoInstall()) {
                continue;
            }
            try {
                // Falls back to the frame name, the same key addFrameMapping uses for the
                // DataModel mapping, so the factory can resolve the model.
                Object criteria = (frameConfig.getCriteria() == null) ?
                        frameConfig.getFrameName() :
                        frameConfig.getCriteria();

                // Only the new and open data modes originate data here. Any other mode is skipped for
                // auto-install.
                switch (frameConfig.getOriginationMode()) {
                    case FrameConfiguration.NEW_DATA_ORIGINATION_MODE:
                        // Set before newData so that attachDataModel, reached through
                        // dataModelOpening or dataModelInitialized during the call, uses this
                        // frame name instead of looking one up.
                        currentFrameName = frameConfig.getFrameName();
                        getApplication().newData(criteria);
                        break;

                    case FrameConfiguration.OPEN_DATA_ORIGINATION_MODE:
                        currentFrameName = frameConfig.getFrameName();
                        getApplication().openData(criteria);
                        break;
                }
            } catch (DataModelException e) {
                // A failing frame is logged and the loop moves on to the next configuration.
                DesktopApplication.logError("Error installing frame: " + frameConfig.getFrameName(), e);
            }
        }
    }


    public void disposingWindow(ApplicationWindowsUI windowsUI, Container windowComponent) {
        // Clean up any installed TabbedPanes on every side of the SplitApplicationUI.
        getSplitUI().removeUserComponent(windowComponent, 8);
        getSplitUI().removeUserComponent(windowComponent, 4);
        getSplitUI().removeUserComponent(windowComponent, 1);
        getSplitUI().removeUserComponent(windowComponent, 2);
    }


    ///////////// -- Framed DataModel mappings and association with Swing... -- /////////////


    protected void attachDataModel(DataModel dataModel) { // this generic method is called when the data model is being added via "dataModelOpening" or "dataModelInitialized"
        // Only act if the DataModel being opened is secondary.
        if (dataModel.isPrimary()) {
            // Primary models are never framed.
            return;
        }

        try {
            // If no frame name was set by newData or openData from this feature, look up the frame
            // configuration for the DataModel.
            if (currentFrameName == null) {
                // Checks for mapping by Criteria: typically a URL, sometimes a script.
                FrameConfiguration frameConfig = getFramedConfigurationByCriteria(dataModel.getCriteria());
                if (frameConfig != null) {
                    currentFrameName = frameConfig.getFrameName();
                } else if (dataModel.getCriteria() != null) {
                    // check for mapping based on the frame name: the criteria.toString() yields the semanticName.
                    frameConfig = getFramedConfigurationByName(dataModel.getCriteria().toString());
                    if (frameConfig == null) {
                        return;
                    }
                    currentFrameName = frameConfig.getFrameName();
                }
            }

            if (currentFrameName != null) {
                // If the developer didn't give a name, then we at least default to "Frame".
                if (dataModel.getName().equals(AbstractDataModel.getDefaultName())) {
                    dataModel.setName("Frame");
                }

                // The semantic name ties the model to its frame.
                dataModel.setSemanticName(currentFrameName);

                // An existing handler for this model class takes precedence. In that case this
                // feature's openDataView is not used for it.
                if (getApplication().getApplicationUIManager().getDataViewHandler(dataModel.getClass()) == null) { // only registers this feature if no view handler exists for the class of this model.
                    getApplication().getApplicationUIManager().addDataViewHandler(dataModel.getClass(), this);
                }

                // Keeps the tab title and the view mapping in step with semantic name changes.
                dataModel.addPropertyChangeListener(new PropertyChangeListener() {
                    public void propertyChange(PropertyChangeEvent e) {
                        if (e.getPropertyName().equals("SemanticName") &&
                                getApplication().getDataView((DataModel) e.getSource()) != null) { // just test for ownership...
                            FrameConfiguration frameConfig = getFramedConfigurationByName(((DataModel) e.getSource()).getSemanticName());
                            // Moves the tabbed view to keep up with the new semantic name for the DataView/DataModel.
                            Container frameWindow = getSplitUI().getApplicationUIManager().getWindowsUI().getFrontWindow();
                            if (frameConfig != null) {
                                JideTabbedPane frameTabs = (JideTabbedPane) ((frameWindow == null) ? null : getTabbedPane(frameWindow, frameConfig.getInitSide()));
                                if (!(frameTabs instanceof JideTabbedPane)) {
                                    return;
                                }
                                // The tab was titled with the old semantic name in
                                // installSplitComponent, so the old value locates it.
                                int i = frameTabs.indexOfTab((String) e.getOldValue());
                                frameTabs.setTitleAt(i, (String) e.getNewValue());

                                // Re-keys the view mapping so the new semantic name resolves to
                                // the same DataView class.
                                Class dataViewClass = getDataViewFactory().getDataViewMapping((String) e.getOldValue());
                                getDataViewFactory().removeDataViewMapping((String) e.getOldValue());
                                getDataViewFactory().addDataViewMapping((String) e.getNewValue(), dataViewClass);
                            }
                        }
                    }
                });
            }
        } finally {
            // Always cleared, even after the early return or an exception. currentFrameName only
            // hands a name from newData, openData or toggleFrame to the attach that call triggers.
            // A stale value would tag the next unrelated secondary model with the wrong frame.
            currentFrameName = null;
        }
    }


    public void dataModelOpening(DataModelEvent e) throws ApplicationVetoException {
        attachDataModel(e.getDataModel());
    }


    public void dataModelInitialized(DataModelEvent e) {
        attachDataModel(e.getDataModel());
    }


    /**
     * This method saves any dirty DataModel registered as a framed view when it is closed.
     *
     * @param e the closing event
     */
    public void dataModelClosing(DataModelEvent e) throws ApplicationVetoException {
        // Only models whose semantic name is a mapped frame are saved. A failed save is logged,
        // and the close is not vetoed.
        if (getFramedConfigurationByName(e.getDataModel().getSemanticName()) != null
                && e.getDataModel().isDirty()) {
            try {
                getApplication().saveData(e.getDataModel());
            } catch (DataModelException e1) {
                DesktopApplication.logError("Error saving secondary DataModel. " + e.getDataModel().getSemanticName(), e1);
            }
        }
    }


    /**
     * Maps frameName to the side of the application splitter that displays this frame.
     *
     * @param frameName    The name of the frame configuration unique to this feature.
     * @param initSide     the split side to install the frame on
     * @param dataModelClass the DataModel class frameName represents.
     */
    public void addFrameMapping(String frameName, int initSide, Class<? extends DataModel> dataModelClass) {
        // Each overload fills a FrameConfiguration and delegates, so validation and factory
        // mapping happen in one place.
        FrameConfiguration frameConfig = new FrameConfiguration();
        frameConfig.setFrameName(frameName);
        frameConfig.setInitSide(initSide);
        frameConfig.setDataModelClass(dataModelClass);

        addFrameMapping(frameConfig);
    }


    public void addFrameMapping(String frameName, int initSide, Class<? extends DataModel> dataModelClass, Object criteria) {
        FrameConfiguration frameConfig = new FrameConfiguration();
        frameConfig.setFrameName(frameName);
        frameConfig.setInitSide(initSide);
        frameConfig.setDataModelClass(dataModelClass);
        frameConfig.setCriteria(criteria);

        addFrameMapping(frameConfig);
    }


    /**
     * Maps frameName to the side of the application splitter that displays this frame.
     *
     * @param frameName    The name of the frame configuration unique to this feature.
     * @param initSide     the split side to install the frame on
     * @param dataModelClass  The DataModel class frameName represents.
     * @param dataViewClass   The DataView class frameName represents.
     */
    public void addFrameMapping(String frameName, int initSide, Class<? extends DataModel> dataModelClass,
                                Class<? extends DataView> dataViewClass) {
        FrameConfiguration frameConfig = new FrameConfiguration();
        frameConfig.setFrameName(frameName);
        frameConfig.setInitSide(initSide);
        frameConfig.setDataModelClass(dataModelClass);
        frameConfig.setDataViewClass(dataViewClass);

        addFrameMapping(frameConfig);
    }


    public void addFrameMapping(String frameName, int initSide, Class<? extends DataModel> dataModelClass,
                                Class<? extends DataView> dataViewClass, Object criteria) {
        FrameConfiguration frameConfig = new FrameConfiguration();
        frameConfig.setFrameName(frameName);
        frameConfig.setInitSide(initSide);
        frameConfig.setDataModelClass(dataModelClass);
        frameConfig.setDataViewClass(dataViewClass);
        frameConfig.setCriteria(criteria);

        addFrameMapping(frameConfig);
    }


    /**
     * Maps frameName to the side of the application splitter that displays this frame.
     *
     * @param frameName         The name of the frame configuration unique to this feature.
     * @param initSide          the split side to install the frame on
     * @param dataModelClass       The DataModel class frameName represents.
     * @param dataModelProperties  A Map of correctly named properties according the DataModel's BeanPropertyDescriptors that will be set upon instantiation.
     */
    public void addFrameMapping(String frameName, int initSide, Class<? extends DataModel> dataModelClass,
                                Map<String, Object> dataModelProperties) {
        FrameConfiguration frameConfig = new FrameConfiguration();
        frameConfig.setFrameName(frameName);
        frameConfig.setInitSide(initSide);
        frameConfig.setDataModelClass(dataModelClass);
        frameConfig.setDataModelProperties(dataModelProperties);

        addFrameMapping(frameConfig);
    }


    /**
     * Maps frameName to the side of the application splitter that displays this frame.
     *
     * @param frameName         The name of the frame configuration unique to this feature.
     * @param initSide          the split side to install the frame on
     * @param dataModelClass       The DataModel class frameName represents.
     * @param dataModelProperties  A Map of correctly named properties according the DataModel's BeanPropertyDescriptors that will be set upon instantiation.
     * @param criteria            A secondary selector for instantiating this DataModel.
     */
    public void addFrameMapping(String frameName, int initSide, Class<? extends DataModel> dataModelClass,
                                Map<String, Object> dataModelProperties, Object criteria) {
        FrameConfiguration frameConfig = new FrameConfiguration();
        frameConfig.setFrameName(frameName);
        frameConfig.setInitSide(initSide);
        frameConfig.setDataModelClass(dataModelClass);
        frameConfig.setDataModelProperties(dataModelProperties);

        frameConfig.setCriteria(criteria);

        addFrameMapping(frameConfig);
    }


    /**
     * Maps frameName to the side of the application splitter that displays this frame.
     *
     * @param frameName         The name of the frame configuration unique to this feature.
     * @param initSide          the split side to install the frame on
     * @param dataModelClass       The DataModel class frameName represents.
     * @param dataModelProperties  A Map of correctly named properties according the DataModel's BeanPropertyDescriptors that will be set upon instantiation.
     * @param dataViewClass       The DataView class frameName represents.
     */
    public void addFrameMapping(String frameName, int initSide, Class<? extends DataModel> dataModelClass,
                                Map<String, Object> dataModelProperties, Class<? extends DataView> dataViewClass) {
        FrameConfiguration frameConfig = new FrameConfiguration();
        frameConfig.setFrameName(frameName);
        frameConfig.setInitSide(initSide);
        frameConfig.setDataModelClass(dataModelClass);
        frameConfig.setDataModelProperties(dataModelProperties);
        frameConfig.setDataViewClass(dataViewClass);

        addFrameMapping(frameConfig);
    }


    /**
     * Maps frameName to the side of the application splitter that displays this frame.
     *
     * @param frameName         The name of the frame configuration unique to this feature.
     * @param initSide          the split side to install the frame on
     * @param dataModelClass       The DataModel class frameName represents.
     * @param dataModelProperties  A Map of correctly named properties according the DataModel's BeanPropertyDescriptors that will be set upon instantiation.
     * @param dataViewClass       The DataView class frameName represents.
     * @param criteria            A secondary selector for instantiating this DataModel.
     */
    public void addFrameMapping(String frameName, int initSide, Class<? extends DataModel> dataModelClass,
                                Map<String, Object> dataModelProperties, Class<? extends DataView> dataViewClass, Object criteria) {
        FrameConfiguration frameConfig = new FrameConfiguration();
        frameConfig.setFrameName(frameName);
        frameConfig.setInitSide(initSide);
        frameConfig.setDataModelClass(dataModelClass);
        frameConfig.setDataModelProperties(dataModelProperties);
        frameConfig.setDataViewClass(dataViewClass);
        frameConfig.setCriteria(criteria);

        addFrameMapping(frameConfig);
    }

    /**
     * Maps frameName to the side of the application splitter that displays this frame.
     *
     * @param originationMode   Whether the DataModel is opened (0) or created (1) when the frame is installed.
     * @param frameName         The name of the frame configuration unique to this feature.
     * @param initSide          the split side to install the frame on
     * @param dataModelClass       The DataModel class frameName represents.
     * @param dataViewClass       The DataView class frameName represents.
     * @param criteria            A secondary selector for instantiating this DataModel.
     */
    public void addFrameMapping(int originationMode, String frameName, int initSide, Class<? extends DataModel> dataModelClass,
                                Class<? extends DataView> dataViewClass, Object criteria) {
        FrameConfiguration frameConfig = new FrameConfiguration();
        frameConfig.setOriginationMode(originationMode);
        frameConfig.setFrameName(frameName);
        frameConfig.setInitSide(initSide);
        frameConfig.setDataModelClass(dataModelClass);
        frameConfig.setDataViewClass(dataViewClass);
        frameConfig.setCriteria(criteria);

        addFrameMapping(frameConfig);
    }


    /**
     * Maps frameName to the side of the application splitter that displays this frame.
     *
     * @param frameName      The name of the frame configuration unique to this feature.
     * @param reserved       not used
     * @param initSide       the split side to install the frame on
     * @param exclude        not used
     */
    public void addFrameMapping(String frameName, int reserved, int initSide, int exclude) {
        // reserved and exclude are ignored. With no DataModel class only the configuration is
        // stored.
        FrameConfiguration frameConfig = new FrameConfiguration();
        frameConfig.setFrameName(frameName);
        frameConfig.setInitSide(initSide);
        addFrameMapping(frameConfig);
    }


    /**
     * Maps frameName to the side of the application splitter that displays this frame.
     *
     * @param frameName      The name of the frame configuration unique to this feature.
     * @param reserved       not used
     * @param initSide       the split side to install the frame on
     * @param exclude        not used
     * @param frameComponentName The criteria of the frame.
     */
    public void addFrameMapping(String frameName, int reserved, int initSide, int exclude, Object frameComponentName) {
        FrameConfiguration frameConfig = new FrameConfiguration();
        frameConfig.setFrameName(frameName);
        frameConfig.setInitSide(initSide);
        frameConfig.setCriteria(frameComponentName);
        addFrameMapping(frameConfig);
    }


    public void addFrameMapping(FrameConfiguration frameConfig) {
        if (frameConfig.getFrameName() == null) {
            throw new IllegalArgumentException("frameName must not be null.");
        }

        // Frame names are unique per feature, and a duplicate throws. Both checks run before any
        // factory mapping is added, so a rejected configuration changes nothing.
        FrameConfiguration exists = getFramedConfigurationByName(frameConfig.getFrameName());
        if (exists != null) {
            throw new IllegalStateException("A Split mapping with the frameName \"" + frameConfig.getFrameName() + "\" already exists.");
        }

        // Without a DataModel class there are no factory mappings to add.
        if (frameConfig.getDataModelClass() == null) {
            // A configuration without a DataModel class is stored, but it adds no factory
            // mappings.
            frameConfigurations.add(frameConfig);
            return;
        }

        // The DataModel is mapped by its criteria, or by the frameName if no criteria is given.
        Object criteria = (frameConfig.getCriteria() == null) ?
                frameConfig.getFrameName() :
                frameConfig.getCriteria();

        // Here we actually establish our frame mappings, one for the
        // criteria => DataModelClass mapping, and one for the frameName => DataViewClass mapping.
        if (frameConfig.getDataModelProperties() == null) {
            getDataModelFactory().addDataModelMapping(criteria, frameConfig.getDataModelClass());
        } else {
            getDataModelFactory().addDataModelMapping(criteria, frameConfig.getDataModelClass(), frameConfig.getDataModelProperties());
        }

        if (frameConfig.getDataViewClass() != null) {
            getDataViewFactory().addDataViewMapping(frameConfig.getFrameName(), frameConfig.getDataViewClass());
        }

        // Added last, so a factory call that throws leaves no configuration behind.
        frameConfigurations.add(frameConfig);
    }


    /**
     * Removes a Split mapping for frameName.  The frame presentation component will not be closed or saved upon this operation.
     *
     * @param frameName The name of the frame configuration to remove.
     */
    public void removeFrameMapping(String frameName) {
        // Both factory lookups here use frameName as the key. The view mapping is removed only
        // when a DataModel mapping was found under that name.
        Class dataModelClass = getDataModelFactory().getDataModelMapping(frameName);

        getDataModelFactory().removeDataModelMapping(frameName);
        if (dataModelClass != null) {
            getDataViewFactory().removeDataViewMapping(frameName);
        }

        FrameConfiguration config = getFramedConfigurationByName(frameName);
        // A name with no configuration leaves the list unchanged.
        frameConfigurations.remove(config);
    }


    /**
     * Removes a Split mapping for frameName.  The frame presentation component will not be closed or saved upon this operation.
     *
     * @param frameName The name of the frame configuration to remove.
     */
    public void removeDockableMapping(String frameName) {
        // Same as removeFrameMapping.
        removeFrameMapping(frameName);
    }


    /**
     * Returns the HashedDataModelFactory responsible for 'opening' the framed data.  The returned factory
     * is either installed by the user or created (if one is not already installed).
     *
     * @return The application's HashedDataModelFactory.
     */
    public HashedDataModelFactory getDataModelFactory() {
        // Before install there is no application, so a local factory collects mappings and
        // install() hands it over. Afterwards the application's factory of this class is used, and
        // one is created and registered if missing.
        HashedDataModelFactory dataModelFactory;

        if (getApplication() == null) {
            if (this.dataModelFactory == null) {
                this.dataModelFactory = new HashedDataModelFactory();
            }
            dataModelFactory = this.dataModelFactory;
        } else {
            dataModelFactory = (HashedDataModelFactory) getApplication().getDataModelFactory(HashedDataModelFactory.class);
            if (dataModelFactory == null) {
                dataModelFactory = new HashedDataModelFactory();
                getApplication().addDataModelFactory(dataModelFactory);
            }
        }
        return dataModelFactory;
    }


    /**
     * Returns the DataViewFactory responsible for mapping frame names to DataView classes.
     */
    public SemanticNameDataViewFactory getDataViewFactory() {
        // Same hand-over scheme as getDataModelFactory, for the view factory.
        SemanticNameDataViewFactory dataViewFactory;

        if (getApplication() == null) {
            if (this.dataViewFactory == null) {
                this.dataViewFactory = new SemanticNameDataViewFactory();
            }
            dataViewFactory = this.dataViewFactory;
        } else {
            dataViewFactory = (SemanticNameDataViewFactory) getApplication().getDataViewFactory(SemanticNameDataViewFactory.class);
            if (dataViewFactory == null) {
                dataViewFactory = new SemanticNameDataViewFactory();
                getApplication().addDataViewFactory(dataViewFactory);
            }
        }
        return dataViewFactory;
    }


    /**
     * Toggles the visibility of frameName (A name associated with the frame using applicationFeature.addFrameMapping(frameName...)).
     *
     * @param frameName The frame name to toggle the visibility of.
     */
    public void toggleFrame(String frameName) {
        FrameConfiguration frameConfig = getFramedConfigurationByName(frameName);
        if (frameConfig != null) {
            // "Installed" means an open secondary model among the focused models carries this
            // frame name as its semantic name.
            if (!isFrameInstalled(frameName)) { // toggles the frame and opens the DataModel, as per it's mapping.
                try {
                    // Falls back to the frame name, the key the DataModel mapping uses without criteria.
                    Object criteria = (frameConfig.getCriteria() == null) ?
                            frameConfig.getFrameName() :
                            frameConfig.getCriteria();
                    // Any mode but new and open data shows a view for the focused model.
                    if (frameConfig.getOriginationMode() == FrameConfiguration.NEW_DATA_ORIGINATION_MODE) {
                        currentFrameName = frameName;
                        getApplication().newData(criteria);
                        return;
                    } else if (frameConfig.getOriginationMode() == FrameConfiguration.OPEN_DATA_ORIGINATION_MODE) {
                        currentFrameName = frameName;
                        getApplication().openData(criteria);
                        return;
                    } else {
                        // No data is originated. A view is opened for the
                        // focused model, and attach still sees this frame name.
                        currentFrameName = frameName;
                        DataModel dataModel = getApplication().getFocusedModel();
                        try {
                            getApplication().getApplicationUIManager().openDataView(dataModel);
                        } catch (ApplicationVetoException e1) {
                            DesktopApplication.logError("Error toggling Framed view.", e1);
                        }
                        // Cleared in case no attach consumed the frame name.
                        currentFrameName = null;
                        return;
                    }
                } catch (DataModelException e) {
                    DesktopApplication.logError("Error originating Framed DataModel: " + frameName, e);
                    return;
                }
            }

            // The frame is installed, so close its DataModel.
            try {
                // The frame is open, so toggling closes its DataModel.
                DataModel dataModel = getDataModel(frameName);
                getApplication().closeData(dataModel);
                return;
            } catch (DataModelException e) {
                DesktopApplication.logError("Error closing Framed DataModel: " + frameName, e);
                return;
            }
        }
        // An unmapped name is only reported on standard error. Nothing is thrown.
        System.err.println("\"" + frameName + "\" is not mapped in the FramedApplicationFeature.");
    }


    /**
     * Returns the frame mapping for a given frameName configuration, or null if none exists.
     */
    protected FrameConfiguration getFramedConfigurationByName(String name) {
        for (FrameConfiguration config : frameConfigurations) {
            // Exact, case-sensitive match. addFrameMapping rejects null frame names, so a null
            // name returns null.
            if (config.getFrameName().equals(name)) {
                return config;
            }
        }
        return null;
    }


    /**
     * Returns the frame mapping with the given criteria, or null if none exists.
     */
    protected FrameConfiguration getFramedConfigurationByCriteria(Object criteria) {
        if (criteria != null) {
            for (FrameConfiguration config : frameConfigurations) {
                // Configurations without criteria never match. equals is called on the caller's
                // object.
                if (config.getCriteria() != null && criteria.equals(config.getCriteria())) {
                    return config;
                }
            }
        }
        return null;
    }


    /**
     * Finds and returns the ToggleFrameAction for the given frame name inside the ActionMap of the application.
     */
    public ToggleFrameAction getToggleAction(String frameName) {
        ActionMap actionMap = getApplication().getActionMap();
        Object[] keys = actionMap.allKeys();
        for (Object key : keys) {
            Action action = actionMap.get(key);
            if (action instanceof ToggleFrameAction) {
                // Matches on the action's NAME value, which must equal the frame name. The first
                // match wins, and null means no such action.
                if (frameName.equals(action.getValue(Action.NAME))) {
                    return (ToggleFrameAction) action;
                }
            }
        }
        return null;
    }


    /**
     * Finds and returns the open secondary DataModel whose semanticName is the frame name.
     *
     * @param frameName The frame to get the DataModel for.
     * @return the currently open DataModel of the frame, or null if it is not open.
     */
    public DataModel getDataModel(String frameName) {
        // Searches only the focused models and skips primary ones. A frame open in an unfocused
        // window is not found.
        DataModel dataModels[] = getApplication().getFocusedModels();
        for (DataModel dataModel : dataModels) {
            if (!dataModel.isPrimary() && dataModel.getSemanticName().equals(frameName)) {
                return dataModel;
            }
        }
        return null;
    }


    /**
     * Returns null when the frame is not open.
     */
    public DataView getDataView(String frameName) {
        DataModel dataModel = getDataModel(frameName);
        if (dataModel != null) {
            return getApplication().getDataView(dataModel);
        }
        return null;
    }


    /**
     * Adds a TabbedPaneCustomizer to the installation routine.
     */
    public void addTabbedPaneCustomizer(TabbedPaneCustomizer customizer) {
        // Equal customizers are added once. A null customizer can be added, which is why
        // getTabbedPaneCustomizers may hold nulls.
        if (!tabbedPaneCustomizers.contains(customizer)) {
            tabbedPaneCustomizers.add(customizer);
        }
    }


    /**
     * Removes a TabbedPaneCustomizer from the installation routine.
     */
    public void removeTabbedPaneCustomizer(TabbedPaneCustomizer customizer) {
        tabbedPaneCustomizers.remove(customizer);
    }


    /**
     * Returns an array of current TabbedPaneCustomizers.  Entries may be null.
     */
    public TabbedPaneCustomizer[] getTabbedPaneCustomizers() {
        // Returns a snapshot, so callers can iterate while customizers are added or removed.
        return tabbedPaneCustomizers.toArray(new TabbedPaneCustomizer[tabbedPaneCustomizers.size()]);
    }

    /**
     * Returns the associated SplitApplicationUI as a convenience.
     */
    public SplitApplicationUI getSplitUI() {
        return getApplication().getApplicationUIManager().getWindowsUI().getSplitApplicationUI();
    }


    //////////////// -- Actual UI-specific rules -- ////////////////

    private Container getTabbedPane(Container frame, int initSide) {
        // One tabbed pane per window and side, created on first use and stored as the split UI's
        // user component. Customizers therefore run only when it is created.
        Container frameTabs = (Container) getSplitUI().getUserComponent(frame, initSide);
        if (frameTabs == null) {
            // The class can be replaced through the jdaf.framed.tabbedpane system property. The
            // casts below require it to be a JideTabbedPane.
            frameTabs = (Container) JDAFUtils.systemPropertyInstance("jdaf.framed.tabbedpane", "com.jidesoft.swing.JideTabbedPane");
            ((JTabbedPane) frameTabs).setBorder(null);
            ((JTabbedPane) frameTabs).setOpaque(false);
            ((JideTabbedPane) frameTabs).setUseDefaultShowCloseButtonOnTab(false);
            ((JideTabbedPane) frameTabs).setShowCloseButton(true);
            ((JideTabbedPane) frameTabs).setShowCloseButtonOnTab(true);

            // Lets the developer configure this JTabbedPane (preferred tab placement, shape, etc.)
            // before the listeners and the close action are installed.
            for (TabbedPaneCustomizer customizer : getTabbedPaneCustomizers()) {
                // Null entries are skipped.
                if (customizer != null) {
                    customizer.customizeTabbedPane(frameTabs, initSide);
                }
            }

            // Remembers the last selected tab.
            ((JTabbedPane) frameTabs).putClientProperty("lastSelection", -1);
            ((JTabbedPane) frameTabs).addChangeListener(new ChangeListener() {
                public void stateChanged(ChangeEvent e) {
                    JTabbedPane tabbedPane = (JTabbedPane) e.getSource();
                    // This fires even when no tabs are installed, so the selection is reset then.
                    if (tabbedPane.getTabCount() == 0) {
                        tabbedPane.putClientProperty("lastSelection", -1);
                    } else {
                        tabbedPane.putClientProperty("lastSelection", tabbedPane.getSelectedIndex());
                    }
                }
            });


            // Closing a tab closes the DataModel shown in it.
            final Container newTabs = frameTabs;
            ((JideTabbedPane) frameTabs).setCloseAction(new AbstractAction() {
                final Container outsideTabbedPane = newTabs;

                public void actionPerformed(ActionEvent e) {
                    // Closes the model of the selected tab. Tabs that are not a
                    // DataViewLayeredPane are ignored.
                    Component tabAt = ((JTabbedPane) outsideTabbedPane).getSelectedComponent();

                    if (tabAt instanceof DataViewLayeredPane) {
                        DataView dataView = ((DataViewLayeredPane) tabAt).getDataView();
                        DataModel dataModel = getApplication().getDataModel(dataView);
                        try {
                            getApplication().closeData(dataModel);
                        } catch (DataModelException e1) {
                            DesktopApplication.logError("Error closing Framed DataModel.", e1);
                        }
                    }
                }
            });

            // Registered only after full configuration, so later lookups get the finished pane.
            getSplitUI().setUserComponent(frame, frameTabs, initSide);
        }
        return frameTabs;
    }


    protected Component installSplitComponent(final Container frame, final DataView dataView, String frameName) {
        final FrameConfiguration frameConfig = getFramedConfigurationByName(frameName);
        // frameName must be mapped, because frameConfig is used without a null check.
        Container frameTabs = getTabbedPane(frame, frameConfig.getInitSide());

        if (!(frameTabs instanceof JTabbedPane)) {
            return null;
        }
        JideTabbedPane jideSplitTabs = (JideTabbedPane) frameTabs;


        Component dataViewComponent = (Component) dataView.getViewComponent();
        // The wrapper keeps the DataView reachable from the tab, which the close action relies on.
        // It is returned even when the view has no component, and no tab is added then.
        DataViewLayeredPane tabId = new DataViewLayeredPane(dataView);

        if (dataViewComponent != null) {
            DataModel dataModel = getApplication().getDataModel(dataView);

            // Adds the view as a tab, with the model's icon if it has one.
            if (dataModel.getIcon() != null) {
                jideSplitTabs.addTab(frameConfig.getFrameName(), dataModel.getIcon(), tabId);
            } else {
                jideSplitTabs.addTab(frameConfig.getFrameName(), tabId);
            }
            // the side may have been hidden when its last frame closed
            getSplitUI().setSplitVisible(frame, frameConfig.getInitSide(), true);

            // For the first tab on a side, the divider follows the view's preferred size:
            // its width on the east and west sides, its height on the others. Divider locations count
            // from the top left, so on the south and east sides the size is taken from the far edge.
            if (frameConfig.getInitSide() != SplitApplicationUI.EAST && frameConfig.getInitSide() != SplitApplicationUI.WEST) {
                // Only the first tab on a side sets the divider. Later tabs keep the current
                // location.
                if (jideSplitTabs.getTabCount() == 1) {
                    if (((Component) dataView.getViewComponent()).getPreferredSize() != null) {
                        // The preferred size is read again when the activity starts, not at this
                        // point.
                        GUIActivity activity = new GUIActivity(1, 0L) {
                            public void progressStart(ProgressEvent event) {
                                int height = ((Component) dataView.getViewComponent()).getPreferredSize().height;
                                getSplitUI().setDividerLocation(frame, frameConfig.getInitSide(), frameConfig.getInitSide() == SplitApplicationUI.SOUTH ? getSplitUI().getSplitContainer(frame).getHeight() - height : height);
                            }
                        };
                        getApplication().getActivityManager().run(100, activity);
                    }
                }
            } else {
                if (jideSplitTabs.getTabCount() == 1) {
                    if (((Component) dataView.getViewComponent()).getPreferredSize() != null) {
                        GUIActivity activity = new GUIActivity(1, 0L) {
                            public void progressStart(ProgressEvent event) {
                                int width = ((Component) dataView.getViewComponent()).getPreferredSize().width;
                                getSplitUI().setDividerLocation(frame, frameConfig.getInitSide(), frameConfig.getInitSide() == SplitApplicationUI.EAST ? getSplitUI().getSplitContainer(frame).getWidth() - width : width);
                            }
                        };
                        getApplication().getActivityManager().run(100, activity);
                    }
                }
            }
        }

        return tabId;
    }


    public void openDataView(Container frame, DataView dataView, DataModel dataModel) {
        // Installs the view into the correct JTabbedPane unless the frame is already installed.
        if (!isFrameInstalled(dataModel.getSemanticName())) {
            Component frameInstance = installSplitComponent(frame, dataView, dataModel.getSemanticName());
            if (frameInstance != null) {
                // closeDataView needs this mapping to find the tab to remove.
                viewComponents.put(dataView, frameInstance); // maps the DataView to its tab component.
            }
        }

        // Marks the frame's toggle action as selected.
        Action action = getToggleAction(dataModel.getSemanticName());
        if (action == null) {
            return;
        }
        // Keeps a toggle button bound to this action showing the frame as open.
        action.putValue(Action.SELECTED_KEY, true);
    }


    public boolean isFrameInstalled(String frameName) {
        return getDataModel(frameName) != null;
    }


    public boolean isUseNewWindow(ApplicationWindowsUI windowsUI) {
        // Framed views always go into the tabbed panes of an existing window.
        return false;
    }


    public void closeDataView(Container frame, DataView dataView) {
        Component frameInstance = viewComponents.get(dataView);
        if (frameInstance == null) {
            return;
        }
        // The frame name is recovered from the tab title, which matches the semantic name set at
        // addTab and kept in step by the rename listener.
        if (frameInstance.getParent() == null) {
            viewComponents.remove(dataView);
            return;
        }
        JTabbedPane parent = (JTabbedPane) frameInstance.getParent();
        int index = parent.indexOfComponent(frameInstance);
        String frameName = parent.getTitleAt(index);
        parent.removeTabAt(index);
        // A side without frames is hidden, so no empty pane is left beside the document.
        if (parent.getTabCount() == 0) {
            getSplitUI().setSplitVisible(frame, getSplitUI().getUserComponentSide(frame, parent), false);
        }
        // Removed after the tab so a view without a mapping is ignored on a repeated close.
        viewComponents.remove(dataView);

        // Deselects the frame's toggle action.
        Action action = getToggleAction(frameName);
        if (action == null) {
            return;
        }
        action.putValue(Action.SELECTED_KEY, false);
    }


    /**
     * An interface that allows a developer to customize a JTabbedPane before it is installed into a side of the ApplicationWindowsUI.  This lets us alter the visible "look and feel" of the frame
     * without altering it's behavior.
     */
    public interface TabbedPaneCustomizer {
        /**
         * Does the customization.
         *
         * @param jideTabbedPane The JTabbedPane
         * @param side The side the JTabbedPane is installed on
         */
        public void customizeTabbedPane(Container jideTabbedPane, int side);
    }
}

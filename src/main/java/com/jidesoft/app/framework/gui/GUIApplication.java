package com.jidesoft.app.framework.gui;

import com.jidesoft.app.framework.ApplicationVetoException;
import com.jidesoft.app.framework.BasicDataModel;
import com.jidesoft.app.framework.BasicDataModelFactory;
import com.jidesoft.app.framework.BasicDataViewFactory;
import com.jidesoft.app.framework.DataModel;
import com.jidesoft.app.framework.DataModelEvent;
import com.jidesoft.app.framework.DataModelException;
import com.jidesoft.app.framework.DataModelFactory;
import com.jidesoft.app.framework.DataModelListener;
import com.jidesoft.app.framework.DataView;
import com.jidesoft.app.framework.DataViewFactory;
import com.jidesoft.app.framework.DesktopApplication;
import com.jidesoft.app.framework.activity.ActivityManager;
import com.jidesoft.app.framework.gui.actions.AboutAction;
import com.jidesoft.app.framework.gui.actions.ArrangeWindowsAction;
import com.jidesoft.app.framework.gui.actions.CascadeWindowsAction;
import com.jidesoft.app.framework.gui.actions.CloseAction;
import com.jidesoft.app.framework.gui.actions.CloseAllAction;
import com.jidesoft.app.framework.gui.actions.ComponentAction;
import com.jidesoft.app.framework.gui.actions.DataAction;
import com.jidesoft.app.framework.gui.actions.ExitAction;
import com.jidesoft.app.framework.gui.actions.HelpAction;
import com.jidesoft.app.framework.gui.actions.NewAction;
import com.jidesoft.app.framework.gui.actions.NextAction;
import com.jidesoft.app.framework.gui.actions.OpenAction;
import com.jidesoft.app.framework.gui.actions.PageSetupAction;
import com.jidesoft.app.framework.gui.actions.PreviousAction;
import com.jidesoft.app.framework.gui.actions.PrintAction;
import com.jidesoft.app.framework.gui.actions.RedoAction;
import com.jidesoft.app.framework.gui.actions.SaveAction;
import com.jidesoft.app.framework.gui.actions.UndoAction;
import com.jidesoft.app.framework.gui.filebased.SaveAllAction;
import com.jidesoft.plaf.LookAndFeelFactory;
import com.jidesoft.utils.SystemInfo;

import java.awt.AWTEvent;
import java.awt.Container;
import java.awt.EventQueue;
import java.awt.Window;
import java.awt.event.WindowEvent;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.swing.Action;
import javax.swing.ActionMap;
import javax.swing.JComponent;
import javax.swing.event.InternalFrameEvent;

/**
 * <code>GUIApplication</code> is a subclass of <code>DesktopApplication</code>
 * with many GUI-specific features. It has a management class for
 * GUI managements. But it is more than just a collection of GUI classes.
 * <p/>
 * To use <code>GUIApplication</code> class, you should customize <code>GUIApplication</code> in the main method and then call the run method.
 * For example,
 * <code>
 * <p/>
 * <p/>
 * public class MyApplication extends GUIApplication {
 * public MyApplication(String name) {
 * super(name);
 * }
 * <p/>
 * public static void main(String[] args) {
 * MyApplication app = new MyApplication("myapp");
 * <p/>
 * // Setup additional DataModelFactories and
 * // DataViewFactories as necessary
 * // addDataModelFactory(....);
 * // addDataViewFactory(...);
 * app.run();
 * }
 * <p/>
 * </code>
 */
public class GUIApplication extends DesktopApplication {
    /**
     * The non-default values are single bits (8, 16, 32, 64) and can be ORed together. DEFAULT
     * sets no bit, so isApplicationStyle treats it as a separate case.
     */
    public static final int DEFAULT_APPLICATION_STYLE = 0;
    public static final int MDI_APPLICATION_STYLE = 8;
    public static final int TDI_APPLICATION_STYLE = 16;
    public static final int FORCE_WINDOWS_XP_TDI_APPLICATION_STYLE = 32;
    public static final int SPLIT_APPLICATION_STYLE = 64;

    /**
     * The <code>ApplicationUIManager</code> for this application.
     */
    private ApplicationUIManager uiManager;

    /**
     * The <code>ActivityManager</code> for this application.
     */
    private ActivityManager activityManager;

    /**
     * The preferred application style for this application.
     */
    private int applicationStyle;

    private boolean allowMultipleDataViewsPerModel;
    /**
     * This is package-private, so other classes in this package read and write it directly.
     */
    boolean autoSaveSecondaryDataModels;

    private List<ApplicationFeature> applicationFeatures;

    /**
     * This is set once by initRun. Until then, installDataView and appendDataView do nothing.
     */
    private boolean started;

    public static void run(String applicationName, int applicationStyle, ApplicationFeature feature) {
        run(applicationName, applicationStyle, null, feature);
    }

    public static void run(String applicationName,
                           Class<? extends JComponent> componentClass,
                           ApplicationFeature feature) {
        run(applicationName, DEFAULT_APPLICATION_STYLE, componentClass, feature);
    }

    public static void run(String applicationName, ApplicationFeature feature) {
        run(applicationName, DEFAULT_APPLICATION_STYLE, null, feature);
    }

    public static void run(String applicationName, Class<? extends JComponent> componentClass) {
        // The windows UI is cast to SDIApplicationWindowsUI. If the default style yields another
        // windows UI, install throws ClassCastException, and addApplicationFeature then removes
        // the feature and logs or rethrows depending on isPassiveExceptionHandling.
        run(applicationName, DEFAULT_APPLICATION_STYLE, componentClass, new ApplicationFeature() {
            public void install(GUIApplication application)
                    throws FeatureException {
                // single application
                getApplication().setAllowMultipleDataViewsPerModel(false);
                getApplication().setAllowsMultipleOpens(false);

                // reuse window, don't mess with closing and opening windows
                ((SDIApplicationWindowsUI) getApplication().getApplicationUIManager().getWindowsUI()).setReuseWindow(true);

                // With "open" removed, setOpenCriteria finds no action and does nothing.
                getApplication().getActionMap().remove("open");
                getApplication().getActionMap().remove("save");
                getApplication().setPrinter(null);
                getApplication().getApplicationUIManager().getMenuBarsUI().setUseWindowMenu(false);
            }

            // Uninstall is empty, so these settings stay in place after the feature is removed.
            public void uninstall(GUIApplication application)
                    throws FeatureException {
            }
        });
    }

    /**
     * This is a static convenience method and may be used directly from a main method to quickly
     * startup an application. This method will accept an application name, an application style
     * type, an ApplicationFeature, and a view component type.
     * <p/>
     * An instance of the application will be created, the feature will be added to it, and then:
     * <p/>
     * If there is no DataModelFactory, a new instance of BasicDataModelFactory is added to the application.
     * If there is no DataViewFactory, a new instance of BasicComponentViewFactory for the component class
     * you have specified is added to the application.
     */
    public static void run(String applicationName, int applicationStyle,
                           Class<? extends JComponent> viewClass, ApplicationFeature feature) {


        // The feature is added before the factory checks, so a feature whose install registers its
        // own factories stops the defaults below from being added.
        GUIApplication app = new GUIApplication(applicationName, applicationStyle);

        if (feature != null) {
            app.addApplicationFeature(feature);
        }

        if (app.getDataModelFactories().length == 0) {
            app.addDataModelFactory(new BasicDataModelFactory());
        }
        if (app.getDataViewFactories().length == 0) {
            app.addDataViewFactory(new BasicComponentViewFactory(viewClass));
        }

        app.run();
    }

    /**
     * The application is found through the component's top-level ancestor, so the component must
     * already be in a window.
     */
    public static GUIApplication getApplication(JComponent component) {
        return ApplicationWindowsUI.getApplicationFromWindow(component.getTopLevelAncestor());
    }

    /**
     * This is the no-arg constructor. It constructs an application without a name
     * and with the default application style.
     */
    public GUIApplication() {
        this(DEFAULT_APPLICATION_STYLE);
    }

    public GUIApplication(int applicationStyle) {
        this(null, applicationStyle, new DataModelFactory[0], new DataViewFactory[0]);
    }

    /**
     * Constructs a GUIApplication class with the <code>applicationName</code> specified and the
     * default application style.
     *
     * @param applicationName The name of the application.
     */
    public GUIApplication(String applicationName) {
        this(applicationName, DEFAULT_APPLICATION_STYLE);
    }

    public GUIApplication(String applicationName, int applicationStyle) {
        this(applicationName, applicationStyle, new DataModelFactory[0], new DataViewFactory[0]);
    }

    public GUIApplication(String applicationName, Class<? extends DataModel> dataModelClass, Class<? extends DataView> dataViewClass) {
        this(applicationName, DEFAULT_APPLICATION_STYLE, new DataModelFactory[]{new BasicDataModelFactory(dataModelClass)}, new DataViewFactory[]{new BasicDataViewFactory(dataViewClass)});
    }

    public GUIApplication(String applicationName, int applicationStyle, Class<? extends DataModel> dataModelClass, Class<? extends DataView> dataViewClass) {
        this(applicationName, applicationStyle, new DataModelFactory[]{new BasicDataModelFactory(dataModelClass)}, new DataViewFactory[]{new BasicDataViewFactory(dataViewClass)});
    }

    public GUIApplication(String applicationName, int applicationStyle, Class<? extends DataView> dataViewClass) {
        this(applicationName, applicationStyle, new DataModelFactory[]{new BasicDataModelFactory(BasicDataModel.class)}, new DataViewFactory[]{new BasicDataViewFactory(dataViewClass)});
    }

    /**
     * Constructs a GUIApplication class with the <code>applicationName</code> specified.
     *
     * @param applicationName The name of the application.
     * @param applicationStyle the application style.
     * @param dataModelFactory the DataModelFactory for this application.
     * @param dataViewFactory the DataViewFactory for this application.
     */
    public GUIApplication(String applicationName, int applicationStyle, DataModelFactory dataModelFactory, DataViewFactory dataViewFactory) {
        // initialize runs inside the constructor and calls the overridable
        // defaultApplicationUIManagerFactory, defaultGUIApplicationActionMap and installActions,
        // so a subclass override runs before that subclass's own field initializers and
        // constructor body have run.
        super(applicationName, dataModelFactory, dataViewFactory);
        initialize(applicationStyle);
    }

    public GUIApplication(String applicationName, DataModelFactory dataModelFactory, DataViewFactory dataViewFactory) {
        super(applicationName, dataModelFactory, dataViewFactory);
        initialize(DEFAULT_APPLICATION_STYLE);
    }


    /**
     * Constructs a GUIApplication class with the <code>applicationName</code> specified.
     *
     * @param applicationName  The name of the application.
     * @param applicationStyle the application style.
     * @param dataModelFactory the DataModelFactory for this application.
     * @param dataViewFactory  the DataViewFactory for this application.
     */
    public GUIApplication(String applicationName, int applicationStyle, DataModelFactory[] dataModelFactory, DataViewFactory[] dataViewFactory) {
        super(applicationName, dataModelFactory, dataViewFactory);
        initialize(applicationStyle);
    }

    public void setNewCriteria(Object criteria) {
        // The cast fails if "new" was replaced by an action that is not a DataAction. If the key
        // was removed, nothing happens.
        DataAction action = (DataAction) getActionMap().get("new");
        if (action != null) {
            action.setCriteria(criteria);
        }
    }

    public void setOpenCriteria(Object criteria) {
        DataAction action = (DataAction) getActionMap().get("open");
        if (action != null) {
            action.setCriteria(criteria);
        }
    }

    /**
     * Initializes the internal state of the application and installs the ApplicationUIManager,
     * the actions and the listeners.
     *
     * @param applicationStyle the application style.
     */
    private void initialize(int applicationStyle) {
        // The anti-aliasing property is set before the UI manager or any component is created.
        if (SystemInfo.isMacOSX()) {
            System.setProperty("swing.aatext", "true");
        }
        this.applicationStyle = applicationStyle;

        // Each list call is synchronized. addApplicationFeature keeps at most one feature per type
        // in it.
        this.applicationFeatures = Collections.synchronizedList(new ArrayList<ApplicationFeature>());

        this.activityManager = new ActivityManager(this);

        // get the ApplicationUIManager from its factory
        ApplicationUIManagerFactory factory = defaultApplicationUIManagerFactory();
        // A null factory or a null UI manager aborts construction.
        if (factory == null) {
            throw new IllegalStateException("The ApplicationUIManagerFactory cannot be null.");
        }
        else {
            uiManager = factory.createApplicationUIManager();
            if (uiManager == null) {
                throw new IllegalStateException("The ApplicationUIManager cannot be null.");
            }
            // The handler is registered before the actions, so window events of every view created
            // later reach DataViewEventHandler.
            uiManager.getWindowsUI().addConsolidatedWindowEventListener(new DataViewEventHandler());
            // Order matters: defaults first, then the UI manager's actions, then installActions.
            // Later puts under the same key replace earlier ones.
            setActionMap(defaultGUIApplicationActionMap());
            putDefaultActions(getActionMap());

            // give applicationuimanager the opportunity to install the actions.
            uiManager.installActions(this);
            installActions();
        }

        // Both default to true. The single-view run overload turns multiple views off through its
        // feature.
        allowMultipleDataViewsPerModel = true;
        autoSaveSecondaryDataModels = true;

        addDataViewListener(new SecondaryDataViewClosingListener(this));
        addDataModelListener(new SecondaryDataModelSavedListener(this));
    }

    /**
     * The default style only matches the default style; any other style matches
     * when it shares a style bit with this application's style.
     */
    public boolean isApplicationStyle(int applicationStyle) {
        // Styles are bit flags. With the default style (0) only 0 matches. With any other style, a
        // request matches if it shares a bit. For example, a style of MDI|FORCE_WINDOWS_XP_TDI is
        // 8|32 = 40: asking for 32 gives 40&32 = 32 (true), asking for 16 gives 0 (false), and
        // asking for 0 is always false.
        if (this.applicationStyle == DEFAULT_APPLICATION_STYLE) {
            return applicationStyle == DEFAULT_APPLICATION_STYLE;
        }

        return (this.applicationStyle & applicationStyle) != 0;
    }

    /**
     * Installs the look and feel and starts up the ApplicationUIManager the first time it is invoked.
     */
    protected boolean initRun() {
        // This runs only once: started is set only after startup returns, so a startup that throws
        // leaves started false and a later call tries again.
        if (!started) {
            // Either the UI manager installs the look and feel, or the JIDE extension is installed
            // if it is missing; never both.
            if (uiManager.isSetsLookAndFeel()) {
                uiManager.installLookAndFeel(this);
            }
            else if (!LookAndFeelFactory.isJideExtensionInstalled()) {
                LookAndFeelFactory.installJideExtension();
            }

            uiManager.startup(this);
            started = true;
        }
        return true;
    }

    /**
     * This method is called when the application is exiting. It first consults with ApplicationUIManager
     * to see if the exit is vetoed. If all goes well, it will call ApplicationFeature's uninstall method for whose
     * uninstallOnExit() is true. It will catch an exception raised by ApplicationFeature's uninstall method
     * and log an error with the exception.
     */
    protected boolean initExit() {
        // consult with ApplicationUIManager first
        boolean exit = uiManager.shutdown(this);

        // ask all ApplicationFeatures
        if (exit) {
            // The loop works on an array copy, so an uninstall that changes the feature list does
            // not disturb it. Features are not removed from the list here.
            ApplicationFeature[] applicationFeatures = getApplicationFeatures();
            for (ApplicationFeature applicationFeature : applicationFeatures) {
                if (applicationFeature.isUninstallOnExit()) {
                    try {
                        // A failing uninstall is logged and the remaining features are still
                        // uninstalled.
                        applicationFeature.uninstall(this);
                    }
                    catch (Exception e) {
                        logError("Exception uninstalling " + applicationFeature.getClass().getName(), e);
                    }
                }
            }
        }

        return exit;
    }

    /**
     * Gets you the ApplicationUIManager class that manages GUI elements like menus, toolbars, windows, dialogs and
     * look and feels for this application object.
     *
     * @return instance of <code>ApplicationUIManager</code>
     */
    public ApplicationUIManager getApplicationUIManager() {
        return uiManager;
    }

    /**
     * Tests whether secondary DataModel(s) will automatically be saved & closed when the primary DataModel is saved & closed.
     *
     * @return whether secondary DataModel will automatically be saved & closed.
     */
    public boolean isAutoSaveSecondaryDataModels() {
        return autoSaveSecondaryDataModels;
    }

    /**
     * Sets whether secondary DataModel(s) will automatically be saved & closed when the primary DataModel is saved & closed.
     *
     * @param enabled whether secondary DataModel(s) will automatically be saved & closed.
     */
    public void setAutoSaveSecondaryDataModels(boolean enabled) {
        this.autoSaveSecondaryDataModels = enabled;
    }

    /**
     * Tests whether multiple DataView(s) may be opened for a single DataModel.
     *
     * @return whether multiple DataView(s) may be opened for a single DataModel.
     */
    public boolean isAllowMultipleDataViewsPerModel() {
        return allowMultipleDataViewsPerModel;
    }

    /**
     * Sets whether multiple DataView(s) may be opened for a single DataModel.
     *
     * @param allow whether multiple DataView(s) may be opened for a single DataModel.
     */
    public void setAllowMultipleDataViewsPerModel(boolean allow) {
        allowMultipleDataViewsPerModel = allow;
    }

    public ActivityManager getActivityManager() {
        return activityManager;
    }

    /**
     * The current manager's activities are cancelled before it is replaced. A null argument is
     * stored, and a later call then skips the cancel.
     */
    public void setActivityManager(ActivityManager activityManager) {
        if (this.activityManager != null) {
            this.activityManager.cancelAllActivites();
        }
        this.activityManager = activityManager;
    }

    /**
     * Gets the DataModel for the given view component, searching the front window first
     * and then all other windows. If it is not found, null is returned.
     *
     * @param viewComponent - the object to search for.
     * @return DataModel - The DataModel of that view component.
     */
    @Override
    public DataModel getDataModelFor(Object viewComponent) {
        // The front window is searched first, then every window in order, so the front window is
        // checked twice on a miss. The result is null when there are no windows or no match.
        ApplicationWindowsUI windowsUI = getApplicationUIManager().getWindowsUI();
        DataModel dataModel = null;

        if (windowsUI.getWindowCount() == 0) {
            return dataModel;
        }
        else {
            // check the front window first
            dataModel = windowsUI.getDataModelFor(viewComponent, windowsUI.getFrontWindow());

            // then search the other windows
            if (dataModel == null) {
                Container[] windows = windowsUI.getWindows();
                int len = windows.length;
                for (int i = 0; i < len; i++) {
                    dataModel = windowsUI.getDataModelFor(viewComponent, windows[i]);
                    if (dataModel != null) {
                        break;
                    }
                }
            }
        }
        return dataModel;
    }

    public DataModel getFocusedModel() {
        return getDataModel(getFocusedView());
    }

    /**
     * The focused primary model comes first, then every non-primary model with a view in the front
     * window. Without a front window the result is an empty array.
     */
    public DataModel[] getFocusedModels() {
        Container frontWindow = uiManager.getWindowsUI().getFrontWindow();
        if (frontWindow == null) {
            return new DataModel[0];
        }
        List<DataModel> models = new ArrayList<DataModel>();
        if (getFocusedModel() != null) {
            models.add(getFocusedModel());
        }
        DataView[] focusedViews = uiManager.getWindowsUI().getDataViewsFromWindow(frontWindow);
        for (DataView focusedView : focusedViews) {
            DataModel dataModel = getDataModel(focusedView);
            if (dataModel != null && !dataModel.isPrimary()) {
                models.add(dataModel);
            }
        }
        return models.toArray(new DataModel[models.size()]);
    }

    /**
     * Models of the given class are kept if their view is in the front window or if they have no
     * view at all.
     */
    public DataModel[] getFocusedModels(Class<? extends DataModel> dataModelClass) {
        List<DataModel> models = new ArrayList<DataModel>(Arrays.asList(getDataModels(dataModelClass)));
        Container frontWindow = getApplicationUIManager().getWindowsUI().getFrontWindow();
        Iterator<DataModel> iterator = models.iterator();
        while (iterator.hasNext()) {
            DataModel dataModel = iterator.next();
            DataView dataView = getDataView(dataModel);
            if (dataView != null) {
                if (uiManager.getWindowsUI().getDataViewWindow(dataView) != frontWindow) {
                    iterator.remove();
                }
            }
        }
        return models.toArray(new DataModel[models.size()]);
    }

    public void setFocusedModel(DataModel dataModel) {
        // Only primary models may take focus. null passes the check and is handed on to
        // getDataView.
        if (dataModel != null && !dataModel.isPrimary()) {
            throw new IllegalStateException("The DataModel \"" + dataModel.getName() + "\" is non-primary. Only primary DataModels may be made focus.");
        }

        DataView dataView = getDataView(dataModel);
        if (dataView != null) {
            uiManager.getWindowsUI().windowToFront(dataView, uiManager.getWindowsUI().getDataViewWindow(dataView));
        }
    }

    /**
     * This only has an effect for SDI; the getter returns false for every other windows UI.
     */
    public void setExitApplicationOnLastDataView(boolean exit) {
        if (uiManager.isSDI()) {
            ((SDIApplicationWindowsUI) uiManager.getWindowsUI()).setExitApplicationOnLastDataView(exit);
        }
    }
    public boolean isExitApplicationOnLastDataView() {
        return uiManager.isSDI() && ((SDIApplicationWindowsUI) uiManager.getWindowsUI()).isExitApplicationOnLastDataView();
    }

    /**
     * Adds the default actions to the DesktopApplication action map.
     *
     * @param actionMap the ActionMap to add the default Actions to.
     */
    private void putDefaultActions(ActionMap actionMap) {
        // "new" and "open" are looked up by setNewCriteria and setOpenCriteria. The single-view
        // run overload removes "open" and "save".
        actionMap.put("new", new NewAction());
        actionMap.put("open", new OpenAction());
        actionMap.put("close", new CloseAction());
        actionMap.put("closeAll", new CloseAllAction());
        actionMap.put("save", new SaveAction());
        actionMap.put("saveAll", new SaveAllAction());
        actionMap.put("pageSetup", new PageSetupAction());
        actionMap.put("print", new PrintAction());
        actionMap.put("undo", new UndoAction());
        actionMap.put("redo", new RedoAction());
        actionMap.put("copy", new ComponentAction("copy;copy-to-clipboard", false));
        actionMap.put("cut", new ComponentAction("cut;cut-to-clipboard", false));
        actionMap.put("paste", new ComponentAction("paste;paste-from-clipboard", false));
        actionMap.put("delete", new ComponentAction("delete;delete-next", false));
        actionMap.put("selectAll", new ComponentAction("selectAll;select-all", false));
        actionMap.put("arrangeWindows", new ArrangeWindowsAction());
        actionMap.put("cascadeWindows", new CascadeWindowsAction());
        actionMap.put("next", new NextAction());
        actionMap.put("previous", new PreviousAction());
        actionMap.put("about", new AboutAction());
        actionMap.put("help", new HelpAction("TOC"));
        actionMap.put("exit", new ExitAction());

    }

    /**
     * An additional means for installing application actions.
     * <p/>
     * Applications may place their actions in subclasses of this method rather than in the
     * main method.
     */
    protected void installActions() {
        // this may be overriden by subclasses
    }

    /**
     * Add a <code>DataViewListener</code> interested in receiving <code>DataViewEvent</code>s.
     *
     * @param listener the <code>DataViewListener</code> to add.
     */
    public void addDataViewListener(final DataViewListener listener) {
        // A listener already registered is not added again, so each listener is notified once per
        // event.
        if (!Arrays.asList(getListenerSupport().getListeners(DataViewListener.class)).contains(listener)) {
            getListenerSupport().add(DataViewListener.class, listener);
        }
    }

    /**
     * Removes a <code>DataViewListener</code> interested in receiving <code>DataViewEvent</code>s.
     *
     * @param listener the <code>DataViewListener</code> to remove.
     */
    public void removeDataViewListener(DataViewListener listener) {

        getListenerSupport().remove(DataViewListener.class, listener);
    }

    /**
     * Gets all the registered listeners for <code>DataViewEvent</code> events.
     *
     * @return All the <code>DataViewListener</code>s interested in receiving <code>DataViewEvent</code>s.
     */
    public DataViewListener[] getDataViewListeners() {

        return (DataViewListener[]) getListenerSupport().getListeners(DataViewListener.class);
    }

    /**
     * Fires a event to secondary <code>DataView</code> (s) associated with the same <code>DataModel</code>.
     *
     * @param primaryWindow the window that owns the primary <code>DataModel</code> that secondary <code>DataView</code> (s) belong.
     * @param event         the AWTEvent that triggers this <code>DataViewEvent</code>.
     * @param eventID       the ID of this <code>DataViewEvent</code>.
     */
    protected void fireSecondaryDataViewEvents(Container primaryWindow, AWTEvent event, int eventID) {
        // Only views that are not primary and have a model are notified, each with isSource false.
        // A null window fires nothing.
        if (primaryWindow != null) {
            ApplicationWindowsUI windowsUI;
            windowsUI = getApplicationUIManager().getWindowsUI();
            DataView[] views = windowsUI.getAllDataViews(primaryWindow);
            for (DataView view : views) {
                if (view != null && !getApplicationUIManager().getWindowsUI().isPrimary(view) && getDataModel(view) != null) {
                    DataViewEvent newEvent;
                    // The constructor is chosen by the trigger's type, so listeners get the
                    // original InternalFrameEvent or WindowEvent when there is one.
                    if (event instanceof InternalFrameEvent) {
                        newEvent = new DataViewEvent(this, view, (InternalFrameEvent) event, false, eventID);
                    }
                    else if (event instanceof WindowEvent) {
                        newEvent = new DataViewEvent(this, view, (WindowEvent) event, false, eventID);
                    }
                    else {
                        newEvent = new DataViewEvent(this, view, false, eventID);
                    }
                    fireDataViewEvent(newEvent);
                }
            }
        }
    }

    /**
     * Fires the <code>DataViewEvent</code> specified.
     *
     * @param event the <code>DataViewEvent</code> to fire.
     */
    protected void fireDataViewEvent(DataViewEvent event) {
        // IDs map to listener methods as listed here, for example 445679 to dataViewClosing. An ID
        // not listed reaches no listener.
        DataViewListener[] listeners = getDataViewListeners();
        for (DataViewListener listener : listeners) {
            switch (event.getEventID()) {
                case 445679:
                    listener.dataViewClosing(event);
                    break;
                case 445677:
                    listener.dataViewOpening(event);
                    break;
                case 445678:
                    listener.dataViewOpened(event);
                    break;
                case 445681:
                    listener.dataViewActivated(event);
                    break;
                case 445680:
                    listener.dataViewClosed(event);
                    break;
                case 445682:
                    listener.dataViewDeactivated(event);
                    break;
                case 445684:
                    listener.dataViewMaximized(event);
                    break;
                case 445683:
                    listener.dataViewMinimized(event);
                    break;
                case 445685:
                    listener.dataViewNormalized(event);
                    break;
            }
        }
    }

    /**
     * @see com.jidesoft.app.framework.DesktopApplication#uniqueDataModelName(com.jidesoft.app.framework.DataModel)
     */
    @Override
    protected String uniqueDataModelName(DataModel dataModel) {
        // Primary models are named through the windows UI. A new model uses its semantic name when
        // the UI asks for semantic names and one is set; otherwise its plain name. Non-primary
        // models are named by the superclass.
        if (dataModel.isPrimary()) {
            String name;
            ApplicationWindowsUI windowsUI = uiManager.getWindowsUI();
            //is it new and is the semantic name wanted for new windows
            if (dataModel.isNew() && uiManager.getWindowsUI().isUseSemanticNameForNewWindows()) {
                //does it have a semantic name
                if (dataModel.getSemanticName() != null) {
                    name = ((DataModel) dataModel).getSemanticName();
                }
                else
                    // otherwise use the plain name
                {
                    name = dataModel.getName();
                }
            }
            else
                // otherwise use the plain name
            {
                name = dataModel.getName();
            }
            return windowsUI.uniqueWindowName(dataModel, name);
        }
        else {
            return super.uniqueDataModelName(dataModel);
        }
    }

    /**
     * Adds an ApplicationFeature to this application.
     *
     * @param applicationFeature the <code>ApplicationFeature</code> to add.
     */
    public void addApplicationFeature(final ApplicationFeature applicationFeature) {
        // Adding the same instance again is silently ignored. A different instance is rejected if
        // an existing feature's class is the new one's class or a subclass of it; an existing
        // superclass instance does not block it.
        if (applicationFeatures.contains(applicationFeature)) {
            return;
        }
        if (getApplicationFeature(applicationFeature.getClass()) != null) {
            throw new IllegalArgumentException("An ApplicationFeature of the given type already exists. " + applicationFeature.getClass());
        }

        ArrayList<ApplicationFeature> old = new ArrayList<ApplicationFeature>(applicationFeatures);
        try {
            // The feature is listed before install runs, so install can find it through
            // getApplicationFeature. Any exception removes it from the list again.
            applicationFeatures.add(applicationFeature);
            applicationFeature.setApplication(this);
            applicationFeature.installListeners(this);
            applicationFeature.install(this);
            // The index is size - 1, the position of the feature just appended. The old and new
            // lists are separate copies, so listeners get stable snapshots.
            firePropertyChangeEvent("ApplicationFeature", applicationFeatures.size() - 1, old, new ArrayList(applicationFeatures));
        }
        catch (Exception e) {
            applicationFeatures.remove(applicationFeature);
            // Passive features only log the failure. Otherwise the failure is rethrown wrapped in
            // RuntimeException, and checked exceptions from install surface that way too.
            if (applicationFeature.isPassiveExceptionHandling()) {
                logError("Error installing " + applicationFeature, e);
            }
            else {
                throw new RuntimeException("Error installing " + applicationFeature, e);
            }
        }
    }

    /**
     * Removes an ApplicationFeature from this application.
     *
     * @param applicationFeature the <code>ApplicationFeature</code> to remove.
     */
    public void removeApplicationFeature(final ApplicationFeature applicationFeature) {
        // Unknown features are ignored. uninstall runs before the list removal, so if it throws,
        // the feature stays listed.
        if (applicationFeatures.contains(applicationFeature)) {
            try {
                List<ApplicationFeature> old = new ArrayList<ApplicationFeature>(applicationFeatures);
                // The index is taken before removal so the change event reports where the feature
                // used to be.
                int index = applicationFeatures.indexOf(applicationFeature);
                applicationFeature.uninstall(this);
                applicationFeature.uninstallListeners();
                applicationFeatures.remove(applicationFeature);
                firePropertyChangeEvent("ApplicationFeature", index, old, new ArrayList(applicationFeatures));
            }
            catch (Exception e) {
                if (applicationFeature.isPassiveExceptionHandling()) {
                    logError("Error uninstalling " + applicationFeature, e);
                }
                else {
                    throw new RuntimeException("Error uninstalling " + applicationFeature, e);
                }
            }
        }
    }

    public ApplicationFeature getApplicationFeature(Class<? extends ApplicationFeature> featureClass) {
        // This returns the first match in insertion order, and subclasses of featureClass also
        // match.
        for (ApplicationFeature feature : applicationFeatures) {
            if (featureClass.isAssignableFrom(feature.getClass())) {
                return feature;
            }
        }
        return null;
    }

    /**
     * Gets all the ApplicationFeatures associated with this application.
     *
     * @return an array of ApplicationFeature.
     */
    public ApplicationFeature[] getApplicationFeatures() {
        // The array is a copy, so changes to it do not affect the feature list.
        return applicationFeatures.toArray(new ApplicationFeature[applicationFeatures.size()]);
    }


    //--------------------------------------------------------- overidable factory classes

    /**
     * Override it to return your own <code>ApplicationUIManagerFactory</code>.
     *
     * @return instance of <code>ApplicationUIManagerFactory</code>
     */
    protected ApplicationUIManagerFactory defaultApplicationUIManagerFactory() {
        // This is called from the constructor, before subclass fields are set.
        return new ApplicationUIManagerFactory(this);
    }

    /**
     * Override this to return your own <code>GUIApplicationActionMap</code>.
     *
     * @return instance of <code>GUIApplicationActionMap</code>
     */
    protected GUIApplicationActionMap defaultGUIApplicationActionMap() {
        // This is called from the constructor, before subclass fields are set.
        return new GUIApplicationActionMap(this);
    }

    /**
     * @see com.jidesoft.app.framework.DesktopApplication#newData(Object)
     */
    @Override
    public DataModel newData(Object criteria) throws DataModelException {
        // initRun is called lazily here, because installDataView does nothing until started is
        // true and the new model would otherwise get no window.
        if (!started) {
            initRun();
        }
        boolean showExitDialogState = false;
        // With multiple opens disallowed, the exit dialog is switched off for the duration of
        // super.newData and then set back to its previous value.
        if (!isAllowsMultipleOpens()) {
            // prevent showing up prompt to save data
            showExitDialogState = uiManager.isShowExitDialog();
            uiManager.setShowExitDialog(false);
        }

        DataModel model;
        try {
            model = super.newData(criteria);
        }
        finally {
            if (!isAllowsMultipleOpens()) {
                // restore the exit dialog setting
                uiManager.setShowExitDialog(showExitDialogState);
            }
        }
        return model;
    }

    @Override
    public DataModel openData(Object criteria) throws DataModelException {
        if (!started) {
            initRun();
        }
        boolean showExitDialogState = false;
        // Same exit-dialog suppression and restore as in newData.
        if (!isAllowsMultipleOpens()) {
            // prevent showing up prompt to save data
            showExitDialogState = uiManager.isShowExitDialog();
            uiManager.setShowExitDialog(false);
        }

        DataModel model;
        try {
            model = super.openData(criteria);
        }
        finally {
            if (!isAllowsMultipleOpens()) {
                // restore the exit dialog setting
                uiManager.setShowExitDialog(showExitDialogState);
            }
        }
        return model;
    }

    /**
     * @see com.jidesoft.app.framework.DesktopApplication#closeData(DataModel)
     */
    @Override
    public void closeData(final DataModel dataModel) throws DataModelException {
        // For a primary model in a TDI application using the document pane, the views are
        // uninstalled through the UI manager. When the tabbed UI is already closing the document,
        // super.closeData handles it instead.
        if (dataModel.isPrimary() && getApplicationUIManager().isTDI() && getApplicationUIManager().isUseJideDocumentPane() && !getApplicationUIManager().getTabbedUI().documentClosing) {
            DataView[] dataViews = getDataViews(dataModel);
            for (DataView dataView : dataViews) {
                getApplicationUIManager().uninstallDataView(dataView, dataModel);
            }
        }
        else {
            super.closeData(dataModel);
        }
    }

    /**
     * Updates the DataModel from all of its DataViews and then saves it.
     *
     * @param dataModel the dataModel to be saved.
     * @throws DataModelException if any exception happens.
     */
    public void saveData(final DataModel dataModel) throws DataModelException {
        // A false result from the pre-save event cancels the save. No view is updated and no
        // post-save event fires.
        if (!fireDataModelEvent(new DataModelEvent(this, dataModel, 345681))) {
            return;
        }

        DataView[] dataViews = getDataViews(dataModel);
        // Every view pushes its edits into the model before saveData. A model without views
        // throws, and the post-save event is not fired.
        if (dataViews.length != 0) {
            for (DataView dataView : dataViews) {
                dataView.updateModel(dataModel);
            }
            dataModel.saveData();
        }
        else {
            throw new DataModelException("Unable to find DataView(s) for DataModel. " + dataModel);
        }
        fireDataModelEvent(new DataModelEvent(this, dataModel, 345682));
    }


    /**
     * @see DesktopApplication#resetData(com.jidesoft.app.framework.DataModel)
     */
    @Override
    public void resetData(DataModel dataModel) throws DataModelException {
        // A false result from the pre-reset event cancels the reset. Afterwards every view is
        // refreshed from the reset model.
        if (!fireDataModelEvent(new DataModelEvent(this, dataModel, 345683))) {
            return;
        }
        dataModel.resetData();

        for (DataView dataView : getDataViews(dataModel)) {
            dataView.updateView(dataModel);
        }

        fireDataModelEvent(new DataModelEvent(this, dataModel, 345684));
    }

    //----------------------------------------------------------- overriden management methods

    /**
     * @see com.jidesoft.app.framework.DesktopApplication#installDataView(DataView, DataModel)
     */
    @Override
    protected void installDataView(DataView dataView, DataModel dataModel) throws ApplicationVetoException {
        // windows are not created before initRun has set up the look and feel
        if (!started) {
            return;
        }
        uiManager.installDataView(dataView, dataModel);
    }

    /**
     * Appends a <code>DataView</code> to the <code>DataView</code>s list.
     *
     * @param dataModel the associated <code>DataModel</code> for this <code>DataView</code> to append.
     * @param dataView  the <code>DataView</code> to append.
     * @throws ApplicationVetoException if this registration was vetoed.
     */
    protected void appendDataView(DataView dataView, DataModel dataModel) throws ApplicationVetoException {
        // This does nothing before initRun. The model must already be registered. A veto rolls the
        // registration back and is not rethrown.
        if (!started) {
            return;
        }
        if (!Arrays.asList(getDataModels()).contains(dataModel)) {
            throw new ApplicationVetoException("DataView may not appended because DataModel is not installed.");
        }

        try {
            // register in super class.
            associate(dataView, dataModel);

            // attempt to add data view to GUI.
            uiManager.installDataView(dataView, dataModel);
        }
        catch (ApplicationVetoException e) {
            dissociate(dataView, null); // roll back the registration
        }
    }

    @Override
    protected void uninstallDataView(final DataView dataView, final DataModel dataModel) {
        // With several views: an auxiliary view is only unregistered. Otherwise every view is
        // uninstalled from last to first, and all but index 0 are unregistered. For example, with
        // [A, B, C], C, B and A are uninstalled, C and B are unregistered, and A stays registered.
        DataView[] dataViews = getDataViews(dataModel);
        if (dataViews.length == 1) {
            uiManager.uninstallDataView(dataView, dataModel);
        }
        else {
            boolean isAuxiliary = uiManager.getWindowsUI().isAuxiliary(dataView);
            if (isAuxiliary) {
                dissociate(dataView, null); // only the auxiliary view is unregistered
            }
            else {
                for (int i = dataViews.length - 1; i >= 0; i--) { // uninstall from last to first.
                    uiManager.uninstallDataView(dataViews[i], dataModel);
                    if (i != 0) {
                        dissociate(dataViews[i], null); // unregister all but the first DataView
                    }
                }
            }
        }
    }

    public void addMenuBarCustomizer(MenuBarCustomizer menuBarCustomizer) {
        uiManager.getMenuBarsUI().addMenuBarCustomizer(menuBarCustomizer);
    }

    public void addToolBarCustomizer(ToolBarCustomizer toolBarCustomizer) {
        uiManager.getToolBarsUI().addToolBarCustomizer(toolBarCustomizer);
    }

    /**
     * Adds a WindowCustomizer to this application.
     *
     * @param windowCustomizer the WindowCustomizer to add.
     * @see WindowCustomizer
     */
    public void addWindowCustomizer(WindowCustomizer windowCustomizer) {
        uiManager.getWindowsUI().addWindowCustomizer(windowCustomizer);
    }

    /**
     * Adds a dialog listener for a dialog.
     *
     * @param listener the dialog listener
     */
    public void addDialogListener(DialogListener listener) {
        uiManager.getDialogsUI().addDialogListener(listener);
    }


    /**
     * Gets the DataViews associated with this DataModel.
     *
     * @param dataModel the dataModel
     * @return an array of DataViews.
     */
    public DataView[] getDataViews(DataModel dataModel) {
        // Views are matched by identity (==), not equals. Their order is dataViewMap's key order,
        // and isPrimaryView treats index 0 as the primary view.
        List<DataView> dataViews = new ArrayList<DataView>();
        if (dataModel != null) {
            Iterator iterator = dataViewModels.keySet().iterator();
            while (iterator.hasNext()) {
                DataView dataView = (DataView) iterator.next();
                DataModel key = (DataModel) dataViewModels.get(dataView);
                if (key == dataModel) {
                    dataViews.add(dataView);
                }
            }
        }
        return dataViews.toArray(new DataView[0]);
    }

    /**
     * @see DesktopApplication#addDataModel(com.jidesoft.app.framework.DataModel)
     */
    @Override
    protected void addDataModel(final DataModel dataModel) throws DataModelException {
        // On the event dispatch thread the model is installed at once; on any other thread the
        // work is run with invokeAndWait.
        if (EventQueue.isDispatchThread()) {
            installDataModel(dataModel);
        }
        else {
            // Get it back on the event dispatch thread if possible since we are dealing with Swing components.
            class AddDataModelTask extends Thread {
                DataModelException exception = null;
                DataModel dataModel;

                public void run() {
                    try {
                        installDataModel(dataModel);
                    }
                    catch (DataModelException ex) {
                        exception = ex;
                    }
                }
            }
            AddDataModelTask task;
            try {
                task = new AddDataModelTask();
                task.dataModel = dataModel;
                EventQueue.invokeAndWait(task);
            }
            catch (Exception ex) {
                throw new DataModelException("Problem adding DataModel.", ex);
            }
            if (task.exception != null) {
                throw task.exception;
            }
        }
    }

    /**
     * Helper method to add the DataModel.
     */
    private void installDataModel(final DataModel dataModel) throws DataModelException {
        // The same instance cannot be added twice. Equality here is whatever DataModel.equals
        // gives through List.contains.
        if (Arrays.asList(getDataModels()).contains(dataModel)) {
            throw new DataModelException("DataModel is already added added.");
        }

        // The name is made unique first. The loop below then rejects any other registered model
        // that still has the same name, skipping this model itself.
        dataModel.setName(uniqueDataModelName(dataModel));
        // Check to make sure there is no other DataModel with the same
        // name currently registered.
        for (DataModel otherModel : getDataModels()) {
            if ((otherModel != dataModel) && otherModel.getName().equals(dataModel.getName())) {
                throw new DataModelException("A dataModel with the name \"" + dataModel.getName() + "\" already exists.");
            }
        }


        // Install the DataView(s)
        DataView dataView = null;
        List<DataView> dataViews = new ArrayList<DataView>();
        // When multiple views are allowed, every factory that returns non-null adds a view;
        // otherwise only the first non-null result is kept. For example, with factories returning
        // [null, V2, V3], multiple views gives V2 and V3, and single gives V2 alone.
        if (allowMultipleDataViewsPerModel) {
            for (DataViewFactory dataViewFactory : getDataViewFactories()) {
                dataView = dataViewFactory.createDataView(dataModel);
                if (dataView != null) {
                    dataViews.add(dataView);
                }
            }
        }
        else {
            for (DataViewFactory dataViewFactory : getDataViewFactories()) {
                dataView = dataViewFactory.createDataView(dataModel);
                if (dataView != null) {
                    dataViews.add(dataView);
                    break;
                }
            }
        }

        List<DataView> installedDataViews = new ArrayList<DataView>();
        if (dataViews.size() == 0) {
            throw new DataModelException("Unable to install DataView(s) for DataModel. " + dataModel);
        }
        else {
            // Each view is registered before it is installed. On a veto, the vetoed view and every
            // view installed before it are unregistered and uninstalled, and the loop stops. The
            // created-model event below still fires either way.
            for (DataView aDataView : dataViews) {
                try {
                    // register in super class.
                    associate(aDataView, dataModel);
                    // attempt add data view to GUI.
                    installDataView(aDataView, dataModel);
                    installedDataViews.add(aDataView);
                }
                catch (ApplicationVetoException e) {
                    dissociate(aDataView, dataModel);
                    for (DataView installedDataView : installedDataViews) {
                        dissociate(installedDataView, dataModel);
                        uninstallDataView(installedDataView, dataModel);
                    }
                    break;
                }
            }
        }

        // Fire the NEW DataModel event
        fireDataModelEvent(new DataModelEvent(this, dataModel, 345678));

    }

    /**
     * Gets the <code>DataView</code> associated with the focused windows on a windows system.
     *
     * @return the <code>DataView</code> or null if there is none.
     */
    public DataView getFocusedView() {
        // The front component may itself be the DataView. Otherwise each primary model's view is
        // compared by identity with the front component, and null is returned when none matches.
        Container selectedWindow = uiManager.getWindowsUI().getFrontPrimaryViewComponent();
        if (selectedWindow == null) {
            return null;
        }
        DataView selectedWindowDataView = null;

        // What is in focus , is it a DataView, then just return it.
        if (selectedWindow instanceof DataView) {
            return (DataView) selectedWindow;
        }
        // A component is focused, need to find the parent dataview
        else {
            DataModel[] models = getPrimaryDataModels();

            for (DataModel model : models) {
                selectedWindowDataView = getDataView(model);
                if (selectedWindowDataView.getViewComponent() == selectedWindow) {
                    break;
                }
                selectedWindowDataView = null;
            }
        }
        return selectedWindowDataView;
    }

    /**
     * Gets the <code>DataView</code>s associated with the focused windows on a windows system.
     *
     * @return the <code>DataView</code>s or an empty array if there is none.
     */
    public DataView[] getFocusedViews() {
        // Same ordering as getFocusedModels: the focused primary view first, then views in the
        // front window whose model is non-primary.
        Container frontWindow = uiManager.getWindowsUI().getFrontWindow();
        if (frontWindow == null) {
            return new DataView[0];
        }
        List<DataView> views = new ArrayList<DataView>();
        if (getFocusedView() != null) {
            views.add(getFocusedView());
        }
        DataView[] focusedViews = uiManager.getWindowsUI().getDataViewsFromWindow(frontWindow);
        for (DataView focusedView : focusedViews) {
            DataModel dataModel = getDataModel(focusedView);
            if (dataModel != null && !dataModel.isPrimary()) {
                views.add(focusedView);
            }
        }
        return views.toArray(new DataView[views.size()]);
    }

    /**
     * A view counts as primary only if its model is primary and it is the first entry of
     * getDataViews for that model.
     */
    public boolean isPrimaryView(DataView dataView) {
        DataModel dataModel = getDataModel(dataView);
        if (dataModel == null) {
            return false;
        }
        if (dataModel.isPrimary()) {
            DataView[] dataViews = getDataViews(dataModel);
            return dataViews.length != 0 && dataViews[0] == dataView;
        }
        else {
            return false;
        }
    }

    /**
     * Translates window and internal-frame events into DataViewEvents: one for the primary view,
     * then one for each secondary view via fireSecondaryDataViewEvents.
     */
    protected class DataViewEventHandler implements ConsolidatedWindowEventListener {
        /**
         * This maps each closing window to its primary view as looked up at closing time; the
         * closed handler removes the entry and uses that view. A closed event with no recorded
         * closing fires no primary event.
         */
        private Map<Container, DataView> windowToDataView = Collections.synchronizedMap(new HashMap<Container, DataView>());

        public void internalFrameOpening(InternalFrameEvent event) {
            DataView primaryDataView = uiManager.getWindowsUI().getPrimaryDataViewFromWindow(event.getInternalFrame());
            if (primaryDataView != null) {
                fireDataViewEvent(new DataViewEvent(GUIApplication.this, primaryDataView, event, true, 445677));
            }
            fireSecondaryDataViewEvents(event.getInternalFrame(), event, 445677);
        }

        public void internalFrameOpened(InternalFrameEvent event) {
            DataView primaryDataView = uiManager.getWindowsUI().getPrimaryDataViewFromWindow(event.getInternalFrame());
            if (primaryDataView != null) {
                fireDataViewEvent(new DataViewEvent(GUIApplication.this, primaryDataView, event, true, 445678));
            }
            fireSecondaryDataViewEvents(event.getInternalFrame(), event, 445678);
        }

        public void internalFrameClosing(InternalFrameEvent event) {
            final DataView primaryDataView = uiManager.getWindowsUI().getPrimaryDataViewFromWindow(event.getInternalFrame());
            // The entry is stored even when the view is null, so the closed handler's remove still
            // clears it.
            windowToDataView.put(event.getInternalFrame(), primaryDataView);
            if (primaryDataView != null) {
                fireDataViewEvent(new DataViewEvent(GUIApplication.this, primaryDataView, event, true, 445679));
            }
            fireSecondaryDataViewEvents(event.getInternalFrame(), event, 445679);
            DataModel dataModel = getDataModel(primaryDataView);
            if (dataModel == null) {
                return;
            }
            // A closed model in the only remaining window also takes that frame out of the windows
            // UI.
            boolean closed = getDataModel(primaryDataView).isClosed();
            if (closed) {
                final ApplicationWindowsUI windowsUI = uiManager.getWindowsUI();
                if (windowsUI.getWindows().length == 1) {
                    windowsUI.uninstallWindow(event.getInternalFrame());
                }
            }
        }

        public void internalFrameClosed(InternalFrameEvent event) {
            final DataView primaryDataView = windowToDataView.remove(event.getInternalFrame());
            if (primaryDataView != null) {
                fireDataViewEvent(new DataViewEvent(GUIApplication.this, primaryDataView, event, true, 445680));
            }
            fireSecondaryDataViewEvents(event.getInternalFrame(), event, 445680);
        }

        public void internalFrameIconified(InternalFrameEvent event) {
            DataView primaryDataView = uiManager.getWindowsUI().getPrimaryDataViewFromWindow(event.getInternalFrame());
            if (primaryDataView != null) {
                fireDataViewEvent(new DataViewEvent(GUIApplication.this, primaryDataView, event, true, 445683));
            }
            fireSecondaryDataViewEvents(event.getInternalFrame(), event, 445683);
        }

        public void internalFrameDeactivated(InternalFrameEvent event) {
            DataView primaryDataView = uiManager.getWindowsUI().getPrimaryDataViewFromWindow(event.getInternalFrame());
            if (primaryDataView != null) {
                fireDataViewEvent(new DataViewEvent(GUIApplication.this, primaryDataView, event, true, 445682));
            }
            fireSecondaryDataViewEvents(event.getInternalFrame(), event, 445682);
        }

        public void internalFrameActivated(InternalFrameEvent event) {
            // The frame is brought to front before the events fire, so listeners querying the
            // front window see this frame.
            uiManager.getWindowsUI().bringToFront(event.getInternalFrame());
            DataView primaryDataView = uiManager.getWindowsUI().getPrimaryDataViewFromWindow(event.getInternalFrame());
            if (primaryDataView != null) {
                fireDataViewEvent(new DataViewEvent(GUIApplication.this, primaryDataView, event, true, 445681));
            }
            fireSecondaryDataViewEvents(event.getInternalFrame(), event, 445681);
        }

        public void internalFrameDeiconified(InternalFrameEvent event) {
            DataView primaryDataView = uiManager.getWindowsUI().getPrimaryDataViewFromWindow(event.getInternalFrame());
            if (primaryDataView != null) {
                fireDataViewEvent(new DataViewEvent(GUIApplication.this, primaryDataView, event, true, 445685));
            }
            fireSecondaryDataViewEvents(event.getInternalFrame(), event, 445685);
        }

        public void internalFrameMaximized(InternalFrameEvent event) {
            DataView primaryDataView = uiManager.getWindowsUI().getPrimaryDataViewFromWindow(event.getInternalFrame());
            if (primaryDataView != null) {
                fireDataViewEvent(new DataViewEvent(GUIApplication.this, primaryDataView, event, true, 445684));
            }
            fireSecondaryDataViewEvents(event.getInternalFrame(), event, 445684);
        }

        public void internalFrameNormalized(InternalFrameEvent event) {
            DataView primaryDataView = uiManager.getWindowsUI().getPrimaryDataViewFromWindow(event.getInternalFrame());
            if (primaryDataView != null) {
                fireDataViewEvent(new DataViewEvent(GUIApplication.this, primaryDataView, event, true, 445685));
            }
        }

        public void windowOpening(WindowEvent event) {
            DataView primaryDataView = uiManager.getWindowsUI().getPrimaryDataViewFromWindow(event.getWindow());
            if (primaryDataView != null) {
                fireDataViewEvent(new DataViewEvent(GUIApplication.this, uiManager.getWindowsUI().getPrimaryDataViewFromWindow(event.getWindow()), event, true, 445677));
            }
            fireSecondaryDataViewEvents(event.getWindow(), event, 445677);
        }

        public void windowOpened(WindowEvent event) {
            DataView primaryDataView = uiManager.getWindowsUI().getPrimaryDataViewFromWindow(event.getWindow());
            // Each tab of a tabbed window gets "opened" from the windows UI as it is installed.
            if (primaryDataView != null && !uiManager.isTDI()) {
                fireDataViewEvent(new DataViewEvent(GUIApplication.this, primaryDataView, event, true, 445678));
            }
            fireSecondaryDataViewEvents(event.getWindow(), event, 445678);
        }

        public void windowClosing(WindowEvent event) {
            Window window = event.getWindow();
            final DataView primaryDataView = uiManager.getWindowsUI().getPrimaryDataViewFromWindow(window);
            // Recorded before any exit decision, so windowClosed can still report the view.
            windowToDataView.put(window, primaryDataView);

            // when the close did not originate from the application, closing the last window may exit it
            boolean closeBeforeReset = false;
            // closeBeforeReset makes sure exit(0) is called at most once. Once it is set, no
            // closing events are fired and no menu groups are removed.
            if (!isOriginating()) {
                // tabbed interface: closing the last window exits the application
                if (uiManager.isTDI() && uiManager.getWindowsUI().getWindows().length == 1) {
                    closeBeforeReset = true;
                    exit(0);
                }

                // docking framework: exit when the last window closes and no DataModel is left
                if (!closeBeforeReset && uiManager.isUseJideDockingFramework() && uiManager.getWindowsUI().getWindows().length == 1) {
                    if (getDataModelCount() == 0 && !isExitApplicationOnLastDataView()) {
                        closeBeforeReset = true;
                        exit(0);
                    }
                }

                // the last window can be neither empty nor a root window, so exit unless already exiting
                if (!closeBeforeReset &&
                        ((!uiManager.getWindowsUI().supportsEmptyWindows()) &&
                                (!uiManager.getWindowsUI().supportsRootWindow()) &&
                                uiManager.getWindowsUI().getWindows().length == 1)) {
                    // With neither empty windows nor a root window supported, closing the only
                    // window exits the application unless an exit is already under way.
                    if (!isExiting()) {
                        closeBeforeReset = true;
                        exit(0);
                    }
                }
            }

            // Without a primary view, checkToClose is called under the docking framework, and
            // outside it only when the action framework is in use.
            if (!closeBeforeReset) {

                if (primaryDataView != null) {
                    fireDataViewEvent(new DataViewEvent(GUIApplication.this, primaryDataView, event, true, 445679));
                }
                else if (!uiManager.isUseJideDockingFramework()) {
                    if (uiManager.isUseJideActionFramework()) {
                        uiManager.getWindowsUI().checkToClose(window);
                    }
                }
                else {
                    uiManager.getWindowsUI().checkToClose(window);
                }

                if (uiManager != null && uiManager.getMenuBarsUI() != null) {
                    uiManager.getMenuBarsUI().removeMenuGroups(window);
                }

                fireSecondaryDataViewEvents(window, event, 445679);
            }
        }

        public void windowClosed(WindowEvent event) {
            final DataView primaryDataView = windowToDataView.remove(event.getWindow());
            if (primaryDataView != null) {
                fireDataViewEvent(new DataViewEvent(GUIApplication.this, primaryDataView, event, true, 445680));
            }
            fireSecondaryDataViewEvents(event.getWindow(), event, 445680);
        }

        public void windowIconified(WindowEvent event) {
            // When a primary view exists, all views of its model get the event, and the secondary
            // views then get another one from fireSecondaryDataViewEvents.
            DataView primaryDataView = uiManager.getWindowsUI().getPrimaryDataViewFromWindow(event.getWindow());
            if (primaryDataView != null) {
                DataView[] views = getDataViews(getDataModel(primaryDataView));
                for (DataView view : views) {
                    fireDataViewEvent(new DataViewEvent(GUIApplication.this, view, event, true, 445683));
                }
            }
            fireSecondaryDataViewEvents(event.getWindow(), event, 445683);
        }

        public void windowDeiconified(WindowEvent event) {
            if (uiManager.getWindowsUI().getPrimaryDataViewFromWindow(event.getWindow()) != null) {
                fireDataViewEvent(new DataViewEvent(GUIApplication.this, uiManager.getWindowsUI().getPrimaryDataViewFromWindow(event.getWindow()), event, true, 445685));
            }
            fireSecondaryDataViewEvents(event.getWindow(), event, 445685);
        }

        public void windowDeactivated(WindowEvent event) {
            DataView primaryDataView = uiManager.getWindowsUI().getPrimaryDataViewFromWindow(event.getWindow());
            if (primaryDataView != null) {
                DataView[] views = getDataViews(getDataModel(primaryDataView));
                for (DataView view : views) {
                    fireDataViewEvent(new DataViewEvent(GUIApplication.this, view, event, true, 445682));
                }
            }
            fireSecondaryDataViewEvents(event.getWindow(), event, 445682);
        }

        public void windowActivated(WindowEvent event) {
            // Brought to front before the events fire, as in internalFrameActivated.
            uiManager.getWindowsUI().bringToFront(event.getWindow());
            DataView primaryDataView = uiManager.getWindowsUI().getPrimaryDataViewFromWindow(event.getWindow());
            if (primaryDataView != null) {
                DataView[] views = getDataViews(getDataModel(primaryDataView));
                for (DataView view : views) {
                    fireDataViewEvent(new DataViewEvent(GUIApplication.this, view, event, true, 445681));
                }
            }
            fireSecondaryDataViewEvents(event.getWindow(), event, 445681);
        }

        /**
         * State and focus changes fire no DataViewEvent.
         */
        public void windowStateChanged(WindowEvent event) { ;}

        public void windowGainedFocus(WindowEvent event) { ;}

        public void windowLostFocus(WindowEvent event) { ;}

        public void windowMaximized(WindowEvent event) {
            DataView primaryDataView = uiManager.getWindowsUI().getPrimaryDataViewFromWindow(event.getWindow());
            if (primaryDataView != null) {
                DataView[] views = getDataViews(getDataModel(primaryDataView));
                for (DataView view : views) {
                    fireDataViewEvent(new DataViewEvent(GUIApplication.this, view, event, true, 445684));
                }
            }
        }

        public void windowNormalized(WindowEvent event) {
            DataView primaryDataView = uiManager.getWindowsUI().getPrimaryDataViewFromWindow(event.getWindow());
            if (primaryDataView != null) {
                DataView[] views = getDataViews(getDataModel(primaryDataView));
                for (DataView view : views) {
                    fireDataViewEvent(new DataViewEvent(GUIApplication.this, view, event, true, 445685));
                }
                fireDataViewEvent(new DataViewEvent(GUIApplication.this, primaryDataView, event, true, 445685));
            }
            fireSecondaryDataViewEvents(event.getWindow(), event, 445685);
        }
    }

    /**
     * Delegates to {@link IconTheme#checkIconLock(Action)}.
     */
    @Deprecated
    public static boolean checkIconLock(Action action) {
        return IconTheme.checkIconLock(action);
    }


}

package com.jidesoft.app.framework;

import com.jidesoft.app.framework.event.EventManager;
import com.jidesoft.app.framework.gui.plaf.macosx.OSXProperties;
import com.jidesoft.converter.ConverterContext;
import com.jidesoft.converter.ObjectConverterManager;
import com.jidesoft.plaf.LookAndFeelFactory;
import com.jidesoft.utils.Lm;
import com.jidesoft.utils.Q;
import com.jidesoft.utils.SystemInfo;

import java.awt.print.Pageable;
import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;
import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.MissingResourceException;
import java.util.ResourceBundle;
import java.util.logging.Level;
import java.util.logging.Logger;
import java.util.prefs.Preferences;

import javax.swing.ActionMap;
import javax.swing.ImageIcon;
import javax.swing.KeyStroke;
import javax.swing.event.EventListenerList;

/**
 * DesktopApplication defines an object that represents a desktop application.  The DesktopApplication has the
 * following key features:
 * <ul>
 * <li>Track {@link DataModel} instances associated with it, factory defined, or otherwise</li>
 * <li>Provide an application's ActionMap ({@link #getActionMap()}) and property change support
 * ({@link #addPropertyChangeListener}, etc.)</li>
 * <li>Manage application events through an {@link EventManager}</li>
 * </ul>
 * <br /><br />
 * This class also defines several convenience constructors: <br /><br />
 * {@link #DesktopApplication(String, DataModelFactory, DataViewFactory)}<br />
 * {@link #DesktopApplication(String, Class, Class)}<br/>
 * {@link #DesktopApplication(String, DataModelFactory[], DataViewFactory[])}<br /><br/>
 * DesktopApplication is designed to be flexible to many types of subclasses, such as document based
 * applications and perspectives based applications using dockable frames.  A document based application
 * would track the focused document and only allow one document to be edited at one time.  Subclasses can
 * allow multiple datamodels to exist and be edited at once, or not.  In the case a perspectives based application,
 * a {@link #setAllowsMultipleOpens} may be set to false to prevent multiple datamodels from opening.
 */
public abstract class DesktopApplication {

    private static Logger logger = Logger.getLogger(DesktopApplication.class.getName());

    /**
     * The Application name for use in title bars and the like, unlocalized.
     */
    private String name;

    /**
     * List of all the registered {@link DataModelFactory} instances for this application.
     */
    private List<DataModelFactory> dataModelFactories;

    /**
     * List of all the registered {@link DataViewFactory} instances for this application.
     */
    private List<DataViewFactory> dataViewFactories;

    /**
     * Mapping between DataView instances that represent DataModel instances that this application knows about.
     */
    protected Map<DataView, DataModel> dataViewModels;

    public static boolean t;

    /**
     * List of all the DataModel instances that are open.
     */
    private List<DataModel> dataModels;

    /**
     * Map containing actions that this class activates.
     */
    private ApplicationActionMap actionMap;

    /**
     * The HelpSource for the application.
     */
    private HelpSource help;

    /**
     * The Printer to use.
     */
    private Printer printer;


    /**
     * EventManager instance to de/register and notify application listeners of Events.  The EventManager is
     * created in the constructor.
     */
    private EventManager eventManager;
    private EventListenerList listenerList;

    /**
     * Support for property change listeners.
     */
    private PropertyChangeSupport changeSupport;

    /**
     * Flag to indicate running state.
     */
    private boolean running;

    /**
     * Flag to indicate exiting state.
     */
    private boolean exiting;


    /**
     * Flag to indicate that an origination is in progress.
     */
    private boolean originating;

    /**
     * Flag to indicate that newly created, or opened DataModels should be inited and the calls to
     * newData or openData on them should occur in a background thread.
     */
    private boolean useThreadedOrigination;


    /**
     * The version of the Application, defaulting to 1.0.
     */
    private String version;

    /**
     * The vendor of the Application.
     */
    private String vendor;

    /**
     * Flag to indicate if the application allows multiple DataModel instances open at a time, default is true.
     */
    private boolean allowsMultipleOpens;


    /**
     * Flag to indicate whether arguments passed on the command line are used with {@link #newData} rather than
     * {@link #openData}.  Defaults to false.
     */
    private boolean newDataOnRun;

    private File dataDirectory;
    private ConverterContext converterContext;

    private boolean keepAlive;

    static {
        // The converters are registered once per class load, before any instance reads icon or key
        // stroke resources.
        ObjectConverterManager.registerConverter(ImageIcon.class, new IconConverter());
        ObjectConverterManager.registerConverter(KeyStroke.class, new KeyStrokeConverter());
    }

    /**
     * Default constructor, uses the resources.properties file for its title else falls back to the default
     * application name.
     */
    public DesktopApplication() {
        // A null title makes resolveName read the name, version and vendor from the resources.
        this(null);
    }

    /**
     * Default constructor, set title.
     *
     * @param title the title of the application to be used in Frame titles, etc.
     */
    public DesktopApplication(String title) {
        //start loading OSX settings as soon as possible
        name = resolveName(title);
        // The OS X properties are set before any other initialization touches Swing, and they use
        // the already resolved name.
        if (SystemInfo.isMacOSX()) {
            OSXProperties.init(name);
        }
        // When the check fails, the default look and feel is installed before the message so that
        // the message is shown with it, and construction continues afterwards.
        if (!Q.zz(512)) {
            LookAndFeelFactory.installDefaultLookAndFeel();
            Lm.showInvalidProductMessage(DesktopApplication.class.getName(), 512);
        }
        listenerList = new EventListenerList();
        changeSupport = new PropertyChangeSupport(this);
        // The lists and map are synchronized wrappers because threaded origination adds models
        // from background threads. Iterating over them, as the for-each loops here do, is still
        // not guarded by their lock.
        dataModelFactories = Collections.synchronizedList(new ArrayList<DataModelFactory>());
        dataViewFactories = Collections.synchronizedList(new ArrayList<DataViewFactory>());
        // A LinkedHashMap keeps insertion order, so getDataView returns the earliest view paired
        // with a model.
        dataViewModels = Collections.synchronizedMap(new LinkedHashMap<DataView, DataModel>());
        dataModels = Collections.synchronizedList(new ArrayList<DataModel>());
        actionMap = new ApplicationActionMap(this);
        eventManager = new EventManager(this);
        printer = new Printer();
        converterContext = new ConverterContext(title, this);
        // The framework bundle gets the context first, so its converters work even if the subclass
        // bundle lookup fails.
        Resources.getInstance(DesktopApplication.class, "resources").setConverterContext(converterContext);
        try {
            // This runs on the subclass's class during superclass construction, so the subclass's
            // fields are not yet initialized. Any runtime failure here is ignored.
            Resources.getInstance(this.getClass(), "resources").setConverterContext(converterContext);
        }
        catch (RuntimeException e) {
            //ignore since this is being called before the subclass's data is initialized
        }
        allowsMultipleOpens = true;
        // This must come after the name resolution above, because the data directory path is built
        // from name and vendor.
        initDataDirectory();
    }

    /**
     * Resolves the application name.  If no title is given, the name, version and vendor are read from the
     * resources.
     *
     * @param title the title passed to the constructor, may be null or empty
     * @return the resolved name
     */
    private String resolveName(String title) {
        //if nothing is passed in, then check for a resourceBundle to deal with
        //derived defined title names
        if (title == null || title.equals("")) {
            // Resources.a and Resources.b bracket the lookup below, and b is called on every path
            // that reaches the end of this block.
            Resources.enableChecks();
            String resourceBundle = Resources.getDefaultBundleName();
            if (resourceBundle == null) {
                resourceBundle = "resources";
            }

            //Read the name from the Properties file
            String name = Resources.getSimpleName(this.getClass()) + ".name";

            try {
                title =
                    Resources.getString(this.getClass(), name, resourceBundle, null);
                // Lookup order is the class-specific key "<SimpleName>.name" first, then
                // "Application.title", then the system class loader bundle, then the framework's
                // own "Application.name". Version and vendor are read only from the same source
                // that supplied the title.
                if ("".equals(title)) {
                    title =  Resources.getString(this.getClass(), "Application.title", resourceBundle, null);
                    if (!"".equals(title)) {
                        version = Resources.getString(this.getClass(), "Application.version", resourceBundle, null);
                        vendor = Resources.getString(this.getClass(), "Application.vendor", resourceBundle, null);
                    }
                }
                else {
                    version = Resources.getString(this.getClass(), Resources.getSimpleName(this.getClass()) + ".version", resourceBundle, null);
                    vendor = Resources.getString(this.getClass(), Resources.getSimpleName(this.getClass()) + ".vendor", resourceBundle, null);
                }
            }
            catch (RuntimeException e) {
                //ignore, the class is deriving the title
                System.err.println(
                    "Please define a \"resources.properties\" file to specify the application name when using an empty constructor");
            }

            try {
                // This second attempt runs only when the first lookups produced an empty string. A
                // null title skips it and goes straight to the default name.
                if ("".equals(title)) {
                    //Okay, first attempt failed, the class didn't define a resources file.  However, maybe others did
                    //so let's check the system classloader to see whatcha got.

                    Locale locale = Resources.getInstance().getResourceBundle().getLocale();
                    if (locale == null) {
                        locale = Locale.getDefault();
                    }
                    // The system class loader can see a resources bundle outside this class's
                    // package, which Resources.getString did not find.
                    ResourceBundle t = ResourceBundle.getBundle(resourceBundle, locale, ClassLoader.getSystemClassLoader());
                    if (t != null) {
                        try {
                            title = t.getString(name);
                            if (!"".equals(title)) {
                                version = t.getString(Resources.getSimpleName(this.getClass()) + ".version");
                                vendor = t.getString(Resources.getSimpleName(this.getClass()) + ".vendor");
                            }
                        }
                        catch (MissingResourceException e) {
                            try {
                                title = t.getString("Application.title");
                                if (!"".equals(title)) {
                                    version = t.getString("Application.version");
                                    vendor = t.getString("Application.vendor");
                                }
                            }
                            catch (MissingResourceException e1) {
                                //ignore
                            }
                        }
                    }
                }
            }
            catch (RuntimeException e) {
                //ignore
            }

            //check title again to see if it is found, if not, then use the default title.
            if (title == null || "".equals(title)) {
                title = Resources.getString(DesktopApplication.class, "Application.name", "resources", null);
            }


            Resources.disableChecks();
        }
        // A version is only defaulted when it is empty or when the vendor is missing. For example,
        // with title "Editor", version "2.0" and no vendor, the version still becomes "1.0". A
        // null version with a vendor set stays null.
        if ("".equals(version) || vendor == null) {
            version = "1.0";
        }
        // An empty vendor is stored as null so that initDataDirectory leaves the vendor folder
        // out.
        if ("".equals(vendor)) {
            vendor = null;
        }
        return title;
    }

    /**
     * Constructor that sets the name of the application and installs the DataModelFactories and DataViewFactories.
     * The default createInstance behavior will resolve to the supplied factories to create the DataModel and DataView
     * instances.
     *
     * @param title            the title of the application to be used in Frame titles, etc.
     * @param dataModelFactory array of DataModelFactory instances
     * @param dataViewFactory  array of DataViewFactory instances
     */
    public DesktopApplication(String title, DataModelFactory[] dataModelFactory,
                              DataViewFactory[] dataViewFactory) {
        this(title);
        // A null array throws here. Duplicates in the arrays are kept, unlike with
        // addDataModelFactory.
        dataModelFactories.addAll(Arrays.asList(dataModelFactory));
        dataViewFactories.addAll(Arrays.asList(dataViewFactory));
    }

    /**
     * Constructor that sets the name of the application and installs a DataModelFactory and DataViewFactory.
     * The default createInstance behavior will resolve to the supplied factories to create the DataModel and DataView
     * instances.
     *
     * @param title        the title of the application to be used in Frame titles, etc.
     * @param dataFactory  the DataModelFactory to install
     * @param viewFactory, the DataViewFactory to install
     */
    public DesktopApplication(String title, DataModelFactory dataFactory,
                              DataViewFactory viewFactory) {
        this(title);
        // This adds directly, so it bypasses the duplicate check and fires no property change
        // event.
        dataModelFactories.add(dataFactory);
        dataViewFactories.add(viewFactory);
    }

    /**
     * Construct a DesktopApplication that uses subclasses to represent DataModels and DataViews, and a subclass
     * to use as the BasicDataModelFactory and BasicDataViewFactory to create a new instances as needed.
     *
     * @param title     the title of the application
     * @param dataModel the class to use to create new DataModels
     * @param dataView  the class to use to create a new DataViews
     */
    public DesktopApplication(String title, Class<? extends DataModel> dataModel, Class<? extends DataView> dataView) {
        this(title);
        dataModelFactories.add(new BasicDataModelFactory(dataModel));
        dataViewFactories.add(new BasicDataViewFactory(dataView));
    }

    /**
     * Runs the application, assumes an empty command line.
     */
    public void run() {
        run(null);
    }

    /**
     * Runs this application.  The command line is moved to the CommandLine class, then a call to
     * the subclass's initRun method is made.  If this returns false the process exits, otherwise the
     * opened lifecycle event is fired.
     *
     * @param commandLine the command line to execute, null is legal here
     */
    public void run(String commandLine[]) {
        // A single instance runs once. After exit, or once the flag is set, a new instance is
        // needed.
        if (running || exiting) {
            throw new IllegalStateException("This application instance cannot be run again.");
        }
        else {
            if (commandLine != null) {
                CommandLine.set(commandLine);
            }

            try {
                fireLifecycleEvent(453423); // opening
            }
            catch (ApplicationVetoException e) {
                // A veto of opening ends the process with code 0 before any shutdown hook is
                // installed or initRun is called.
                systemExit(0);
            }

            // The hook runs when the JVM is shut down from outside, for example by a signal or by
            // System.exit. Setting exiting first makes the exit call inside it return early while
            // running, so no veto or initExit runs during shutdown.
            Runtime.getRuntime().addShutdownHook(new Thread() {
                public void run() {
                    exiting = true;
                    exit(0);
                }
            });

            running = initRun();
            if (!running) {
                // System.exit is called directly here, not systemExit. The shutdown hook installed
                // above still runs, but running is false, so it reaches the closed event path.
                System.exit(0);
            }
            try {
                // The opened event is not vetoable in effect: a veto exception is swallowed and
                // the application stays running.
                fireLifecycleEvent(453424); // opened
            }
            catch (ApplicationVetoException e) {
                // ignore
            }
        }
    }

    /**
     * Returns the name of the application.
     *
     * @return the name of the application
     */
    public String getName() {
        return this.name;
    }

    /**
     * Sets the version string for the application.
     *
     * @param version the version number
     * @deprecated use {@link #setVersion(String)} instead
     */
    @Deprecated
    public void setVersionString(String version) {
        setVersion(version);
    }

    /**
     * Sets the version string for the application.
     *
     * @param version the version
     */
    public void setVersion(String version) {
        this.version = version;
    }

    /**
     * Gets the version string for the application.
     *
     * @return the version number
     * @deprecated use {@link #getVersion()} instead
     */
    @Deprecated
    public String getVersionString() {
        return getVersion();
    }

    /**
     * Gets the version for the application.
     *
     * @return the version
     */
    public String getVersion() {
        return version;
    }

    /**
     * Sets the vendor for the application.
     *
     * @param vendor the vendor
     */
    public void setVendor(String vendor) {
        this.vendor = vendor;
    }

    /**
     * Gets the vendor for the application.
     *
     * @return the vendor
     */
    public String getVendor() {
        return vendor;
    }

    /**
     * Returns true if new data objects should be created for arguments passed on the command
     * line.  This expects that the application was explicitly launched with command line arguments
     * intended for the application.  The default is false.
     *
     * @return true, if arguments passed on the command line are initialized with newData.  False, implies openData was called.
     */
    public boolean isNewDataOnRun() {
        return newDataOnRun;
    }

    /**
     * Sets if the application should use its command line arguments with newData, or openData
     *
     * @param newDataOnRun true, to use newData on Runtime arguments, else use openData.
     */
    public void setNewDataOnRun(boolean newDataOnRun) {
        this.newDataOnRun = newDataOnRun;
    }

    /**
     * Returns the default directory to use for this application: the directory named by the
     * Application.defaultDir resource inside the user home directory.
     *
     * @return the default directory
     */
    public File getDefaultDirectory() {
        return new File(System.getProperty("user.home"),
                        Resources.getInstance(DesktopApplication.class, "resources").getString("Application.defaultDir"));
    }


    /**
     * File to obtain the last directory the user was using.
     *
     * @return a File representing the last directory
     */
    public File getLastDirectory() {
        Preferences userPrefs = getPreferences();

        // Without a stored value, the default directory under user.home is returned. It may not
        // exist.
        return new File(userPrefs.get("last_dir", getDefaultDirectory().toString()));
    }

    /**
     * Sets the last directory the user was using during a file based operation.
     *
     * @param file the directory to remember
     */
    public void setLastDirectory(File file) {
        Preferences userPrefs = getPreferences();

        // Passing a null file throws, because toString is called on it.
        userPrefs.put("last_dir", file.toString());
    }

    /**
     * Gets the directory where data files are saved, etc.  This is a platform specific location.
     * This directory is created if necessary.
     *
     * @return the data directory
     */
    public File getDataDirectory() {
        // The directory is created lazily on first request. A failure is only logged and the File
        // is returned anyway, so callers must handle its absence.
        if (!dataDirectory.exists()) {
            if (!dataDirectory.mkdirs()) {
                log("Unable to create data directory: " + dataDirectory);
            }
        }
        return dataDirectory;
    }

    /**
     * Sets the data directory.
     *
     * @param dataDir the new data directory
     */
    public void setDataDirectory(File dataDir) {
        this.dataDirectory = dataDir;
    }

    /**
     * This method returns the top-level DataModel, be it an Document, or subclass. If
     * there is no such top DataModel, such as there are no editable objects available, or running, null is returned. This must not be an inner DataModel. Inner editable items must not be set,
     * only the top level object that can internally manage multiple inner DataModels.
     *
     * @return the active DataModel or null if no models were added, or the desktop is in an exiting state.
     */
    public abstract DataModel getFocusedModel();

    /**
     * Set the new focused model, a top level DataModel and have the DataView associated with it living in a user
     * interface component held by running DesktopApplication get focus.
     *
     * @param dataModel the DataModel to specify as focused
     * @see #getFocusedModel
     */
    public abstract void setFocusedModel(DataModel dataModel);

    /**
     * Retrieves the open DataModel whose criteria equals the specified criteria.
     *
     * @param criteria the object used to open the DataModel
     * @return a DataModel, if found for the criteria
     */
    public DataModel getDataModelFor(Object criteria) {
        for (DataModel dataModel : dataModels) {
            Object dataCriteria = dataModel.getCriteria();
            // Models without criteria are skipped, and equality is taken from the stored
            // criteria's equals.
            if (dataCriteria != null && dataCriteria.equals(criteria)) {
                return dataModel;
            }
        }
        return null;
    }

    /**
     * Check whether this desktop application is in the midst of exiting.
     *
     * @return true, if it is, false otherwise.
     */
    public boolean isExiting() {
        return exiting;
    }

    /**
     * Sets the exiting state of the DesktopApplication to the specified value.  This value is used as a consistency
     * check to prevent exit called from within the exit call from causing problems.
     *
     * @param exiting new exiting state.
     */
    protected void setExiting(boolean exiting) {
        this.exiting = exiting;
    }

    /**
     * Returns whether this desktop application is in the middle of some DataModel origination, which is either
     * newData or openData.
     *
     * @return true, if involved in an origination, false otherwise
     */
    public boolean isOriginating() {
        return originating;
    }

    /**
     * Sets the originating state of the DesktopApplication to the specified value, during an operation that originates
     * a DataModel.
     *
     * @param originating new originating state.
     */
    protected void setOriginating(boolean originating) {
        this.originating = originating;
    }

    /**
     * Returns if the application is running.  Uses the flag set by
     * {@link #run(String[])} and {@link #setRunning(boolean)}.
     *
     * @return true, if the application is running
     */
    public boolean isRunning() {
        return running;
    }

    /**
     * Make running state the specified value.
     *
     * @param running the specified running state.
     */
    protected void setRunning(boolean running) {
        this.running = running;
    }

    /**
     * Retrieves the DataModel for the opened view with name dataModelName.
     *
     * @param dataModelName name of DataModel to retrieve
     * @return a DataModel, if found
     */
    public DataModel getDataModel(String dataModelName) {
        DataModel dataModel = null;

        //iterate over the documents to find one with the specified name
        for (DataModel model : dataModels) {
            // The name match is exact and case sensitive, and the first model found wins.
            if (model.getName().equals(dataModelName)) {
                dataModel = model;
                break;
            }
        }
        return dataModel;
    }

    /**
     * Gets whether this application allows multiple open DataModels to be managed.  Default is true, but a false
     * setting will prevent multiple datamodels from opening.
     *
     * @return true if multiple DataModels can exist, false otherwise
     */
    public boolean isAllowsMultipleOpens() {
        return allowsMultipleOpens;
    }

    /**
     * Set whether this application allows multiple open DataModels to be managed.  Default is true, but a false
     * setting will prevent multiple datamodels from opening.
     *
     * @param allowsMultipleOpens true, if multiple documents can exist, false otherwise
     */
    public void setAllowsMultipleOpens(boolean allowsMultipleOpens) {
        this.allowsMultipleOpens = allowsMultipleOpens;
    }

    /**
     * Retrieves the DataModel for this DataView
     *
     * @param dataView the DataView
     * @return a DataModel
     */
    public DataModel getDataModel(DataView dataView) {
        return dataViewModels.get(dataView);
    }

    /**
     * Retrieves the last active DataView for DataModel with name dataModelName.
     *
     * @param dataModelName the name of the DataModel
     * @return a DataView, or null is none found.
     */
    public DataView getDataView(String dataModelName) {
        return getDataView(getDataModel(dataModelName));
    }

    /**
     * A call to exit tells the DesktopApplication that it should shut down.  Note the subtle differences between
     * this call and {@link #systemExit}.  <br><br>
     * DesktopApplications generally have shutdown hooks that call exit to finish the shutdown process.<br>
     * The application could call systemExit directly, this would bypass some finalization stages, and
     * cause potential data loss.  With an exit code of 0 the application only terminates if initExit returns true,
     * and never while it is kept alive.
     *
     * @param exitCode the exit code representing the application's return code.
     */
    public void exit(int exitCode) {
        if (running) {

            // The shutdown hook sets exiting before calling exit. While running, a second or
            // re-entrant call therefore returns here and never runs initExit or the lifecycle
            // events twice.
            if (exiting) {
                //we've already had one call to exit, so just return
                return;
            }
            exiting = true;
            try {
                // While keepAlive is set, during newData or openData closing the focused model,
                // the closing event is not sent, so listeners cannot veto a close that is only
                // replacing a document.
                if (!keepAlive) {
                    fireLifecycleEvent(453425); // closing
                }
            }
            catch (ApplicationVetoException e) {
                // A vetoed closing clears the exiting flag so a later exit attempt can run again.
                exiting = false;
                return;
            }

            //execute subclass exit stuff
            try {
                boolean shouldExit = initExit();
                // A nonzero exit code forces termination even when initExit refuses. Code 0 is
                // refused either by initExit returning false or by keepAlive.
                if ((exitCode == 0 && !shouldExit) || keepAlive) {
                    return;
                }
            }
            finally {
                // The flag is cleared on every path, including an exception from initExit. On the
                // terminating path, exit then reaches systemExit below.
                exiting = false;
            }
        }

        running = false;

        // Only a call made while not running with the exiting flag already set reaches here with
        // exiting true, which is the path the shutdown hook takes once running has dropped. The
        // closed event is fired for it, and systemExit is skipped because the JVM is already
        // shutting down and calling System.exit from a shutdown hook would block.
        if (exiting) {
            try {
                fireLifecycleEvent(453426); // closed
            }
            catch (Exception e) {
                logError("Exception firing APPLICATION_CLOSED", e);
            }
        }

        // A normal exit with exiting false ends the process here. Subclasses may override
        // systemExit, for example to stay alive under test.
        if (!exiting) {
            systemExit(exitCode);
        }
    }

    protected void systemExit(int exitCode) {
        System.exit(exitCode);
    }

    /**
     * Callback from the main method of the application indicating that the application has been
     * initialized and that it should now run.
     *
     * @return true if it was able to run, false otherwise.
     */
    protected abstract boolean initRun();


    /**
     * Callback from the {@link #exit} call, indicate if the application should terminate, or not.
     *
     * @return true if it was able to exit, false otherwise.
     */
    protected abstract boolean initExit();

    /**
     * Get the ActionMap that manages all application actions.
     *
     * @return action map
     */
    public ActionMap getActionMap() {
        return actionMap;
    }

    /**
     * Set the applications ActionMap instance
     *
     * @param actionMap the ActionMap instance
     */
    public void setActionMap(ApplicationActionMap actionMap) {
        this.actionMap = actionMap;
    }

    /**
     * Executes the action with the given name from the application's ActionMap.
     *
     * @param actionName the action to execute.
     * @return true, if the action was executed
     */
    public boolean executeAction(String actionName) {
        return actionMap.execute(actionName);
    }

    /**
     * Returns the EventManager instance.  DesktopApplications must have an EventManager to register ApplicationListeners
     * with, else adding and removing listeners will have no effect.
     *
     * @return the application's EventManager instance or null if not set.
     */
    public EventManager getEventManager() {
        return eventManager;
    }

    /**
     * Set the application's EventManager to the one specified.  If the specified eventManager is not null, it is
     * purged of all existing ApplicationListener instances.
     *
     * @param eventManager the EventManager to install.
     */
    public void setEventManager(EventManager eventManager) {
        // The manager passed in is cleared of its listeners before it is installed, and the old
        // manager is left untouched.
        if (eventManager != null) {
            eventManager.purge();
        }
        this.eventManager = eventManager;
    }

    /**
     * Retrieves the active DataView that is associated with model.
     *
     * @param currentModel the DataModel to find the active view for
     * @return a DataView that is associated with model or null if no association exists, or model is null
     */
    public DataView getDataView(DataModel currentModel) {
        if (currentModel != null) {
            for (DataView dataView : dataViewModels.keySet()) {
                DataModel dataModel = dataViewModels.get(dataView);
                // Models are compared by identity, not by equals.
                if (dataModel == currentModel) {
                    return dataView;
                }
            }
        }
        return null;
    }

    /**
     * Returns the number of primary DataModels.
     *
     * @return the number of DataModels that are primary
     */
    public int getPrimaryDataModelCount() {
        int counter = 0;
        for (DataModel model : dataModels) {
            boolean addNum = model.isPrimary();
            if (addNum) {
                counter++;
            }
        }
        return counter;
    }

    /**
     * Returns the number of DataModel instances registered with this DesktopApplication.
     *
     * @return the number of DataModels
     */
    public int getDataModelCount() {
        return dataModels.size();
    }

    /**
     * Returns the number of primary DataModels whose names begin with the string prefix.
     *
     * @param prefix the name prefix
     * @return the number of primary DataModels whose names begin with prefix
     */
    public int getPrimaryDataModelsBeginningWith(String prefix) {
        int counter = 0;
        for (DataModel model : getPrimaryDataModels()) {
            boolean addNum = model.getName().startsWith(prefix);
            if (addNum) {
                counter++;
            }
        }
        return counter;
    }

    /**
     * Add the passed in DataViewFactory.  Several convenience methods are defined to accomplish this including:<br>
     * <br>
     * {@link #DesktopApplication(String, Class, Class)}<br>
     * {@link #DesktopApplication(String, DataModelFactory, DataViewFactory)}<br>
     * {@link #DesktopApplication(String, DataModelFactory[], DataViewFactory[])} <br>
     *
     * @param index   index to insert into list, so criteria is evaluated
     * @param factory the DataViewFactory to add
     */
    public void addDataViewFactory(int index, DataViewFactory factory) {
        // A factory already in the list is ignored, even when a different index is given. An
        // out-of-range index throws.
        if (dataViewFactories.contains(factory)) {
            return;
        }

        DataViewFactory[] array = getDataViewFactories();
        dataViewFactories.add(index, factory);
        // Old and new arrays are fresh copies, so listeners can compare them.
        // PropertyChangeSupport does not fire when both are equal.
        firePropertyChangeEvent("dataViewFactories", array, getDataViewFactories());
    }

    /**
     * Add the passed in DataViewFactory to the end of the list.  Several convenience methods are defined to
     * accomplish this including:<br>
     * <br>
     * {@link #DesktopApplication(String, Class, Class)}<br>
     * {@link #DesktopApplication(String, DataModelFactory, DataViewFactory)}<br>
     * {@link #DesktopApplication(String, DataModelFactory[], DataViewFactory[])} <br>
     *
     * @param factory the DataViewFactory to add
     */
    public void addDataViewFactory(DataViewFactory factory) {
        addDataViewFactory(this.dataViewFactories.size(), factory);
    }

    /**
     * Removes dataViewFactory from the installed list so it its no longer used to create DataViews.
     *
     * @param factory the DataViewFactory to remove
     */
    public void removeDataViewFactory(DataViewFactory factory) {
        DataViewFactory[] array = getDataViewFactories();
        // Removing a factory that is not installed still fires a change with equal arrays, which
        // PropertyChangeSupport suppresses.
        dataViewFactories.remove(factory);
        firePropertyChangeEvent("dataViewFactories", array, getDataViewFactories());
    }

    /**
     * Retrieves the DataViewFactory instance of class findingClass can be found in the installed DataViewFactory list.
     *
     * @param findingClass the DataViewFactory class to search for
     * @return null if no matching instance found, else the located instance
     */
    public DataViewFactory getDataViewFactory(Class<? extends DataViewFactory> findingClass) {
        DataViewFactory dataViewFactory = null;
        for (DataViewFactory componentFactory : dataViewFactories) {
            // An exact class match is required here, so subclasses of findingClass do not match.
            // getDataModelFactory, by contrast, uses isInstance.
            if (findingClass == componentFactory.getClass()) {
                dataViewFactory = componentFactory;
                break;
            }
        }
        return dataViewFactory;
    }

    /**
     * Retrieve an array of {@link DataViewFactory} instances currently installed.
     *
     * @return an array of DataViewFactory instances
     */
    public DataViewFactory[] getDataViewFactories() {
        return dataViewFactories.toArray(new DataViewFactory[dataViewFactories.size()]);
    }


    /**
     * Add an {@link ApplicationLifecycleListener} listener to this application.  {@link ApplicationLifecycleAdapter} instances
     * may be used to implement ApplicationLifecycleListener instances.
     *
     * @param l the ApplicationLifecycleListener to add
     */
    public void addLifecycleListener(ApplicationLifecycleListener l) {
        // Duplicate lifecycle listeners are ignored. Data model listeners have no such check and
        // can be added twice.
        if (Arrays.asList(listenerList.getListeners(ApplicationLifecycleListener.class)).contains(l)) {
            return;
        }
        listenerList.add(ApplicationLifecycleListener.class, l);
    }

    /**
     * Remove an {@link ApplicationLifecycleListener} listener from this application
     *
     * @param l the ApplicationLifecycleListener to remove
     */
    public void removeLifecycleListener(ApplicationLifecycleListener l) {
        listenerList.remove(ApplicationLifecycleListener.class, l);
    }

    /**
     * Gets a list of ApplicationLifecycleListeners currently registered for this application.
     *
     * @return all the registered ApplicationLifecycleListeners
     */
    public ApplicationLifecycleListener[] getLifecycleListeners() {
        return listenerList.getListeners(ApplicationLifecycleListener.class);
    }

    /**
     * Fire all the listeners for this application, dependent on id the corresponding listener method is called.
     * Closing is delivered to the listeners in reverse order.
     *
     * @param id the event id to identify the type of the event
     * @throws ApplicationVetoException if a listener vetoes the event
     */
    private void fireLifecycleEvent(int id) throws ApplicationVetoException {
        ApplicationLifecycleEvent al = new ApplicationLifecycleEvent(this, id);
        ApplicationLifecycleListener[] ls = getLifecycleListeners();
        if (id == 453425) { // closing
            // Closing is delivered last-registered first, the mirror of opening order, so a
            // listener that registered later is told before those it may depend on.
            for (int i = ls.length - 1; i >= 0; i--) {
                ls[i].applicationClosing(al);
            }
        }
        else {
            for (ApplicationLifecycleListener l : ls) {
                switch (id) {
                    case 453423: // opening
                        l.applicationOpening(al);
                        break;
                    case 453424: // opened
                        l.applicationOpened(al);
                        break;
                    case 453426: // closed
                        l.applicationClosed(al);
                        break;
                }
            }
        }
    }

    /**
     * Add an data model listener to the application.
     *
     * @param listener The listener
     */
    public void addDataModelListener(DataModelListener listener) {
        listenerList.add(DataModelListener.class, listener);
    }

    /**
     * Remove an data model listener from the application.
     *
     * @param listener The listener
     */
    public void removeDataModelListener(DataModelListener listener) {
        listenerList.remove(DataModelListener.class, listener);
    }

    /**
     * Get the data model listeners.
     *
     * @return an array of all the registered data model listeners.
     */
    public DataModelListener[] getDataModelListeners() {
        return listenerList.getListeners(DataModelListener.class);
    }

    /**
     * Fire a data model event to the application's data model listeners.
     *
     * @param e The event to fire
     * @return false, if a listener vetoed the event, true otherwise
     */
    protected boolean fireDataModelEvent(DataModelEvent e) {
        boolean result = true;
        for (DataModelListener listener : getDataModelListeners()) {
            switch (e.getEventID()) {
                // Only opening, closing, saving and resetting can be vetoed. The other cases never
                // change result.
                case 345676: // initialized
                    listener.dataModelInitialized(e);
                    break;
                case 345677: // opening
                    try {
                        listener.dataModelOpening(e);
                    }
                    catch (ApplicationVetoException e1) {
                        result = false;
                    }
                    break;
                case 345678: // opened
                    listener.dataModelOpened(e);
                    break;
                case 345679: // closing
                    try {
                        listener.dataModelClosing(e);
                    }
                    catch (ApplicationVetoException e1) {
                        result = false;
                    }
                    break;
                case 345680: // closed
                    listener.dataModelClosed(e);
                    break;
                case 345681: // saving
                    try {
                        listener.dataModelSaving(e);
                    }
                    catch (ApplicationVetoException e1) {
                        result = false;
                    }
                    break;
                case 345682: // saved
                    listener.dataModelSaved(e);
                    break;
                case 345683: // resetting
                    try {
                        listener.dataModelResetting(e);
                    }
                    catch (ApplicationVetoException e1) {
                        result = false;
                    }
                    break;
                case 345684: // reset
                    // No break is needed because this is the last case. An unknown id reaches no
                    // listener method.
                    listener.dataModelReset(e);
            }
            // The first veto stops delivery, so listeners after it never see the event.
            if (!result) {
                break;
            }
        }
        return result;
    }

    /**
     * Returns the primary DataModels at the time of call.  Most applications could only have one such DataModel.
     *
     * @return an array of the primary DataModels
     */
    public DataModel[] getPrimaryDataModels() {
        List<DataModel> newList = new ArrayList<DataModel>();
        for (DataModel model : getDataModels()) {
            if (model.isPrimary()) {
                newList.add(model);
            }
        }
        return newList.toArray(new DataModel[newList.size()]);
    }

    /**
     * Returns the secondary DataModels (i.e. not primary).  For instance, if a spreadsheet document is being edited and
     * the user opens their favorite weather site in a window, then the first DataModel is primary while the #2
     * DataModel referring to the weather site, is secondary.
     *
     * @return an array of the secondary DataModels
     */
    public DataModel[] getSecondaryDataModels() {
        List<DataModel> newList = new ArrayList<DataModel>();
        for (DataModel model : getDataModels()) {
            if (!model.isPrimary()) {
                newList.add(model);
            }
        }
        return newList.toArray(new DataModel[newList.size()]);
    }

    /**
     * Returns open DataModels for this application.
     *
     * @return an array of all open DataModels
     */
    public DataModel[] getDataModels() {
        return dataModels.toArray(new DataModel[dataModels.size()]);
    }

    /**
     * Returns open DataModels for this application that match the specified semantic name.
     *
     * @param semanticName the simple name by which DataModels are grouped
     * @return an array of all open DataModels with the specified name.
     */
    public DataModel[] getDataModels(String semanticName) {
        List<DataModel> newList = new ArrayList<DataModel>();
        for (DataModel model : dataModels) {
            // A null semanticName matches no model, so getDataModels(null) returns an empty array.
            if (model.getSemanticName() != null && model.getSemanticName().equals(semanticName)) {
                newList.add(model);
            }
        }
        return newList.toArray(new DataModel[newList.size()]);
    }

    /**
     * Returns the current primary DataModels of typeClass that are open.
     *
     * @param typeClass findingClass of DataModel to return
     * @return array of typeClass instances
     */
    public DataModel[] getPrimaryDataModels(Class<? extends DataModel> typeClass) {
        List<DataModel> newList = new ArrayList<DataModel>();
        for (DataModel model : getDataModels()) {
            if (model.isPrimary() && typeClass.isInstance(model)) {
                newList.add(model);
            }
        }
        return newList.toArray(new DataModel[newList.size()]);
    }

    /**
     * Returns the current DataModels of typeClass that are open.
     *
     * @param typeClass findingClass of DataModel to return
     * @return array of typeClass instances
     */
    public DataModel[] getDataModels(Class<? extends DataModel> typeClass) {
        List<DataModel> classList = new ArrayList<DataModel>();

        for (DataModel model : dataModels) {
            if (typeClass.isInstance(model)) {
                // dataModels never holds a model twice through associate, so this check only
                // guards against direct list changes.
                if (!classList.contains(model)) {
                    classList.add(model);
                }
            }
        }
        return classList.toArray(new DataModel[classList.size()]);
    }

    /**
     * Add the passed in DataModelFactory at index in list; several convenience methods are defined to make
     * accomplish this: <br>
     * <br>
     * <code>{@link #DesktopApplication(String, Class, Class)}</code><br>
     * <code>{@link #DesktopApplication(String, DataModelFactory, DataViewFactory)}</code><br>
     * <code>{@link #DesktopApplication(String, DataModelFactory[], DataViewFactory[])}</code> <br>
     *
     * @param index   the index to add the factory
     * @param factory the DataModelFactory to add
     */
    public void addDataModelFactory(int index, DataModelFactory factory) {
        if (dataModelFactories.contains(factory)) {
            return;
        }

        DataModelFactory[] array = getDataModelFactories();
        dataModelFactories.add(index, factory);
        firePropertyChangeEvent("dataModelFactories", array, getDataModelFactories());
    }

    /**
     * Add the passed in DataModelFactory to the end of the list; several convenience methods are defined to make
     * accomplish this: <br>
     * <br>
     * <code>{@link #DesktopApplication(String, Class, Class)}</code><br>
     * <code>{@link #DesktopApplication(String, DataModelFactory, DataViewFactory)}</code><br>
     * <code>{@link #DesktopApplication(String, DataModelFactory[], DataViewFactory[])}</code> <br>
     *
     * @param factory the DataModelFactory to add
     */
    public void addDataModelFactory(DataModelFactory factory) {
        addDataModelFactory(this.dataModelFactories.size(), factory);
    }

    /**
     * Remove dataModelFactory from the installed list so it its no longer used to create DataModels.
     *
     * @param factory the DataModelFactory to remove
     */
    public void removeDataModelFactory(DataModelFactory factory) {
        DataModelFactory[] array = getDataModelFactories();
        dataModelFactories.remove(factory);
        firePropertyChangeEvent("dataModelFactories", array, getDataModelFactories());
    }

    /**
     * Returns an array of DataModelFactorys installed in this application
     *
     * @return array of DataModelFactorys installed in the application
     */
    public DataModelFactory[] getDataModelFactories() {
        return dataModelFactories.toArray(new DataModelFactory[0]);
    }

    /**
     * Retrieves the DataModelFactory instance of class findingClass can be found in the installed DataModelFactory list.
     *
     * @param findingClass the DataModelFactory class to search for
     * @return null if no matching instance is found, else a found DataModelFactory
     */
    public DataModelFactory getDataModelFactory(Class<? extends DataModelFactory> findingClass) {
        DataModelFactory factory = null;
        for (DataModelFactory dataModelFactory : dataModelFactories) {
            if (findingClass.isInstance(dataModelFactory)) {
                factory = dataModelFactory;
                break;
            }
        }
        return factory;
    }

    /**
     * Adds a DataModel to this application, giving it a unique name and creating and installing a DataView for it
     * from the registered DataViewFactory instances.
     *
     * @param newDataModel the DataModel that should be added.
     * @throws DataModelException if the dataModel has the same name as one already added, or no DataView supports it
     */
    protected void addDataModel(DataModel newDataModel) throws DataModelException {
        if (dataModels.contains(newDataModel)) {
            throw new DataModelException("DataModel is already added added.");
        }

        // The name is made unique before the duplicate check, so the check below only fails if
        // uniqueDataModelName is overridden to return a name already in use.
        newDataModel.setName(uniqueDataModelName(newDataModel));

        for (DataModel model : getDataModels()) {
            if (model.getName().equals(newDataModel.getName())) {
                throw new DataModelException("A dataModel with the name \"" + newDataModel.getName() + "\" already exists.");
            }
        }
        DataView dataView = null;
        //Here we look for a DataView that can display the Data based on the DataView's DataViewFactory
        for (DataViewFactory dataViewFactory : dataViewFactories) {
            // View factories are tried in list order, and the first one returning a non-null view
            // is used.
            dataView = dataViewFactory.createDataView(newDataModel);
            if (dataView != null) {
                break;
            }
        }
        if (dataView != null) {
            // The association is made before installDataView, so the subclass can already look up
            // the model from the view while installing it.
            associate(dataView, newDataModel);

            try {
                installDataView(dataView, newDataModel);
                fireDataModelEvent(new DataModelEvent(this, newDataModel, 345678)); // opened
            }
            catch (ApplicationVetoException e1) {
                // A veto of the install removes the pairing again. No exception reaches the
                // caller, and the opened event is not sent.
                dissociate(dataView, newDataModel);
            }
        }
        else {
            // Without a view the model is never added to dataModels, so it is not counted as open.
            throw new DataModelException("No DataView found to support DataModel. " + newDataModel);
        }
    }

    /**
     * Removes the passed in DataModel from the known instances of this DesktopApplication.  This will notify listeners
     *
     * @param dataModel the DataModel instance to remove.
     */
    protected void removeDataModel(DataModel dataModel) {
        // The view lookup scans by identity, so it must happen before dissociate removes the
        // pairing.
        DataView dataView = getDataView(dataModel);
        if (dataView != null) {
            uninstallDataView(dataView, dataModel);
            dissociate(dataView, dataModel);
        }
        // The closed event is sent even when no view was found for the model.
        fireDataModelEvent(new DataModelEvent(this, dataModel, 345680)); // closed
    }

    /**
     * Returns whether or not the application's {@link #newData} and {@link #openData} should initialize and
     * originate data models on a separate Thread.  The default is false, and this would cause the methods to
     * complete execution in the current thread.
     *
     * @return true, if the DesktopApplication should run the various origination operations in separate Threads, false
     *       otherwise
     */
    public boolean isUseThreadedOrigination() {
        return useThreadedOrigination;
    }

    /**
     * Sets whether or not the applications's {@link #newData} and {@link #openData} should use a separate Thread.
     *
     * @param useThreadedOrigination true, if the DesktopApplication should run the various origination operations in
     *                               separate Threads, false otherwise
     */
    public void setUseThreadedOrigination(boolean useThreadedOrigination) {
        this.useThreadedOrigination = useThreadedOrigination;
    }

    /**
     * Subclasses must implement this method to install the DataView into its environment.  This method is called after
     * a DataView is created while adding a DataModel.  To remove this DataView, a subclass implements
     * {@link #uninstallDataView}.  Throwing an ApplicationVetoException indicates that the installation should be
     * aborted, in which case the DataView and DataModel are dissociated again.
     *
     * @param dataView  the DataView
     * @param dataModel the DataModel for the data
     * @throws ApplicationVetoException, if the dataView is an invalid install, such as no longer corresponding to the dataModel.
     */
    protected abstract void installDataView(DataView dataView, DataModel dataModel) throws ApplicationVetoException;

    /**
     * Subclasses must implement this method to properly uninstall this DataView that is disassociating with dataModel
     * and obviously located in a user interface component where the user interacts with the components viewable bits.
     *
     * @param dataView  the DataView that is being uninstalled.
     * @param dataModel the DataModel that is no longer associated
     */
    protected abstract void uninstallDataView(DataView dataView, DataModel dataModel);

    /**
     * Gets the preferences for the desktop.
     *
     * @return the preferences
     */
    public Preferences getPreferences() {
        // The node path joins the class name and the lowercased name with spaces turned into
        // underscores. For example, class com.x.Foo named "My App" uses node com/x/Foo/my_app.
        String nodeName = name.toLowerCase().replace(' ', '_');
        // An empty name falls back to just the class path, so no node name ends with an empty
        // segment.
        if (nodeName.equals("")) {
            nodeName = this.getClass().getName().replace('.', '/');
        }
        else {
            nodeName = (this.getClass().getName() + "." + nodeName).replace('.', '/');
        }
        return Preferences.userRoot().node(nodeName);
    }

    /**
     * Returns an unique DataModel name based on the defined DataModel's name.  This is useful when you need to
     * modify the DataModel's name, but know that it must be unique.<br>
     * <p>
     * The default here is to base the name off of the models name with a number appended, starting after the count
     * of open models with the same semanticName.
     *
     * @param dataModel the DataModel candidate
     * @return a new name based on dataModel
     */
    protected String uniqueDataModelName(DataModel dataModel) {
        String baseName = dataModel.getName();
        String result = baseName;
        DataModel[] sameSemantic = getDataModels(dataModel.getSemanticName());
        // Numbering starts after the number of open models sharing the semantic name. For example,
        // base "Untitled" with 2 such models tries "Untitled3", then "Untitled4", and so on until
        // no model has the name. A name not yet in use is returned unchanged.
        int t = 1;
        // getDataModel calls getName on every open model, so each open model must have a non-null
        // name.
        while ((getDataModel(result)) != null) {
            result = baseName + (sameSemantic.length + t++);
        }
        return result;
    }

    /**
     * Creates a DataModel defined with parameter criteria.
     * <br><br>
     * If multiple opens are not allowed and a primary DataModel exists, the focused DataModel is closed first; if it
     * does not close, null is returned.
     * <br><br>
     * Keep in mind that criteria may implement the {@link Cloneable} interface.  It may be wise to clone the passed
     * in criteria when storing it to the DataModel to ensure the criteria is not altered from other objects once
     * the {@link DataModel#newData()} call is made in the subclass.
     *
     * @param criteria the object that specifies how information will be created
     * @return a DataModel instance, or null if the focused DataModel could not be closed
     */
    public DataModel newData(Object criteria) throws DataModelException {
        DataModel newDataModel;
        // The previous value is saved so that nested origination, such as this call made from
        // inside another newData or openData, restores the outer state instead of clearing it.
        boolean alreadyOriginating = originating;
        originating = true;
        try {
            //single document creation, be sure any existing documents are closed
            if (!allowsMultipleOpens && getPrimaryDataModelCount() > 0) {
                // keepAlive makes an exit triggered while closing the single document stay in the
                // process, and it is always reset in finally even if closeData throws.
                keepAlive = true;
                try {
                    DataModel model = getFocusedModel();
                    closeData(model);
                    // A veto of closing leaves the model open. The new document is then abandoned
                    // and null is returned, and the finally block still restores originating.
                    if (!model.isClosed()) {
                        return null;
                    }
                }
                finally {
                    keepAlive = false;
                }
            }

            newDataModel = null;
            // Factories are tried in list order and the first non-null result wins, so insertion
            // index decides priority.
            for (DataModelFactory dataModelFactory : dataModelFactories) {
                newDataModel = dataModelFactory.createDataModel(criteria);
                if (newDataModel != null) {
                    break;
                }
            }

            if (newDataModel == null) {
                throw new DataModelException("Unable to create DataModel for criteria: " + criteria);
            }

            // A factory may return a model that is already open. In that case it is returned as
            // is, without init or newData being called again.
            if (!dataModels.contains(newDataModel)) {
                // Criteria set by the factory is kept. The argument is only stored when the model
                // has none.
                if (newDataModel.getCriteria() == null) {
                    newDataModel.setCriteria(criteria);
                }
                // On the threaded path the model is returned before init, newData and addDataModel
                // have run. originating is restored as soon as this method returns, not when the
                // thread finishes, and failures on the thread are only logged.
                if (useThreadedOrigination) {
                    //initialize and add the DataModel on a background thread
                    final DataModel dm = newDataModel;
                    Thread t = new Thread() {
                        public void run() {
                            try {
                                dm.init(DesktopApplication.this);
                                dm.newData();
                                fireDataModelEvent(new DataModelEvent(DesktopApplication.this, dm, 345676)); // initialized
                                addDataModel(dm);
                            }
                            catch (DataModelException e) {
                                logError("Exception in new for DataModel.", e);
                            }
                        }
                    };

                    t.start();
                }
                else {
                    newDataModel.init(this);
                    newDataModel.newData();
                    // The initialized event is sent before addDataModel, so listeners see the
                    // model before it has a unique name or a view.
                    fireDataModelEvent(new DataModelEvent(this, newDataModel, 345676)); // initialized
                    addDataModel(newDataModel);
                }
            }
        }
        finally {
            originating = alreadyOriginating;
        }
        return newDataModel;
    }

    /**
     * Opens a DataModel with criteria.  If the created DataModel is primary and already open, it is focused and
     * returned.
     * <p>
     * The model that is returned must have a unique system attribute - the recommended one is {@link DataModel#setCriteria}.
     * <p>
     * If {@link #isUseThreadedOrigination} is true the DataModel is returned before it has been opened and added.
     *
     * @param criteria the object used by a DataModel to specify a way to persist data
     * @return the DataModel, or null if the focused DataModel could not be closed or the opening was vetoed
     */
    public DataModel openData(Object criteria) throws DataModelException {
        boolean alreadyOriginating = originating;
        originating = true;
        try {
            DataModel newModel = null;

            //single document creation, be sure any existing documents are closed
            if (!allowsMultipleOpens && getPrimaryDataModelCount() > 0) {
                keepAlive = true;
                try {
                    DataModel model = getFocusedModel();
                    closeData(model);
                    if (!model.isClosed()) {
                        return null;
                    }
                }
                finally {
                    keepAlive = false;
                }
            }
            DataModel dataModel = null;
            for (DataModelFactory dataModelFactory : dataModelFactories) {
                dataModel = dataModelFactory.createDataModel(criteria);
                if (dataModel != null) {
                    break;
                }
            }
            if (dataModel == null) {
                throw new DataModelException("Unable to open with criteria: " + criteria);
            }
            else {
                boolean focus = dataModel.isPrimary();
                if (focus) {
                    DataModel currentModel = getFocusedModel();
                    if (currentModel != null && dataModel != currentModel) {
                        // A focused model is only closed automatically when it is new and
                        // unmodified, such as an untouched blank document. Any other focused model
                        // stays open beside the opened one.
                        boolean dirty = currentModel.isNew();
                        if (dirty) {
                            dirty = currentModel.isDirty();
                            if (!dirty) {
                                closeData(currentModel);
                            }
                        }
                    }
                }
                // Reopening an already open primary model only focuses it, and init and openData
                // are not run again.
                if (dataModel.isPrimary() && dataModels.contains(dataModel)) {
                    setFocusedModel(dataModel);
                    return dataModel;
                }
                Object old = dataModel.getCriteria();
                if (old == null) {
                    dataModel.setCriteria(criteria);
                }
                if (useThreadedOrigination) {

                    final DataModel model = dataModel;
                    Thread t = new Thread() {
                        public void run() {
                            model.init(DesktopApplication.this);
                            // On the threaded path a vetoed opening is silently dropped. The
                            // caller has already received the model.
                            if (fireDataModelEvent(new DataModelEvent(DesktopApplication.this,
                                model, 345677))) { // opening
                                try {
                                    model.openData();
                                    // Only the threaded path clears the new flag here. The inline
                                    // path leaves it as the model sets it.
                                    model.setNew(false);
                                    addDataModel(model);
                                }
                                catch (DataModelException e) {
                                    logError("Exception opening DataModel.", e);
                                }
                            }
                        }
                    };
                    t.start();
                }
                else {
                    dataModel.init(this);
                    // A veto of opening returns null after init has already run on the model.
                    if (!fireDataModelEvent(new DataModelEvent(this,
                        dataModel, 345677))) { // opening
                        return null;
                    }
                    dataModel.openData();
                    addDataModel(dataModel);
                }

                newModel = dataModel;
            }
            return newModel;
        }
        finally {
            originating = alreadyOriginating;
        }
    }

    /**
     * Closes a DataModel, notifies listeners, then removes the {@link DataModel} from the internal list of open
     * models.  If a DataView exists it is uninstalled first.  Closing logic is deferred to the model.
     *
     * @param dataModel the DataModel to close
     * @throws DataModelException from the called closeData method
     */
    public void closeData(DataModel dataModel) throws DataModelException {
        // An already closed model is ignored, so repeated closes do not send events twice.
        if (dataModel.isClosed()) {
            return;
        }
        if (!fireDataModelEvent(new DataModelEvent(this,
            dataModel, 345679))) { // closing
            return;
        }
        // The model's own closeData runs before the view is uninstalled and the pairing removed.
        // If it throws, the model stays registered.
        dataModel.closeData();
        removeDataModel(dataModel);
    }

    /**
     * Saves the DataModel.  Before saving on the DataModel itself, the DataModel is updated
     * from the connected DataView via a call to {@link DataView#updateModel}.
     *
     * @param dataModel the DataModel to save
     * @throws DataModelException from the called saveData method, or if no DataView is found
     */
    public void saveData(DataModel dataModel) throws DataModelException {

        // The saving event is sent before the view is looked up, so a model without a view still
        // notifies listeners before the exception below.
        if (!fireDataModelEvent(new DataModelEvent(this,
            dataModel, 345681))) { // saving
            return;
        }

        DataView dataView = getDataView(dataModel);
        if (dataView != null) {
            // The view pushes pending edits into the model first, otherwise saveData would write
            // stale data.
            dataView.updateModel(dataModel);
            dataModel.saveData();
            fireDataModelEvent(new DataModelEvent(this,
                dataModel, 345682)); // saved
        }
        else {
            throw new DataModelException("Unable to find DataView for DataModel. " + dataModel);
        }
    }

    /**
     * Calls to resetData on the supplied DataModel before resetting the installed view
     * based on its DataModel.
     *
     * @param dataModel the DataModel to reset
     * @throws DataModelException from the called resetData method
     */
    public void resetData(DataModel dataModel) throws DataModelException {
        if (!fireDataModelEvent(new DataModelEvent(this,
            dataModel, 345683))) { // resetting
            return;
        }
        // The model resets before the view is refreshed from it. A model with no view is reset
        // without error.
        dataModel.resetData();
        DataView dataView = getDataView(dataModel);
        if (dataView != null) {
            dataView.updateView(dataModel);
        }
        fireDataModelEvent(new DataModelEvent(this,
            dataModel, 345684)); // reset
    }

    /**
     * Prints a DataModel.  By default, the application obtains a {@link PrintSource} from the model or from the
     * associated DataView and prints its Pageable with the application's Printer, if that printer is enabled.
     *
     * @param dataModel the DataModel to print
     * @throws DataModelException if the data cannot be printed
     */
    public void printData(DataModel dataModel) throws DataModelException {
        Pageable pageable = null;

        // A disabled or removed printer makes printing a silent no-op, as does a source that is
        // not printable or has no Pageable.
        if (printer == null || !printer.isEnabled()) {
            return;
        }
        PrintSource printSource = getPrintSource(dataModel);
        if (printSource == null) {
            return;
        }
        if (!printSource.isPrintable()) {
            return;
        }

        pageable = printSource.getPageable();
        if (pageable == null) {
            return;
        }

        printer.setPageable(pageable);
        printer.print(getName() + " - " + dataModel.getName());
        // The Pageable is cleared after printing so the shared Printer does not keep a reference
        // to this model's pages.
        printer.setPageable(null);
    }

    /**
     * Returns a PrintSource instance from the supplied DataModel.  By default a PrintSource is returned if the
     * current DataModel is a PrintSource, or if the the DataView for the DataModel is a PrintSource.
     *
     * @param dataModel the DataModel
     * @return a PrintSource or null
     */
    public PrintSource getPrintSource(DataModel dataModel) {
        PrintSource source = null;
        // The model takes precedence over its view when both are PrintSources.
        if (dataModel instanceof PrintSource) {
            source = (PrintSource) dataModel;
        }
        else {
            DataView dataView = getDataView(dataModel);
            if (dataView instanceof PrintSource) {
                source = (PrintSource) dataView;
            }
        }
        return source;
    }

    /**
     * Gets the help source to use when discussing how to use the application.
     *
     * @return the help source
     */
    public HelpSource getHelp() {
        return help;
    }

    /**
     * Sets the help source. The PropertyChangeEvent "HelpSource" is fired.
     *
     * @param help the help source
     */
    public void setHelp(HelpSource help) {
        HelpSource old = this.help;
        this.help = help;
        firePropertyChangeEvent("HelpSource", old, help);
    }

    /**
     * Gets the printer to use. The DesktopApplication has a default printer.
     *
     * @return the printer
     */
    public Printer getPrinter() {
        return printer;
    }

    /**
     * Sets the printer to use. The PropertyChangeEvent "Printer" is fired.
     *
     * @param printer the printer
     */
    public void setPrinter(Printer printer) {
        Printer old = this.printer;
        this.printer = printer;
        firePropertyChangeEvent("Printer", old, printer);
    }

    public ConverterContext getConverterContext() {
        return converterContext;
    }


    /**
     * Gets the Map containing the objects in the application.
     *
     * @return a map containing the application as a value.
     */
    public Map<String, Object> asMap() {
        // A fresh map is built on each call, so changes to it do not affect the application.
        Map map = new HashMap();
        map.put("application", this);
        return map;
    }

    /**
     * Adds a property change listener.
     *
     * @param changeListener the listener to add
     */
    public void addPropertyChangeListener(PropertyChangeListener changeListener) {
        changeSupport.addPropertyChangeListener(changeListener);
    }

    /**
     * Removes a property change listener.
     *
     * @param changeListener the listener to remove
     */
    public void removePropertyChangeListener(PropertyChangeListener changeListener) {
        changeSupport.removePropertyChangeListener(changeListener);
    }

    protected EventListenerList getListenerSupport() {
        return listenerList;
    }

    /**
     * Convenience method for firing a PropertyChangeEvent on the PropertyChangeSupport object.
     *
     * @param propertyName Name of the changed property
     * @param oldValue     Old value of the property
     * @param newValue     New value of the property
     */
    protected void firePropertyChangeEvent(String propertyName, Object oldValue, Object newValue) {
        changeSupport.firePropertyChange(propertyName, oldValue, newValue);
    }

    /**
     * This method must be called whenever a property within the JavaBeansTM
     * that supports indexes changes.
     *
     * @param propertyName Name of the changed property
     * @param index        index of where the change occurred, such as in a list
     * @param oldValue     Old value of the property
     * @param newValue     New value of the property
     */
    protected void firePropertyChangeEvent(String propertyName, int index, Object oldValue, Object newValue) {
        changeSupport.fireIndexedPropertyChange(propertyName, index, oldValue, newValue);
    }


    /**
     * Adds a {@link DataModel} to a {@link DataView} instance.
     *
     * @param dataView  the DataView
     * @param dataModel the DataModel
     */
    protected void associate(DataView dataView, DataModel dataModel) {
        // One model may be paired with several views, but dataModels lists it once.
        dataViewModels.put(dataView, dataModel);
        boolean contains = dataModels.contains(dataModel);
        if (!contains) {
            dataModels.add(dataModel);
        }
    }

    /**
     * Removes any association between dataView and dataModel.
     *
     * @param dataView  the DataView
     * @param dataModel the DataModel
     */
    protected void dissociate(DataView dataView, DataModel dataModel) {
        dataViewModels.remove(dataView);
        if (dataModel != null) {
            // Removing the model from dataModels also drops it from the open count, even if other
            // views still point to it.
            dataModels.remove(dataModel);
        }
    }

    /**
     * Determines if an {@link #exit} call should terminate the executing process.  Default is false, implying that
     * any exit call will result in system termination.
     *
     * @return true, if subsequent exit calls should get denied
     */
    protected boolean isKeepAlive() {
        return keepAlive;
    }


    /**
     * Set whether or not an {@link #exit} calls should terminate the executing process.
     *
     * @param b true, if exit should be denied
     *
     * @return the value assigned to keepAlive
     *
     * @see #isKeepAlive()
     */
    protected boolean setKeepAlive(boolean b) {
        // This returns the value just set, which allows it to be used inline in a condition.
        keepAlive = b;
        return keepAlive;
    }

    /**
     * Initializes the directory used for data storage with the following rules:<br>
     * <br>
     * <ol>
     * <li>Keeps the <code>dataDirectory</code> member if it is already set.</li>
     * <li>On Mac OS X, uses {user.home}/Library/Application Support/{applicationName}/.</li>
     * <li>On Windows, uses %APPDATA%\{vendor}\{applicationName}\, or {user.home}\Application Data\{vendor}\{applicationName}\
     * if APPDATA is not a directory.  The vendor part is left out if no vendor is set.</li>
     * <li>Elsewhere uses {user.home}/.{applicationName}/.</li>
     * <li>Finally if user.home is not set uses the current directory.</li>
     * </ol>
     */
    private void initDataDirectory() {
        // The data directory is only computed here, so a later setDataDirectory or name change is
        // not reflected unless set directly. This runs in the constructor after the name and
        // vendor are resolved.
        String userHome = System.getProperty("user.home");
        if (dataDirectory == null) {
            if (userHome != null) {
                if (SystemInfo.isMacOSX()) {
                    String osData = "Library/Application Support/" + name + "/";
                    dataDirectory = new File(userHome, osData);
                    return;
                }

                if (SystemInfo.isWindows()) {
                    File dir = null;
                    String userData = Environment.getInstance().getVariable("APPDATA");
                    // An APPDATA value that is empty, unset, or not an existing directory falls
                    // back to user.home\Application Data.
                    if (userData != null && !userData.equals("")) {
                        dir = new File(userData);
                    }
                    if (dir == null || !dir.isDirectory()) {
                        String terminator;
                        if (vendor != null) {
                            terminator = vendor + "\\";
                        }
                        else {
                            terminator = "";
                        }
                        dataDirectory = new File(userHome, "Application Data\\" + terminator + name + "\\");
                        return;
                    }
                    else {
                        String terminator;
                        if (vendor != null) {
                            terminator = vendor + "\\";
                        }
                        else {
                            terminator = "";
                        }
                        terminator += name + "\\";
                        //new File(file, child) treats child as a relative path
                        dataDirectory = new File(dir, terminator);
                        return;
                    }
                }

                String osData = "." + name + "/";
                dataDirectory = new File(userHome, osData);
                return;
            }
            // Without user.home the working directory is used as is, with no application
            // subfolder.
            dataDirectory = new File(System.getProperty("user.dir"));
        }
    }

    /**
     * Log an error using our standard logger.
     *
     * @param msg       The message
     * @param throwable The throwable
     */
    public static void logError(String msg, Throwable throwable) {
        // Every message is prefixed so that framework logs can be filtered out from application
        // logs.
        logger.log(Level.SEVERE, "JDAF: " + msg, throwable);
    }

    /**
     * Log an error using our standard logger.
     *
     * @param msg The message
     */
    public static void logError(String msg) {
        logger.log(Level.SEVERE, "JDAF: " + msg);
    }

    /**
     * Log a message using our standard logger.
     *
     * @param msg The message
     */
    public static void log(String msg) {
        logger.log(Level.INFO, "JDAF: " + msg);
    }

    /**
     * Get the logger.
     *
     * @return the logger.
     */
    public static Logger getLogger() {
        return logger;
    }

}

/*
 * Abstract base that ties together four UI delegates (windows, dialogs, menu bars and toolbars)
 * for a GUI application, picks a platform variant string, and routes data views to the handlers
 * that show them. The constructor stores the delegates and loads the application icons, then
 * startup initialises each delegate with this manager, builds the root window on the event
 * dispatch thread through startUI, and registers window customizers and lifecycle listeners that
 * act once the application opens. openDataView creates a view through the application's factories,
 * and installDataView and uninstallDataView choose a handler either from the windows UI or from
 * the class-keyed handler map. The JIDE framework flags and the layout flags decide whether
 * layouts are loaded, reset or saved, so they must be set before startup.
 */
package com.jidesoft.app.framework.gui;

import com.jidesoft.app.framework.ApplicationLifecycleAdapter;
import com.jidesoft.app.framework.ApplicationLifecycleEvent;
import com.jidesoft.app.framework.ApplicationVetoException;
import com.jidesoft.app.framework.DataModel;
import com.jidesoft.app.framework.DataModelException;
import com.jidesoft.app.framework.DataView;
import com.jidesoft.app.framework.DataViewFactory;
import com.jidesoft.app.framework.DesktopApplication;
import com.jidesoft.app.framework.IconConverter;
import com.jidesoft.app.framework.Resources;
import com.jidesoft.app.framework.file.FileDataModelFactory;
import com.jidesoft.app.framework.gui.actions.AboutAction;
import com.jidesoft.app.framework.gui.filebased.FileHandlingFeature;
import com.jidesoft.app.framework.gui.plaf.linux.LinuxApplicationUIManager;
import com.jidesoft.plaf.LookAndFeelFactory;
import com.jidesoft.utils.SystemInfo;

import java.awt.Container;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.File;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import javax.swing.Action;
import javax.swing.ImageIcon;
import javax.swing.InputMap;
import javax.swing.JFrame;
import javax.swing.JInternalFrame;
import javax.swing.JRootPane;
import javax.swing.KeyStroke;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;
import javax.swing.event.InternalFrameAdapter;
import javax.swing.event.InternalFrameEvent;

public abstract class ApplicationUIManager {
    /**
     * Identifiers returned by getVariant and compared by isApplicationUI; only string equality
     * with these constants matters here.
     */
    public static final String MAC_OS_X = "MAC";
    public static final String LINUX_KDE = "LINUX_kde";
    public static final String LINUX_GNOME = "LINUX_gnome";
    public static final String WINDOWS_XP = "WIN";
    public static final String JAVA_CROSS_PLATFORM = "CP";

    private ApplicationWindowsUI windowsUI;

    private ApplicationDialogsUI dialogsUI;

    private ApplicationMenuBarsUI menuBarsUI;

    private ApplicationToolBarsUI toolBarsUI;

    /**
     * Like the docking flag below, this holds true only when the setter was asked for it and
     * JideLoader reports the library present; startup reads both flags once to decide whether
     * disposal saves layout data.
     */
    private boolean useJideActionFramework;

    private boolean useJideDockingFramework;

    private boolean useJideDocumentPane;

    /**
     * While true, startUI loads or resets the root window layout and the disposal customizer saves
     * layout data; when false, startUI resets the layout only for a root window that is not yet
     * visible.
     */
    private boolean manageLayoutPersistence = true;

    /**
     * Consulted only when manageLayoutPersistence is true: true loads saved layout data in
     * startUI, false resets to the default layout instead.
     */
    private boolean loadLayout = true;

    private boolean showExitDialog;

    /**
     * True only when the swing.defaultlaf system property was unset when this instance was
     * created.
     */
    private boolean setsLookAndFeel = (System.getProperty("swing.defaultlaf") == null);
    /**
     * Synchronized so handlers can be added or removed from any thread; keys are exact classes, so
     * a handler registered for a superclass is not found for a subclass.
     */
    private Map<Class<?>, DataViewHandler> dataViewHandlers;

    private ImageIcon smallIcon;
    private ImageIcon largeIcon;

    /**
     * The delegates are stored but not initialised here; startup calls their init methods, so none
     * of them should be used before startup.
     */
    public ApplicationUIManager(ApplicationWindowsUI windowsUI, ApplicationDialogsUI dialogsUI, ApplicationMenuBarsUI menuBarsUI, ApplicationToolBarsUI toolBarsUI) {
        this.windowsUI = windowsUI;
        this.dialogsUI = dialogsUI;
        this.menuBarsUI = menuBarsUI;
        this.toolBarsUI = toolBarsUI;

        dataViewHandlers = Collections.synchronizedMap(new HashMap<Class<?>, DataViewHandler>());

        // Passes the runtime subclass, not this abstract class, to IconConverter, so each concrete
        // manager supplies its own class for icon conversion in both resource bundles.
        Resources.getInstance(AboutAction.class, "resources").addObjectConverter(ImageIcon.class, new IconConverter(ApplicationUIManager.this.getClass()));

        Resources.getInstance(GUIApplication.class, "resources").addObjectConverter(ImageIcon.class, new IconConverter(ApplicationUIManager.this.getClass()));
        // Either icon may come back null; startUI skips setting the frame icon when smallIcon is
        // null.
        smallIcon = (ImageIcon) Resources.getObject(GUIApplication.class, "Application.SmallIcon", "resources", ImageIcon.class);
        largeIcon = (ImageIcon) Resources.getObject(GUIApplication.class, "Application.LargeIcon", "resources", ImageIcon.class);
    }

    public GUIApplication getApplication() {
        return windowsUI.getApplication();
    }

    /**
     * Checks run in priority order: the cross-platform override wins on every OS, then Mac,
     * Windows and Linux. On Linux a detected Gnome desktop returns LINUX_GNOME even when the KDE
     * option is set; with neither, Linux falls back to JAVA_CROSS_PLATFORM. Solaris returns
     * LINUX_GNOME only when the Gnome option is set.
     */
    public static String getVariant() {
        if (ApplicationUIManagerFactory.isUseCrossPlatformApplicationUI()) {
            return JAVA_CROSS_PLATFORM;
        }

        if (SystemInfo.isMacOSX()) {
            return MAC_OS_X;
        }
        if (SystemInfo.isWindows()) {
            return WINDOWS_XP;
        }
        if (SystemInfo.isLinux()) {
            if (LinuxApplicationUIManager.isGnomeLinux()) {
                return LINUX_GNOME;
            }
            else if (ApplicationUIManagerFactory.isUseKDEApplicationUI()) {
                return LINUX_KDE;
            }
            return JAVA_CROSS_PLATFORM;
        }
        if (SystemInfo.isSolaris() && ApplicationUIManagerFactory.isUseGnomeApplicationUI()) {
            return LINUX_GNOME;
        }
        return JAVA_CROSS_PLATFORM;
    }

    public boolean isMDI() {
        return getWindowsUI() instanceof MDIApplicationWindowsUI;
    }

    public boolean isSDI() {
        return getWindowsUI() instanceof SDIApplicationWindowsUI;
    }

    /**
     * TDI is a mode of the SDI windows UI, so isSDI is also true whenever this returns true.
     */
    public boolean isTDI() {
        return getWindowsUI() instanceof SDIApplicationWindowsUI && ((SDIApplicationWindowsUI) getWindowsUI()).isUseTDI();
    }

    public boolean isSplitUI() {
        return getWindowsUI().isUseSplitUI();
    }

    /**
     * Recomputes the variant on every call rather than caching it, so a later change to the
     * factory options changes the answer.
     */
    public static boolean isApplicationUI(String id) {
        return getVariant().equals(id);
    }

    public int getDataViewCount() {
        return windowsUI.getDataViewCount();
    }

    public void startup(GUIApplication application) {

        // Delegates are initialised before startUI so the root window can receive the menu bar and
        // toolbars they prepared.
        getWindowsUI().init(this);
        getDialogsUI().init(this);
        getMenuBarsUI().init(this);
        getToolBarsUI().init(this);

        // startUI touches Swing components, so it runs on the event dispatch thread, blocking the
        // caller until it finishes.
        if (!SwingUtilities.isEventDispatchThread()) {
            try {
                SwingUtilities.invokeAndWait(new Runnable() {
                    public void run() {
                        startUI();
                    }
                });
            }
            catch (InterruptedException e) {
                throw new RuntimeException("UI Failed to start.", e);
            }
            catch (InvocationTargetException e) {
                // The wrapped exception is unwrapped so the RuntimeException carries the real
                // failure from startUI rather than the invocation wrapper.
                throw new RuntimeException("UI Failed to start.", e.getTargetException());
            }
        }
        else {
            startUI();
        }

        // The flags are read once here, so enabling a JIDE framework after startup does not add
        // layout saving on window disposal.
        if (isUseJideActionFramework() || isUseJideDockingFramework()) {
            getWindowsUI().addWindowCustomizer(new WindowCustomizer() {
                public void customizeWindow(ApplicationWindowsUI windowsUI, Container window) {
                }

                public void disposingWindow(ApplicationWindowsUI windowsUI, Container window) {
                    // The persistence flag is read when each window is disposed, so turning it off
                    // later still stops saving.
                    if (ApplicationUIManager.this.isManageLayoutPersistence()) {
                        JideLoader.saveLayoutData(ApplicationUIManager.this, window);
                    }
                }
            });
        }

        // Decides what the user sees first once the application opens: command line files, a new
        // document, or an empty new window.
        application.addLifecycleListener(new GUIApplicationLifecycleAdapter() {
            @Override
            public void applicationOpened(ApplicationLifecycleEvent event) {
                File files[] = FileDataModelFactory.getCommandLineFiles(getApplication(), true);
                ApplicationFeature feature = getApplication().getApplicationFeature(FileHandlingFeature.class);
                // Command line files are handled by the file handling feature.
                if (files.length != 0 && feature != null) {
                    return;
                }
                // Tries the registered "new" action first and, when executeAction returns false,
                // creates data directly; a DataModelException is logged rather than stopping the
                // application.
                if (ApplicationUIManager.this.getApplication().isNewDataOnRun()) {
                    // New Action needs to be installed before this event is fired.
                    if (!getApplication().executeAction("new")) {

                        try {
                            getApplication().newData(null);
                        }
                        catch (DataModelException e) {
                            DesktopApplication.logError("Error opening new data.", e);
                        }
                    }
                    return;
                }

                // Because the branch above returned whenever isNewDataOnRun() is true, every
                // non-MDI UI reaches the isUseNewWindow check; MDI UIs open nothing here.
                if (!isMDI()) {
                    if (isTDI() || isUseJideDockingFramework() || !getApplication().isNewDataOnRun()) {
                        ApplicationWindowsUI windowsUI = ApplicationUIManager.this.getWindowsUI();
                        if (windowsUI.isUseNewWindow(getWindowsUI())) {
                            windowsUI.newWindow();
                        }
                    }

                }

            }
        });

        // This customizer is added only at open time, after startUI has already run, and gives
        // frames and internal frames a close hook.
        application.addLifecycleListener(new ApplicationLifecycleAdapter() {
            @Override
            public void applicationOpened(ApplicationLifecycleEvent event) {
                getWindowsUI().addWindowCustomizer(new WindowCustomizer() {
                    public void customizeWindow(ApplicationWindowsUI windowsUI, final Container window) {

                        // Closing requests go to checkToClose for JFrame and JInternalFrame
                        // windows; any other container type gets no close listener.
                        if (window instanceof JFrame) {
                            ((JFrame) window).addWindowListener(new WindowAdapter() {
                                @Override
                                public void windowClosing(WindowEvent e) {
                                    getWindowsUI().checkToClose(e.getWindow());
                                }
                            });
                        }
                        else if (window instanceof JInternalFrame) {
                            ((JInternalFrame) window).addInternalFrameListener(new InternalFrameAdapter() {
                                @Override
                                public void internalFrameClosing(InternalFrameEvent e) {
                                    getWindowsUI().checkToClose(e.getInternalFrame());
                                }
                            });
                        }
                    }

                    public void disposingWindow(ApplicationWindowsUI windowsUI, Container window) {
                    }
                });
            }
        });
    }

    /**
     * Does its work only when the windows UI supports a root window and none exists yet, so
     * repeated calls are harmless. Menus and toolbars are installed before the window opens, and
     * the layout is applied after it opens.
     */
    protected void startUI() {
        // Check to see if the UI has already been started.
        if (windowsUI.supportsRootWindow() && windowsUI.getRootWindow() == null) {
            windowsUI.ensureRootWindow();

            windowsUI.installMenubar(windowsUI.getRootWindow(), menuBarsUI);
            windowsUI.installToolbars(windowsUI.getRootWindow(), toolBarsUI);

            // Publishes the large icon, possibly null, under this UIManager key so other
            // components can look it up.
            UIManager.put("GUIApplication.applicationIcon", getLargeIcon());
            windowsUI.getRootWindow().setTitle(windowsUI.getApplication().getName());

            if (smallIcon != null) {
                windowsUI.getRootWindow().setIconImage(smallIcon.getImage());
            }

            String variant = getVariant();
            // The first lifecycle event fires only for the Windows variant in MDI mode, and before
            // the root window opens.
            if (variant.equals(WINDOWS_XP) && isMDI()) {
                windowsUI.fireGUILifecycleEvent(453427);
            }

            windowsUI.openRootWindow();

            if (isManageLayoutPersistence()) {
                if (isLoadLayout()) {
                    JideLoader.loadLayoutData(this, windowsUI.getRootWindow());
                }
                else {
                    JideLoader.resetToDefault(this, windowsUI.getRootWindow());
                }
            }
            else if (!windowsUI.getRootWindow().isVisible()) {
                JideLoader.resetToDefault(this, windowsUI.getRootWindow());
            }

            // Fired after the layout has been loaded or reset, so listeners see the final
            // arrangement.
            windowsUI.fireGUILifecycleEvent(453428);
        }
    }

    public boolean shutdown(GUIApplication application) {
        // The result comes straight from the windows UI's own shutdown.
        return windowsUI.shutdown();
    }

    public void installLookAndFeel(GUIApplication application) {
        // This base version installs the JIDE default look and feel without consulting
        // setsLookAndFeel; subclasses may override it.
        LookAndFeelFactory.installDefaultLookAndFeelAndExtension();
    }

    /**
     * A handler that is also a DataViewListener is registered with the application, so it hears
     * view events as well as handling install and uninstall.
     */
    public void addDataViewHandler(Class<?> dataViewClass, DataViewHandler handler) {
        dataViewHandlers.put(dataViewClass, handler);
        if (handler instanceof DataViewListener) {
            getApplication().addDataViewListener((DataViewListener) handler);
        }
    }

    public void removeDataViewHandler(Class<?> dataViewClass) {
        // Removing an unregistered class yields null, and the instanceof check then skips listener
        // removal.
        DataViewHandler handler = dataViewHandlers.remove(dataViewClass);
        if (handler instanceof DataViewListener) {
            getApplication().removeDataViewListener((DataViewListener) handler);
        }
    }

    public DataViewHandler getDataViewHandler(Class<?> dataViewClass) {
        return dataViewHandlers.get(dataViewClass);
    }

    /**
     * Views whose model the application no longer knows are left alone.
     */
    public void closeDataView(DataView view) {
        DataModel model = getApplication().getDataModel(view);
        if (model != null) {
            uninstallDataView(view, model);
        }
    }

    /**
     * The model must already be registered with the application. Factories are tried in order and
     * the first non-null view wins: with factories [A, B], if A returns null and B returns a view,
     * B's view is appended and updated. If no factory produces a view, a DataModelException is
     * thrown.
     */
    public void openDataView(DataModel model) throws ApplicationVetoException, DataModelException {
        if (Arrays.asList(getApplication().getDataModels()).contains(model)) {
            DataViewFactory[] factories = getApplication().getDataViewFactories();
            DataView view = null;
            for (DataViewFactory factory : factories) {
                view = factory.createDataView(model);
                if (view != null) {
                    break;
                }
            }

            if (view != null) {
                getApplication().appendDataView(view, model);
                view.updateView(model);
            }
            else {
                throw new DataModelException("Unable to find DataView for DataModel. " + model);
            }
        }
        else {
            // DataView can/should not be opened if the DataModel is not installed
            // and registered with the application.
            throw new DataModelException("DataView may not opened because the DataModel is not installed.");
        }
    }

    /**
     * A primary model whose only view is this one goes to the windows UI itself; otherwise a
     * handler registered for the model class is preferred over one for the view class. If a
     * handler was found but created no window, the install is vetoed; with no handler, nothing
     * happens and nothing is vetoed.
     */
    protected void installDataView(DataView view, DataModel model) throws ApplicationVetoException {
        DataViewHandler handler = null;
        if (model.isPrimary() && getApplication().getDataViews(model).length == 1) {
            handler = getWindowsUI();
        }
        else {
            handler = getDataViewHandler(model.getClass());
            if (handler == null) {
                handler = getDataViewHandler(view.getClass());
            }
        }

        if (handler != null) {
            getWindowsUI().openDataView(handler, view, model);
            if (getWindowsUI().getDataViewWindow(view) == null) {
                throw new ApplicationVetoException();
            }
        }
    }

    /**
     * Mirrors installDataView, but chooses the windows UI by asking whether the view is the
     * primary view rather than by counting the model's views.
     */
    protected void uninstallDataView(DataView view, DataModel model) {
        DataViewHandler handler = null;
        if (getApplication().isPrimaryView(view)) {
            handler = getWindowsUI();
        }
        else {
            handler = getDataViewHandler(model.getClass());
            if (handler == null) {
                handler = getDataViewHandler(view.getClass());
            }
        }

        if (handler != null) {
            getWindowsUI().closeDataView(handler, view);
        }
    }

    /**
     * Empty in this class; subclasses may override it.
     */
    public void updateButtonIcons() {
    }

    public void installGlobalAccelerator(JFrame frame, Object actionName, String seqString) {
        JRootPane rootPane = frame.getRootPane();
        // The WHEN_IN_FOCUSED_WINDOW map makes the key work wherever focus is inside the frame.
        InputMap inputMap = rootPane.getInputMap(JRootPane.WHEN_IN_FOCUSED_WINDOW);
        KeyStroke seq = KeyStroke.getKeyStroke(seqString);

        // An existing binding for the key stroke is kept rather than replaced.
        if (inputMap.get(seq) == null) {
            Object actionMapKey = actionName; // Used to point to existing Action

            // Assume Action is already installed via the GUIApplication.
            // If it's not, then don't add an accelerator to the RootPane.
            Action action = getApplication().getActionMap().get(actionMapKey);
            if (action != null) {
                // The same key is used in the root pane's action map and input map, linking the
                // key stroke to the application's action.
                rootPane.getActionMap().put(actionName, action);
                inputMap.put(seq, actionMapKey);
            }
        }
    }

    public void uninstallGlobalAccelerator(JFrame frame, String seqString) {
        JRootPane rootPane = frame.getRootPane();
        InputMap inputMap = rootPane.getInputMap(JRootPane.WHEN_IN_FOCUSED_WINDOW);
        KeyStroke seq = KeyStroke.getKeyStroke(seqString);

        // Only the input map binding is removed; the action stays in the root pane's action map.
        inputMap.remove(seq);
    }

    /**
     * Empty in this class; subclasses may override it.
     */
    public void installActions(GUIApplication application) {
    }

    public ApplicationWindowsUI getWindowsUI() {
        return windowsUI;
    }

    public SDIApplicationWindowsUI getSDIWindowsUI() {
        try {
            // A failed cast throws ClassCastException, a RuntimeException, so this returns null
            // when the windows UI is not SDI.
            return (SDIApplicationWindowsUI) windowsUI;
        }
        catch (RuntimeException e) {
            return null;
        }
    }

    public MDIApplicationWindowsUI getMDIWindowsUI() {
        try {
            // Returns null through the same cast failure when the windows UI is not MDI.
            return (MDIApplicationWindowsUI) windowsUI;
        }
        catch (RuntimeException e) {
            return null;
        }
    }

    public TDIApplicationUI getTabbedUI() {
        // Null unless the windows UI is SDI with tabbed mode on.
        return (isTDI()) ? ((SDIApplicationWindowsUI) windowsUI).getTDIApplicationUI() : null;
    }

    public SplitApplicationUI getSplitUI() {
        return windowsUI.getSplitApplicationUI();
    }

    public ApplicationDialogsUI getDialogsUI() {
        return dialogsUI;
    }

    public ApplicationMenuBarsUI getMenuBarsUI() {
        return menuBarsUI;
    }

    public ApplicationToolBarsUI getToolBarsUI() {
        return toolBarsUI;
    }

    public static boolean isSystemLookAndFeelInstalled() {
        // Compares class names, so a subclass of the system look and feel does not count as
        // installed.
        return UIManager.getLookAndFeel().getClass().getName().equals(UIManager.getSystemLookAndFeelClassName());
    }

    public boolean isUseJideActionFramework() {
        return useJideActionFramework;
    }

    public void setUseJideActionFramework(boolean useJideActionFramework) {
        // The stored flag is true only when both requested and available; the check below uses the
        // parameter, so a warning prints only when the caller asked for a missing library.
        this.useJideActionFramework = JideLoader.isJideActionFrameworkAvailable() && useJideActionFramework;
        if (useJideActionFramework) {
            if (!JideLoader.isJideActionFrameworkAvailable()) {
                System.err.println("Please include the jide-action.jar in your classpath.");
            }
        }
    }

    public boolean isUseJideDockingFramework() {
        return useJideDockingFramework;
    }

    public void setUseJideDockingFramework(boolean useJideDockingFramework) {
        // Same rule as the action framework: stored true only when requested and available,
        // warning when requested but missing.
        this.useJideDockingFramework = JideLoader.isJideDockingFrameworkAvailable() && useJideDockingFramework;
        if (useJideDockingFramework) {
            if (!JideLoader.isJideDockingFrameworkAvailable()) {
                System.err.println("Please include the jide-dock.jar in your classpath.");
            }
        }
    }

    public boolean isUseJideDocumentPane() {
        return useJideDocumentPane;
    }

    public void setUseJideDocumentPane(boolean useJideDocumentPane) {
        // Same rule again, for the document pane library.
        this.useJideDocumentPane = JideLoader.isJideDocumentPaneAvailable() && useJideDocumentPane;
        if (useJideDocumentPane) {
            if (!JideLoader.isJideDocumentPaneAvailable()) {
                System.err.println("Please include the jide-components.jar in your classpath.");
            }
        }
    }

    /**
     * Kept as an alias of getLayoutPersistence.
     */
    @Deprecated
    public Object getLayoutPersistance(Container container) {
        return getLayoutPersistence(container);
    }

    /**
     * Returns the DockableBarManager, DockingManager or LayoutPersistence of the Container, depending on the type of Container passed in.
     */
    public Object getLayoutPersistence(Container container) {
        try {
            if (container == null) {
                return null;
            }
            else if (JideLoader.isJAFOnlyWindow(this, container)) {
                Method method = container.getClass().getMethod("getDockableBarManager", (Class[]) null);
                Object manager = method.invoke(container, (Object[]) null);
                return manager;
            }
            else if (JideLoader.isJDFOnlyWindow(this, container)) {
                Method method = container.getClass().getMethod("getDockingManager", (Class[]) null);
                Object manager = method.invoke(container, (Object[]) null);
                return manager;
            }
            else if (JideLoader.isJAFAndJDFWindow(this, container)) {
                Method method = container.getClass().getMethod("getLayoutPersistence", (Class[]) null);
                Object manager = method.invoke(container, (Object[]) null);
                return manager;
            }
        }
        catch (Exception e) {
            // Error accessing methods on the object retrieved.
        }

        return null;
    }

    /**
     * Kept as an alias of isManageLayoutPersistence.
     */
    @Deprecated
    public boolean isManageLayoutPersistance() {
        return manageLayoutPersistence;
    }

    public boolean isManageLayoutPersistence() {
        return manageLayoutPersistence;
    }

    public boolean isLoadLayout() {
        return loadLayout;
    }

    /**
     * DO NOT CHANGE UNLESS YOU KNOW WHAT YOU'RE DOING!
     */
    public void setLoadLayout(boolean loadLayout) {
        // Has an effect only if set before startUI creates the root window.
        this.loadLayout = loadLayout;
    }

    /**
     * Kept as an alias of setManageLayoutPersistence.
     */
    @Deprecated
    public void setManageLayoutPersistance(boolean manageLayoutPersistence) {
        this.manageLayoutPersistence = manageLayoutPersistence;
    }

    public void setManageLayoutPersistence(boolean manageLayoutPersistence) {
        this.manageLayoutPersistence = manageLayoutPersistence;
    }

    public ImageIcon getLargeIcon() {
        return largeIcon;
    }

    public void setLargeIcon(ImageIcon largeIcon) {
        // The icons are applied only in startUI, so changing them later does not update an already
        // open root window.
        this.largeIcon = largeIcon;
    }

    public ImageIcon getSmallIcon() {
        return smallIcon;
    }

    public void setSmallIcon(ImageIcon smallIcon) {
        this.smallIcon = smallIcon;
    }

    public boolean isShowExitDialog() {
        return showExitDialog;
    }

    public void setShowExitDialog(boolean showExitDialog) {
        this.showExitDialog = showExitDialog;
    }

    public boolean isSetsLookAndFeel() {
        return setsLookAndFeel;
    }

    public void setSetsLookAndFeel(boolean setsLookAndFeel) {
        this.setsLookAndFeel = setsLookAndFeel;
    }
}

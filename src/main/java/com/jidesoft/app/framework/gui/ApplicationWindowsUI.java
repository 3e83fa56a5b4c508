package com.jidesoft.app.framework.gui;

import com.jidesoft.app.framework.ApplicationLifecycleListener;
import com.jidesoft.app.framework.DataModel;
import com.jidesoft.app.framework.DataModelEvent;
import com.jidesoft.app.framework.DataModelException;
import com.jidesoft.app.framework.DataView;
import com.jidesoft.app.framework.DesktopApplication;
import com.jidesoft.app.framework.Resources;
import com.jidesoft.swing.JideSwingUtilities;
import com.jidesoft.utils.SystemInfo;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.GraphicsConfiguration;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.Toolkit;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.JInternalFrame;
import javax.swing.JMenuBar;
import javax.swing.RootPaneContainer;
import javax.swing.event.MouseInputAdapter;

/**
 * Base class for window based UIs. Handles access to DataViews and their windows.
 * Extend this to provide application specific behavior for 
 * windows UIs. 
 */
public abstract class ApplicationWindowsUI extends ApplicationUI implements DataViewHandler, PropertyChangeListener
{
    /**
     * The mapping of DataView to Frame.
     * <p> Saves a DataView in its corresponding value in the <code>dataViewWindows</code>
     * hashtable.
     * @serial
     */
    private Map<DataView, Container> dataViewWindows = Collections.synchronizedMap(new HashMap<DataView, Container>());

    /**
     * The mapping of DataView component to DataView.
     * <p> Saves a DataView in its corresponding value in the <code>componentDataViews</code>
     * hashtable.
     * @serial
     */
    private Map<Object, DataView> componentDataViews = Collections.synchronizedMap(new HashMap<Object, DataView>());

    /**
     * The list of ConsolidatedWindowEventListeners.
     * @serial
     */
    private List<ConsolidatedWindowEventListener> consolidatedWindowEventListeners = Collections.synchronizedList(new ArrayList<ConsolidatedWindowEventListener>());

    /**
     * The list of WindowCustomizers.
     * @serial
     */
    private List<WindowCustomizer> windowCustomizers = Collections.synchronizedList(new ArrayList<WindowCustomizer>());

    /**
     * The optional root frame window.
     * @serial
     */
    private JFrame rootWindow;

    /**
     * Root window is opened.
     * @serial
     */
    private boolean rootWindowOpen;

    /**
     * All windows are created maximized.
     * @serial
     */
    private boolean maximizeWindows;

    /**
     * Use the semantic name instead of default name when naming a created window.
     * @serial
     */
    private boolean useSemanticNameForNewWindows;

    /**
     * The bitmask indicating the icon mode option for <code>ApplicationUI</code>.
     *
     * @serial
     * @see #setIconMode(int)
     */
    private int iconMode;

    /**
     * The <code>WindowTitleFormatter</code> used for the title for each of the windows.
     * @serial
     */
    private WindowTitleFormatter windowTitleFormatter;

    /**
     * The preferred <code>Dimension</code> for the windows.
     * @serial
     */
    private Dimension preferredWindowSize;

    /**
     * Indicates if a new window should be opened for each new <code>DataView</code>.
     * If this variable is set to false, new <code>DataView</code>s will be opened
     * in the same window.
     * @serial
     */
    private boolean useNewWindow;

    /**
     * Lock the window closing code when processing the application from shutdown
     * context.
     * @serial
     */
    private boolean skipCloseCycle;

    /**
     * Size windows to the screen
     *
     * @serial
     */
    private boolean sizeToScreen;

    /**
     * Indicates if application should be set up to use the split UI.
     *
     * @serial
     */
    private boolean useSplitUI;

    /**
     * The split <code>ApplicationUI</code> installed when
     * the UI is set up to use the split UI.
     *
     * @serial
     */
    private SplitApplicationUI splitApplicationUI;

    /**
     * Indicates all open data views are beng closed
     */
    private boolean closingAllViews;

    /**
     * Last location of focused frame
     */
    private Point lastLocation;

    /**
     * Currently used GraphicsConfiguration
     */
    private GraphicsConfiguration graphicsConfiguration;

    /**
     * No icon state.
     *
     * @see #setIconMode(int)
     */
    public static final int NO_ICON_MODE = 0;

    /**
     * New icon state for windows.
     *
     * @see #setIconMode(int)
     */
    public static final int APPLICATION_ICON_MODE = 1;

    /**
     * Same icon state for windows.
     *
     * @see #setIconMode(int)
     */
    public static final int DATA_ICON_MODE = 2;

    /**
     * Property key to store the <code>GUIApplication</code> with a window.
     */
    public static final String JDAF_APPLICATION_CLIENT_PROPERTY = "JDAF Application";

    public ApplicationWindowsUI(GUIApplication app)
    {
        super(app);
        lastLocation = new Point(0, 0);

        // window title formatter
        windowTitleFormatter = defaultWindowTitleFormatter();

        // By default each DataView opens in its own window and windows are sized to the screen.
        useNewWindow = true;

        sizeToScreen = true;

        if (getApplication().isApplicationStyle(GUIApplication.SPLIT_APPLICATION_STYLE))
        {
            setUseSplitUI(true);
        }
    }

    /**
     * Return the GUIApplication registered to the given window.
     */
    public static GUIApplication getApplicationFromWindow(Container window)
    {
        // Null for containers without a root pane and for windows that never had the property
        // stored. The stored value must be a GUIApplication, or the cast fails.
        if (window instanceof RootPaneContainer)
        {
            return (GUIApplication) ((RootPaneContainer) window).getRootPane().getClientProperty(JDAF_APPLICATION_CLIENT_PROPERTY);
        }

        return null;
    }

    /* ---------------------------------------------------------------------
    *                     Properties Accessors and Modifiers
    * ---------------------------------------------------------------------- */

    public boolean isSkipCloseCycle()
    {
        return skipCloseCycle;
    }

    public void setSkipCloseCycle(boolean b)
    {
        this.skipCloseCycle = b;
    }

    /**
     * @deprecated Please use getPrimaryContainer(Container)
     */
    @Deprecated
    public Container getMainContainer(DataView dataView)
    {
        // Null when the DataView has no registered window.
        Container window = getDataViewWindow(dataView);

        return getPrimaryContainer(window);
    }

    /**
     * Brings the given window to the front. Does nothing by default.
     */
    public void bringToFront(Container window)
    {
        // Hook for subclasses; the base implementation leaves the window where it is.
        ;
    }

    /**
     * Return preferred graphics configuration.
     */
    public GraphicsConfiguration getGraphicsConfiguration()
    {
        return graphicsConfiguration;
    }

    /**
     * Sets the preferred graphics configuration. Default is null.
     */
    public void setGraphicsConfiguration(GraphicsConfiguration configuration)
    {
        this.graphicsConfiguration = configuration;
    }

    /**
     * Get the container that is considered the main container for a window.
     *
     * @param window the window
     */
    public Container getPrimaryContainer(Container window)
    {
        if (window == null)
         return null;

        // Delegation depends on a split UI instance existing, not on isUseSplitUI. Otherwise the
        // window must be a RootPaneContainer, or the cast fails.
        if (splitApplicationUI != null)
        {
            return splitApplicationUI.getPrimaryContainer(window);
        }

        return JideLoader.getMainContainer(getApplicationUIManager(), (RootPaneContainer) window);
    }

    /**
     * Extracts the main <code>JComponent</code> for a window.
     *
     * @param window the window
     */
    protected Container extractPrimaryDataViewComponent(Container window)
    {
        if (window == null)
        {
            return null;
        }
        Container mainContainer = getPrimaryContainer(window);

        // Searches the whole primary container for the first DataViewLayeredPane; null when there
        // is none.
        DataViewLayeredPane layeredPane = (DataViewLayeredPane) JideSwingUtilities.getDescendantOfClass(
            DataViewLayeredPane.class, mainContainer);

        JComponent dataViewComponent = null;

        if (layeredPane == null)
        {
            return null;
        }

        dataViewComponent = layeredPane.getDataViewComponent();

        return dataViewComponent;
    }

    /**
     * Find first DataModel in window that matches criteria provided.
     *
     * @param criteria Criteria used to match DataModel
     * @param window   Window to look for DataModel. Must be primary.
     * @return the same DataModel or null if none found
     */
    public DataModel getDataModelFor(Object criteria, Container window)
    {
        // Returns the first match in map iteration order. A model whose criteria are null never
        // matches, so a null criteria argument never finds anything.
        DataView[] views = getDataViewsFromWindow(window);

        for (DataView dataView : views)
        {
            DataModel dm = getApplication().getDataModel(dataView);
            {
                if (dm.getCriteria() != null && dm.getCriteria().equals(criteria))
                {
                    return dm;
                }
            }
        }

        return null;
    }

    /**
     * Adds the given DataView component to the given window. Override to provide
     * appropriate behavior as necessary.
     *
     * @param window        Window where the DataView component is to be added.
     * @param dataViewComponent DataView component to add.
     */
    protected void installPrimaryComponent(Container window, Component dataViewComponent)
    {
        Container mainContainer = JideLoader.getMainContainer(getApplicationUIManager(), (RootPaneContainer) window);

        if (mainContainer == null)
        {
            return;
        }
        // The layout is forced to BorderLayout so that the "Center" constraint used below is
        // valid. This happens even when no component is given.
        if (!(mainContainer.getLayout() instanceof BorderLayout))
        {
            mainContainer.setLayout(new BorderLayout(0, 0));
        }

        if (dataViewComponent != null)
        {
            // Which path is taken depends on the UI manager's split setting, not on this object's
            // useSplitUI flag.
            if (getApplicationUIManager().isSplitUI())
            {
                getApplicationUIManager().getWindowsUI().getSplitApplicationUI()
                        .installPrimaryComponent(window, mainContainer, dataViewComponent);
            }
            else
            {
                mainContainer.add(dataViewComponent, "Center");
                mainContainer.invalidate();
            }
        }
    }

    /**
     * Removes the given DataView instance to the given window. Override to provide
     * appropriate behavior as necessary.
     *
     * @param window        Window where the DataView component is to be removed.
     * @param dataViewComponent DataView to remove.
     */
    protected void uninstallPrimaryComponent(Container window, Component dataViewComponent)
    {
        Container mainContainer = JideLoader.getMainContainer(getApplicationUIManager(), (RootPaneContainer) window);

        if (mainContainer == null)
        {
            return;
        }
        if (!(mainContainer.getLayout() instanceof BorderLayout))
        {
            mainContainer.setLayout(new BorderLayout(0, 0));
        }

        if (dataViewComponent != null)
        {
            if (getApplicationUIManager().isSplitUI())
            {
                getApplicationUIManager().getWindowsUI().getSplitApplicationUI()
                        .uninstallPrimaryComponent(window, mainContainer, dataViewComponent);
            }
            else
            {
                mainContainer.remove(dataViewComponent);
                mainContainer.invalidate();
                mainContainer.repaint();
            }
        }
    }

    /**
     * Return whether this UI style supports a root window.
     *
     * @return true if a root window is supported by the UI style.
     * @see #getRootWindow()
     */
    public abstract boolean supportsRootWindow();

    /**
     * Gets the parent <code>Frame</code> to use for dialogs.
     *
     * @return the <code>Frame</code> parent to use for dialogs
     */
    public abstract Frame getDialogParent();

    /**
     * Gets the primary view component of the currently active window.
     *
     * @return the primary view component of the active window
     */
    public abstract Container getFrontPrimaryViewComponent();

    /**
     * Gets the window for the currently active <code>DataView</code> window.
     *
     * @return the <code>Container</code> for the active DataView window
     */
    public abstract Container getFrontWindow();

    /**
     * Gets the window associated with the specified <code>DataView</code>.
     *
     * @param dataView the <code>DataView</code>
     * @return the <code>Container</code> associated with the given <code>DataView</code>
     */
    public Container getDataViewWindow(DataView dataView)
    {
        // Null when the DataView was never installed or has been uninstalled.
        Object obj = dataViewWindows.get(dataView);
        return (Container) obj;
    }

    /**
     * Return all <code>DataView</code>s for the given window.
     *
     * @param window the window
     */
    public DataView[] getDataViewsFromWindow(Container window)
    {
        List<DataView> controllerList = new ArrayList<DataView>();

        // Windows are compared by identity; the order of the result follows map iteration order.
        for (DataView dataView : dataViewWindows.keySet())
        {
            if (dataViewWindows.get(dataView) == window)
            {
                controllerList.add(dataView);
            }
        }

        return controllerList.toArray(new DataView[controllerList.size()]);
    }

    /**
     * Get the DataViewLayeredPane that holds the given DataView's view component.
     *
     * @param view
     *            The DataView to fetch the layered pane for. If null then null is
     *            returned.
     */
    public DataViewLayeredPane getDataViewLayeredPane(DataView view)
    {
        if (view == null)
        {
            return null;
        }
        final Container viewComp = (Container) view.getViewComponent();
        Container parent = viewComp.getParent();

        if (parent == null)
        {
            return null;
        }
        parent = viewComp.getParent().getParent();

        if (parent == null)
        {
            return null;
        }
        parent = viewComp.getParent().getParent();

        if (parent == null)
        {
            return null;
        }
        if (!(parent instanceof DataViewLayeredPane))
        {
            return null;
        }

        return (DataViewLayeredPane) parent;
    }

    /**
     * Returns the <code>Container</code> which is before this container in the
     * list of windows.
     *
     * @param window main container of current window
     * @return the <code>Container</code> that is before the given one or null if none
     *         available
     */
    public Container getRelativeWindow(Container window)
    {
        Container relativeWindow = null;
        Container[] windows = getOriginalWindows();

        // With fewer than two original windows there is nothing to cascade from, so null is
        // returned.
        if (windows.length < 2)
        {
            return relativeWindow;
        }

        for (int i = 0; i < windows.length; i++)
        {
            // The loop does not break, so the result is the entry just before the last index
            // holding either this window or a null entry, and that entry may itself be null.
            // Example: [A, B, C] with C gives B; [A, null, B] with B gives null.
            if ((window == windows[i]) || (windows[i] == null))
            {
                if (i > 0)
                {
                    relativeWindow = windows[i - 1];
                }
            }
        }

        return relativeWindow;
    }

    /**
     * Bring the next DataView to the front.
     */
    public void nextDataViewToFront()
    {
        Container[] windows = getOriginalWindows();

        if (windows.length > 0)
        {
            Container activeWindow = getFrontWindow();
            boolean foundCurrentWindow = false;
            boolean found = false;

            // Brings the window after the active one to front. If the active window is last or not
            // in the list, this wraps to the first window. Example: [A, B, C] with C active brings
            // A.
            for (Container window : windows)
            {

                if (foundCurrentWindow)
                {
                    windowToFront(getPrimaryDataViewFromWindow(window), window);
                    found = true;
                    break;
                }

                if (activeWindow == window)
                {
                    foundCurrentWindow = true;
                }
            }

            // if not found, bring first one to front
            if (!found)
            {
                windowToFront(getPrimaryDataViewFromWindow(windows[0]), windows[0]);
            }
        }
    }

    /**
     * Bring the previous DataView to the front.
     */
    public void previousDataViewToFront()
    {
        Container[] windows = getOriginalWindows();

        if (windows.length > 0)
        {
            Container activeWindow = getFrontWindow();
            boolean foundCurrentWindow = false;
            boolean found = false;

            // Mirror of nextDataViewToFront. The window before the active one is raised, wrapping
            // to the last. Example: [A, B, C] with A active brings C.
            for (int i = windows.length - 1; i >= 0; i--)
            {

                if (foundCurrentWindow)
                {
                    windowToFront(getPrimaryDataViewFromWindow(windows[i]), windows[i]);
                    found = true;
                    break;
                }

                if (activeWindow == windows[i])
                {
                    foundCurrentWindow = true;
                }
            }

            // if not found, bring last one to front
            if (!found)
            {
                windowToFront(getPrimaryDataViewFromWindow(windows[windows.length - 1]), windows[windows.length - 1]);
            }
        }
    }

    /**
     * Get the preferred window Dimensions.
     *
     * @return the <code>Dimension</code> for the windows
     */
    public Dimension getPreferredWindowSize()
    {
        return preferredWindowSize;
    }

    /**
     * Sets the preferred window Dimensions.
     *
     * @param preferredSize the <code>Dimension</code> for the windows
     */
    public void setPreferredWindowSize(Dimension preferredSize)
    {
        preferredWindowSize = preferredSize;
    }

    /**
     * Gets the maximum <code>Dimension</code> for the windows.
     *
     * @return the maximum <code>Dimension</code> for the windows
     */
    public Dimension getPreferredMaximumWindowSize()
    {
        // On Windows the width is capped at 1024 and the height is kept. Example: a 1920x1080
        // screen gives 1024x1080.
        Dimension phrase = Toolkit.getDefaultToolkit().getScreenSize();

        if (SystemInfo.isWindows())
        {
            // limit the width to 1024 on Windows
            if (phrase.width > 1024)
            {
                phrase.width = 1024;
            }
        }
        return phrase;
    }

    /**
     * Creates and opens a new window of the appropriate type.
     */
    public abstract void newWindow();

    /**
     * Gets the number of <code>DataView</code>s for the specified window.
     *
     * @param window the window to check
     * @return the number of <code>DataView</code>s for the given window
     */
    public int getDataViewCount(Container window)
    {
        int dataViews = 0;

        for (DataView dataView : dataViewWindows.keySet())
        {
            if (dataViewWindows.get(dataView) == window)
            {
                dataViews++;
            }
        }

        return dataViews;
    }


    /**
     * Gets the <code>DataView</code> associated with the specified data view
     * component.
     *
     * @param dataViewComponent the <code>DataView</code> component
     */
    public DataView getDataViewFromComponent(Object dataViewComponent)
    {
        return componentDataViews.get(dataViewComponent);
    }

    /**
     * Gets the title for the specified <code>DataModel</code>.
     *
     * @param dataModel the <code>DataModel</code>
     * @return the <code>String</code> title for the <code>DataModel</code>
     */
    public String getDataViewTitle(DataModel dataModel)
    {
        // A null model yields null; without a formatter the model's own name is the title.
        if (dataModel != null)
        {
            if (getWindowTitleFormatter() == null)
            {
                return dataModel.getName();
            }

            return getWindowTitleFormatter().getDataWindowTitle(getApplication(), dataModel);
        }

        return null;
    }

    /**
     * Open a new <code>DataView</code> with the specified parameters.
     *
     * @param handler   the <code>DataViewHandler</code>
     * @param dataView  the <code>DataView</code>
     * @param dataModel the <code>DataModel</code>
     */
    public abstract void openDataView(DataViewHandler handler, DataView dataView, DataModel dataModel);

    /**
     * Close the current <code>DataView</code>.
     *
     * @param handler   the <code>DataViewHandler</code>
     * @param dataView the <code>DataView</code>
     */
    public abstract void closeDataView(DataViewHandler handler, DataView dataView);

    /**
     * Open a new <code>DataView</code> with the specified parameters.
     *
     * @param window    the window to open within
     * @param dataView  the <code>DataView</code>
     * @param dataModel the <code>DataModel</code>
     */
    public abstract void openDataView(Container window, DataView dataView, DataModel dataModel);

    /**
     * Close the current <code>DataView</code>.
     *
     * @param window   the window containing the <code>DataView</code>
     * @param dataView the <code>DataView</code>
     */
    public abstract void closeDataView(Container window, DataView dataView);

    /**
     * Sets if the given <code>ApplicationUI</code> uses the split UI style.
     *
     * @param useSplitUI true if the split UI style is used
     * @see #defaultSplitUI()
     */
    public void setUseSplitUI(boolean useSplitUI)
    {
        this.useSplitUI = useSplitUI;

        // The split UI is created once and kept when the flag is later cleared.
        // getPrimaryContainer delegates whenever this instance exists, whatever the flag says.
        if (this.useSplitUI && (splitApplicationUI == null))
        {
            splitApplicationUI = defaultSplitUI();
        }
    }

    /**
     * Gets the flag indicating if the UI uses the split UI style.
     *
     * @return true if the <code>ApplicationUI</code> uses the split UI
     */
    public boolean isUseSplitUI()
    {
        return useSplitUI;
    }

    /**
     * Gets the default <code>SplitApplicationUI</code> used.
     *
     * @return the default split application UI
     * @see #defaultSplitUI()
     */
    public SplitApplicationUI getSplitApplicationUI()
    {
        return splitApplicationUI;
    }

    /**
     * When <code>useNewWindow</code> is true, each time a <code>DataView</code>
     * is opened, the UI will create a new window to hold it.  When false, the
     * active window will be reused.
     * <p/>
     * <code>ApplicationUI</code> subclasses may override this method to provide a
     * different behavior.
     *
     * @param applicationUI the <code>ApplicationUI</code> to check
     * @return true if each new <code>DataView</code> should appear in a new window
     */
    public boolean isUseNewWindow(ApplicationWindowsUI applicationUI)
    {
        return useNewWindow;
    }

    /**
     * Sets whether each new <code>DataView</code> appears in a new window
     * or if it should appear in the same window.
     * <p/>
     * Subclasses may override {@link #isUseNewWindow} to provide
     * a different behavior.
     *
     * @param b if true, each new <code>DataView</code> appears in a new window
     * @see #isUseNewWindow
     */
    public void setUseNewWindow(boolean b)
    {
        useNewWindow = b;
    }

    public abstract int getPrimaryDataViewCount();

    /**
     * Returns true if the <code>DataModel</code> associated with the
     * DataView is set to primary. Otherwise returns false.
     *
     * @param dataView <code>DataView</code> to check
     * @return true if the <code>DataModel</code> associated with the
     *         DataView is set to primary. Otherwise returns false.
     * @see DataModel
     * @see #isAuxiliary(DataView)
     */
    public boolean isPrimary(DataView dataView)
    {
        DataModel dm = getApplicationUIManager().getApplication().getDataModel(dataView);
        if (dm == null)
        {
            return false;
        }

        return dm.isPrimary();
    }

    /**
     * Returns true if the <code>DataModel</code> associated with the
     * DataView is set to auxiliary. Otherwise returns false.
     *
     * @param dataView <code>DataView</code> to check.
     * @return true if the <code>DataModel</code> associated with the
     *         DataView is set to auxiliary. Otherwise returns false.
     * @see DataModel
     * @see #isPrimary(DataView)
     */
    public boolean isAuxiliary(DataView dataView)
    {
        DataModel dm = getApplicationUIManager().getApplication().getDataModel(dataView);
        DataModel dataModel = dm;
	    if (dataModel != null)
	    {
		    DataView[] views = getApplication().getDataViews(dm);
		    boolean status = dm.isPrimary();
		    // A non-primary model makes the view auxiliary. For a primary model, only the first
		    // view returned for that model is non-auxiliary. Example: a primary model with views
		    // [V1, V2] gives V1 false and V2 true. A primary model with no views gives false.
		    return !status ? true : views.length > 0 ? views[0] != dataView : false;
	    }
        return false;
    }

    /**
     * Returns true if the <code>DataModel</code> associated with the
     * DataView is set to secondary. Otherwise returns false.
     *
     * @param dataView <code>DataView</code> to check
     * @return true if the <code>DataModel</code> associated with the
     *         DataView is set to secondary. Otherwise returns false.
     * @see DataModel
     * @see #isPrimary(DataView)
     */
    public boolean isSecondary(DataView dataView)
    {
        // Any non-primary model counts as secondary, so auxiliary views of non-primary models are
        // secondary too. A missing model gives false.
        DataModel dataModel = getApplicationUIManager().getApplication().getDataModel(dataView);
        if (dataModel == null)
        {
            return false;
        }

        return !dataModel.isPrimary();
    }

    /* ---------------------------------------------------------------------
   *                       Window Focus Methods
   * ---------------------------------------------------------------------- */

    /**
     * Bring window to front
     *
     * @param dataView
     * @param window
     */
    public abstract void windowToFront(DataView dataView, Container window);

    /**
     * Gets the unique window name of the <code>DataModel</code>.
     *
     * @param dataModel the <code>DataModel</code> for which to get the name
     * @param name the <code>String</code> name of the data window to check
     * @return the unique name of the window
     */
    public abstract String uniqueWindowName(DataModel dataModel, String name);

    /**
     * Gets whether or not the specified window is minimized.
     *
     * @param window the window to check for minimization
     * @return true if the window is minimized
     */
    public abstract boolean isMinimized(Container window);

    /**
     * Gets whether or not the specified window is maximized.
     *
     * @param window the window to check for maximization
     * @return true if the window is maximized
     */
    public abstract boolean isMaximized(Container window);

    /**
     * Gets the windows associated with the <code>ApplicationUI</code>.
     *
     * @return the <code>Container</code>s that are the <code>ApplicationUI</code>
     *         windows
     */
    public abstract Container[] getWindows();

    /**
     * Maximizes the specified window.
     *
     * @param window the window to maximize
     */
    public abstract void maximizeWindow(Container window);

    /**
     * Minimizes the specified window.
     *
     * @param window
     *            The window to minimize.
     */
    public abstract void minimizeWindow(Container window);

    /**
     * Restores the specified window to its normal size.
     *
     * @param window
     *            The window to restore to normal size.
     */
    public abstract void normalizeWindow(Container window);

    /**
     * Sizes the given window so that all components fit the window area
     * appropriately. This takes into account preferred sizes of components as
     * well as minimum sizes.
     *
     * @param window
     *            The window to size to fit.
     */
    public abstract void sizeToFitWindow(Container window);

    /**
     * Arranges windows using the default arrangement algorithm.
     */
    public void arrangeWindows()
    {
        // Default arrangement is a cascade of the original windows.
        cascadeWindows();
    }

    /**
     * Gets the <code>WindowTitleFormatter</code>.
     *
     * @return the <code>WindowTitleFormatter</code>
     * @see #setWindowTitleFormatter
     */
    public WindowTitleFormatter getWindowTitleFormatter()
    {
        return windowTitleFormatter;
    }

    /**
     * Sets the <code>WindowTitleFormatter</code> to use for any new
     * <code>DataView</code>s that are opened.  Existing DataViews will not be
     * updated.
     *
     * @param windowTitleFormatter the <code>WindowTitleFormatter</code>
     */
    public void setWindowTitleFormatter(WindowTitleFormatter windowTitleFormatter)
    {
        this.windowTitleFormatter = windowTitleFormatter;
    }

    /**
     * Gets whether or not to size the DataView components to the screen.
     *
     * @return true if components are sized to the screen
     * @see #setSizeToScreen
     */
    public boolean isSizeToScreen()
    {
        return sizeToScreen;
    }

    /**
     * Sets whether or not to size the <code>DataView</code> component to the
     * screen.
     * <p/>
     * {@link #sizeWindow} has specific details for sizing.
     *
     * @param sizeToScreen if true, components are sized
     */
    public void setSizeToScreen(boolean sizeToScreen)
    {
        this.sizeToScreen = sizeToScreen;
    }

    /**
     * Updates the data window title.
     *
     * @param dataModel the <code>DataModel</code>
     */
    public abstract void updateDataWindowTitle(Container window, DataModel dataModel);

    /**
     * Updates the data window icon.
     *
     * @param dataModel the <code>DataModel</code>
     */
    public abstract void updateDataWindowIcon(Container window, DataModel dataModel);

    /**
     * Restores the specified window to its previous size.
     *
     * @param window the window to restore
     */
    public void restoreWindow(Container window)
    {
        // Capture is switched off before normalizing, so the programmatic resize is not recorded
        // as a user size.
        captureResizeOff(window);
        normalizeWindow(window);
        Dimension userSize = getUserSize(window);
        if (userSize == null)
            return;
        // A zero width means no user size was recorded; the normalized size is kept.
        if (userSize.width != 0)
        {
            // Capture is switched off again so that setting the stored size is not recorded as a
            // new user resize.
            captureResizeOff(window);
            window.setSize(userSize);
        }

    }

    /**
     * Adds a listener to the active ConsolidatedWindowEventListener list.
     *
     * @param listener ConsolidatedWindowEventListener to add
     */
    void addConsolidatedWindowEventListener(ConsolidatedWindowEventListener listener)
    {
        // Duplicates, compared with equals, are ignored, so a listener is notified at most once.
        if (!consolidatedWindowEventListeners.contains(listener))
        {
            consolidatedWindowEventListeners.add(listener);
        }
    }

    /**
     * Removes the specified ConsolidatedWindowEventListener.
     *
     * @param listener the ConsolidatedWindowEventListener to remove.
     */
    void removeConsolidatedWindowEventListener(ConsolidatedWindowEventListener listener)
    {
        consolidatedWindowEventListeners.remove(listener);
    }

    /**
     * Return all ConsolidatedWindowEventListeners for this ApplicationUI.
     *
     * @return all ConsolidatedWindowEventListeners for this ApplicationUI
     */
    protected ConsolidatedWindowEventListener[] getConsolidatedWindowEventListeners()
    {
        return consolidatedWindowEventListeners.toArray(new ConsolidatedWindowEventListener[0]);
    }

    /**
     * Adds a WindowCustomizer to the list of customizers.
     *
     * @param customizer <code>WindowCustomizer</code> to add
     */
    public void addWindowCustomizer(WindowCustomizer customizer)
    {
        // Duplicates, compared with equals, are ignored.
        if (!windowCustomizers.contains(customizer))
        {
            windowCustomizers.add(customizer);
        }
    }

    /**
     * Removes the specified WindowCustomizer from the list of customizers.
     *
     * @param customizer The WindowCustomizer to remove.
     */
    public void removeWindowCustomizer(WindowCustomizer customizer)
    {
        windowCustomizers.remove(customizer);
    }

    /**
     * Return all WindowCustomizers for this ApplicationUI.
     *
     * @return all WindowCustomizers for this ApplicationUI
     */
    public WindowCustomizer[] getWindowCustomizers()
    {
        return windowCustomizers.toArray(new WindowCustomizer[0]);
    }

    /**
     * The following methods use one of the {@link javax.swing.JRootPane#getClientProperty}
     * clients of the JRootPane to store user specified size for window.
     */
    /**
     * Fetches the given window's user setting for size. Implemented using one of
     * the JFrame's client properties.
     *
     * @param window the window size to retrieve
     */
    public Dimension getUserSize(Container window)
    {
        // Null when no resize listener was ever installed for the window; the window must be a
        // RootPaneContainer.
        UserResizeCapture listener = (UserResizeCapture) ((RootPaneContainer) window).getRootPane().getClientProperty("jide.user.resize");
        if (listener == null)
        {
            return null;
        }
	    return listener.getUserSize();
    }

    /**
     * Sets the given window's user setting for size. Implemented using one of
     * JFrame's client properties.
     *
     * @param window      the window whose size to set
     * @param dimension the <code>Dimension</code> for the window size
     */
    public void setUserSize(Container window, Dimension dimension)
    {
        // retrieve listener and disable so this does not trigger changes in
        // caputured values
        UserResizeCapture listener = (UserResizeCapture) ((RootPaneContainer) window).getRootPane().getClientProperty("jide.user.resize");
        if (listener == null)
        {
            return;
        }
	    listener.setCaptureSize(false);
        listener.setUserSize(dimension);
        listener.setCaptureSize(false);
    }

    /**
     * Creates and installs a menubar.
     *
     * @param frame                the frame
     * @param applicationMenuBarsUI the <code>ApplicationMenuBarsUI</code>
     */
    protected void installMenubar(JFrame frame, ApplicationMenuBarsUI applicationMenuBarsUI)
    {
        if (!applicationMenuBarsUI.isUsesMenuBars())
        {
            return;
        }
        JMenuBar menuBar = applicationMenuBarsUI.createMenubar();

        if (getApplication().getApplicationUIManager().isUseJideActionFramework())
        {
            // Under the JIDE action framework, a menubar whose class name ends in "CommandMenuBar"
            // is installed as a dockable bar instead of through setJMenuBar.
            if (menuBar.getClass().getName().endsWith("CommandMenuBar"))
            {
                JideLoader.installDockableBar(getApplication().getApplicationUIManager(), frame, menuBar);
                return;
            }
        }

        frame.setJMenuBar(menuBar);
    }

    /**
     * Creates and installs all ToolBars.
     *
     * @param frame                the frame
     * @param applicationToolBarsUI the <code>ApplicationToolBarsUI</code>
     */
    protected void installToolbars(JFrame frame, ApplicationToolBarsUI applicationToolBarsUI)
    {
        if (!applicationToolBarsUI.isUsesToolBars())
        {
            return;
        }
        // Every value in the returned map must be a Container, or the cast fails.
        for (Object o : applicationToolBarsUI.createToolBars(frame).values())
        {
            Container tb = (Container) o;
            applicationToolBarsUI.installToolBar(tb, frame);
        }
    }

    /**
     * Return an array containing one Container element per primary DataModel,
     * being the window that contains that DataModel's DataView(s).
     *
     * @return an array of initial windows
     */
    public Container[] getOriginalWindows()
    {
        // One slot per primary DataModel. A slot stays null when the model's DataView has no
        // registered window, so callers must allow null entries.
        Container[] windows = new Container[getApplication().getPrimaryDataModelCount()];
        DataModel[] primaryDataModels = getApplication().getPrimaryDataModels();
        for (int i = 0; i < primaryDataModels.length; i++)
        {
            windows[i] = getDataViewWindow(getApplication().getDataView(primaryDataModels[i]));
        }

        return windows;
    }

    /**
     * Cascades the specified window,
     *
     * @param window the window to cascade
     */
    public void cascadeWindow(Container window)
    {
        Container relativeWindow = getRelativeWindow(window);

        // The offset is read from the resource bundle on every call and must parse as an int, or
        // NumberFormatException is thrown.
        int cascadeOffset = Integer.parseInt(Resources.getInstance(GUIApplication.class, "resources").getString(
          "ApplicationWindowsUI.cascadeOffset"));

        // Without a relative window, the location is left as it is before the overflow check.
        if (relativeWindow != null)
        {
            Point point = relativeWindow.getLocation();
            window.setLocation(new Point(point.x + cascadeOffset, point.y + cascadeOffset));
        }

        Rectangle dimension = window.getGraphicsConfiguration().getBounds();

        Rectangle windowDimension = window.getBounds();

        // This triggers when the window's bottom edge passes the height of its screen bounds.
        // Example: height 768, y 600 and window height 300 give 900 > 768. The window is then
        // placed one offset to the right of the window with the smallest y, at that window's y.
        if (dimension.getHeight() < windowDimension.getY() + windowDimension.getHeight())
        {
            Container lowestWindow = null;
            Container[] windows = getWindows();
            for (Container container : windows)
            {
                if (lowestWindow != null)
                {
                    // Keeps the window nearer the top of the screen; on equal y the earlier one
                    // stays.
                    lowestWindow = lowestWindow.getLocation().getY() <= container.getLocation().getY() ? lowestWindow : container;
                }
                else
                {
                    lowestWindow = container;
                }
            }

            Point lowestWindowPoint = lowestWindow != null ?
              lowestWindow.getLocation() :
              window.getLocation();

            window.setLocation((int) lowestWindowPoint.getX() + cascadeOffset, (int) lowestWindowPoint.getY());
        }
    }

    /**
     * Cascades the windows. Default implementation iterates
     * through all primary DataViews.
     */
    public void cascadeWindows()
    {
        cascadeWindows(getOriginalWindows());
    }

    /**
     * Cascades the given windows.
     *
     * @param windows the windows to cascade
     */
    public void cascadeWindows(Container[] windows)
    {
        // restore windows
        for (Container window : windows)
        {
            if (window == null)
            {
                continue;
            }
            restoreWindow(window);
            windowToFront(null, window);
        }

        // cascade windows
        for (int i = 0; i < windows.length; i++)
        {
            if (windows[i] == null)
            {
                continue;
            }
            if (i == 0)
            {
                windows[i].setLocation(0, 0);
            }
            else
            {
                cascadeWindow(windows[i]);
            }
        }
    }

    void ensureRootWindow()
    {
        if (!supportsRootWindow())
        {
            return;
        }
        // if not already created, creat it with correct features
        if (rootWindow == null)
        {
            // The root window is created and initialized only once; later calls keep the existing
            // frame.
            rootWindow = defaultRootWindow();
            initRootWindow(getRootWindow());
        }
    }

    /**
     * Get the root window for this application, if it supports one.
     *
     * @return the root frame if there is one
     */
    public JFrame getRootWindow()
    {
        return rootWindow;
    }

    /**
     * Open the root window.
     */
    public void openRootWindow()
    {
        if (!supportsRootWindow())
        {
            return;
        }
        else if (rootWindowOpen)
        {
            return;
        }

        // Requires ensureRootWindow to have created the frame when root windows are supported. The
        // open flag makes repeated calls show the frame only once.
        rootWindow.setVisible(true);

        rootWindowOpen = true;
    }

    /**
     * Initialize the root window. This gives a subclass that is environment
     * specific a chance to initialize the root window.
     *
     * @param rootWindow the new root window to initialize
     */
    protected void initRootWindow(JFrame rootWindow)
    {
    }

    /**
     * Creates the default root window. Default implementation is a JFrame that does nothing on close.
     *
     * @return the <code>JFrame</code> for the root window
     */
    protected JFrame defaultRootWindow()
    {
        JFrame frame = new JFrame();
        // Lets getApplicationFromWindow find the application from this frame.
        frame.getRootPane().putClientProperty(JDAF_APPLICATION_CLIENT_PROPERTY, getApplication());
        // The frame never hides or disposes itself when closed; any closing must be done by the
        // application.
        frame.setDefaultCloseOperation(JFrame.DO_NOTHING_ON_CLOSE);
        frame.getContentPane().setLayout(new BorderLayout(0, 0));

        return frame;
    }

    /**
     * Gets the count of the windows associated with this <code>ApplicationUI</code>.
     *
     * @return the <code>ApplicationUI</code> window count
     */
    public int getWindowCount()
    {
        // Counts whatever getWindows returns, including windows without DataViews.
        return getWindows().length;
    }

    /**
     * Gets the default <code>WindowTitleFormatter</code> to use for the <code>DataView</code>
     * windows.
     *
     * @return the <code>WindowTitleFormatter</code> to use for the <code>DataView</code>
     *         windows
     */
    protected WindowTitleFormatter defaultWindowTitleFormatter()
    {
        return (new DefaultWindowTitleFormatter());
    }

    /**
     * Sizes the window.
     *
     * @param window the window to size.
     */
    public abstract void sizeWindow(Container window);

    /**
     * Shuts down the application.  Shutdown sequence is customizable;
     * subclasses can override the methods called as necessary to
     * provide an appropriate shutdown sequence.
     *
     * @return true or false to whether it is safe to continue to exit the
     *         Application
     */
    public boolean shutdown()
    {
        // if exit dialogs enabled, run exit dialog, else manually close everything
        // then verify DataModels closed

        boolean result = false;

        // The exit dialog is shown only when DataViews exist and no exit dialog request is already
        // in use. Any code other than 0 cancels the shutdown before anything is closed.
        if (getApplication().getApplicationUIManager().isShowExitDialog())
        {
            if (getDataViewCount() == 0)
            {
                result = closeAllDataViews();
            }
            else
            {
                if (getApplication().getApplicationUIManager().getDialogsUI().getQueuedDialogRequest("exitDialog").isInUse())
                {
                    result = closeAllDataViews();
                }
                else
                {
                    // Shows exit dialog
                    int code = getApplication().getApplicationUIManager().getDialogsUI().showQueuedDialog("exitDialog").getCode();
                    if (code != 0)
                    {
                        return false;
                    }
                    else
                    {
                        result = closeAllDataViews();
                    }
                }
            }
        }
        // No plans for exit dialog, so close all data views
        else
        {
            result = closeAllDataViews();
        }

        // if not closed still, close the windows
        if (!result)
        {
            if (!skipCloseCycle)
            {
                Container[] windows = getWindows();
                for (Container window : windows)
                {
                    mimicWindowClose(window);
                }
            }
            else
            {
                skipCloseCycle = false;
            }
        }

        // If windows remain but no DataView does, the front window is uninstalled. The final
        // answer depends only on the registered DataView count reaching zero.
        int remaining = getWindowCount();
        if (remaining != 0)
        {
            remaining = getDataViewCount();
            if (remaining == 0)
            {
                Container window = getFrontWindow();
                if (window != null)
                {
                    uninstallWindow(window);
                }
            }
            remaining = getDataViewCount();
        }
        else
        {
            remaining = getDataViewCount();
        }

        // Shutdown may continue only when no DataView is registered. A true result from
        // closeAllDataViews alone is not enough.
        result = (remaining == 0);

        return result;
    }

    /**
     * Handle property changes to the <code>DataModel</code>s.
     *
     * @param evt <code>PropertyChangeEvent</code> to handle
     */
    public void propertyChange(PropertyChangeEvent evt)
    {
        if (evt.getSource() instanceof DataModel)
        {
            // Only name and dirty-state changes affect the title; other properties are ignored.
            if (evt.getPropertyName().equals("Name") || evt.getPropertyName().equals("Dirty"))
            {
                DataModel dataModel = (DataModel) evt.getSource();

                updateDataWindowTitle(getDataViewWindow(getApplication().getDataView(dataModel)), dataModel);
            }
        }
    }

    /**
     * Return the DataView for a window. Note that this version assumes
     * there is only one DataView per window.
     *
     * @return the DataView mapped to the given window
     */
    public DataView getPrimaryDataViewFromWindow(Container window)
    {
        Container dataViewComponent = null;
        DataView dataView = null;

        // Null when the window is null, holds no DataViewLayeredPane, or its component is not
        // registered in componentDataViews.
        dataViewComponent = extractPrimaryDataViewComponent(window);
        if (dataViewComponent != null)
        {
            dataView = getDataViewFromComponent(dataViewComponent);
        }

        return dataView;
    }


    /* ---------------------------------------------------------------------
   *                    DataView Property Methods
   * ---------------------------------------------------------------------- */

    /**
     * Adds the given DataView to the dataview maps. This installs
     * a DataView into the mapping of DataViews to components and hashtables.
     *
     * @param window   the window where the DataView will be installed
     * @param dataView the DataView to add
     */
    protected void installDataView(Container window, DataView dataView, DataModel dataModel)
    {
        if (dataView == null)
         return;

        // A view component that is already mapped is re-pointed to this DataView. A null DataView
        // is ignored.
        componentDataViews.put(dataView.getViewComponent(), dataView);
        dataViewWindows.put(dataView, window);
    }

    /**
     * Remove the DataView from the dataview maps.
     *
     * @param window   the container window where the remove will occur
     * @param dataView the DataView whose view component will be removed
     */
    protected void uninstallDataView(Container window, DataView dataView)
    {
        // dataView must not be null; both map entries are keyed off it.
        componentDataViews.remove(dataView.getViewComponent());
        dataViewWindows.remove(dataView);
    }

    /**
     * Maps the DataView to the window and creates the user size capture listener
     * if the window has none yet.
     */
    protected void installWindow(Container window, DataView dataView)
    {
        if (dataView == null)
        {
            return;
        }

        dataViewWindows.put(dataView, window);

        // Each window gets one resize listener. The listener registers itself in the root pane
        // property, so the return value of defaultUserResizeListener is not needed here.
        Object resizeListener = ((RootPaneContainer) window).getRootPane().getClientProperty("jide.user.resize");

        if (resizeListener != null)
        {
            return;
        }

        // ensure window is a listener for user moves/resizes
        defaultUserResizeListener(window);
    }

    /**
     * Removes all the registered DataViews of the given window from the windows
     * hashtable, dereferences the window's toolbars and disposes of its user
     * resize listener.
     *
     * @param window the container to uninstall
     */
    protected void uninstallWindow(Container window)
    {
        // Order: view mappings first, then toolbars, then the split container, then the resize
        // listener. Disposing the listener clears the root pane property, so a later installWindow
        // creates a fresh one.
        DataView[] dataViews = getAllDataViews(window);
        for (DataView dataView : dataViews)
        {
            dataViewWindows.remove(dataView);
        }

        getApplicationUIManager().getToolBarsUI().dereferenceAllToolBars(window);

        if (splitApplicationUI != null)
        {
            splitApplicationUI.uninstallSplitContainer(window);
        }

        UserResizeCapture resizeListener = (UserResizeCapture) ((RootPaneContainer) window).getRootPane().getClientProperty("jide.user.resize");

        if (resizeListener == null)
        {
            return;
        }

        resizeListener.dispose();
    }

    /**
     * Gets the mapped <code>DataView</code>s for the specified container.
     *
     * @param window the container to find
     * @return the <code>DataView</code>s for the given window
     */
    public DataView[] getAllDataViews(Container window)
    {
        List<DataView> controllerList = new ArrayList<DataView>();

        // Windows with no mapped DataView yield an empty array without scanning the keys.
        if (dataViewWindows.containsValue(window))
        {

            for (DataView dataView : dataViewWindows.keySet())
            {
                if (dataViewWindows.get(dataView) == window)
                {
                    if (!controllerList.contains(dataView))
                    {
                        controllerList.add(dataView);
                    }
                }
            }
        }

        return controllerList.toArray(new DataView[controllerList.size()]);
    }

    /**
     * Turns off the user capture feature.
     *
     * @param window the window to turn off user capture
     */
    protected void captureResizeOff(Container window)
    {
        // A null window or a window without a resize listener is a no-op.
        if (window == null)
         return;
        UserResizeCapture listener = (UserResizeCapture) ((RootPaneContainer) window).getRootPane().getClientProperty("jide.user.resize");

        if (listener == null)
        {
            return;
        }

	    listener.setCaptureSize(false);
    }

    /**
     * Closes all <code>DataView</code>s.
     *
     * @return true if all <code>DataView</code>s are closed
     */
    public boolean closeAllDataViews()
    {
        // Loops until a pass leaves the front window unchanged. Each pass closes views in the
        // current front window, and closing a window normally brings another to the front.
        // Example: front A, then B after closing A, then null after closing B; the pass that
        // starts and ends on null stops the loop. If the front window is already null on entry, no
        // pass runs.
        closingAllViews = true;
        // A skip left by a single vetoed close does not reach this pass.
        skipCloseCycle = false;

        Container lastWindow = null;
        Container topmostWindow = getFrontWindow();

        // Test views until none left or the front window did not change
        while (topmostWindow != lastWindow)
        {
            lastWindow = getFrontWindow();

            // skipCloseCycle is a one-shot flag. It makes exactly one pass do nothing and is then
            // cleared, so the next pass closes views again.
            if (skipCloseCycle)
            {
                skipCloseCycle = false;
            }
            else if (lastWindow != null)
            {
                DataView dataView = getPrimaryDataViewFromWindow(lastWindow);
                if (dataView != null)
                {
                    /* ---------------------------------------------------------------
                     * NOTE: We start with the primary DataView to ensure the
                     * DataModel will be marked as "closing" and all
                     * DataWindows hooked up to this DataModel will get
                     * closed as well. Thereby we ensure closure of ALL related
                     * DataViews
                     * -------------------------------------------------------------- */
                    closeDataView(this, dataView);

                    // If closing the primary DataView did not take the other views with it, each
                    // remaining view is closed through the handler registered for its DataModel's
                    // class.
                    if (getPrimaryDataViewFromWindow(lastWindow) == null)
                    {
                        // close the DataViews still left in this window
                        DataView[] dataViews = getDataViewsFromWindow(lastWindow);
                        for (DataView dv : dataViews)
                        {
                            dataView = dv;
                            DataModel dm = getApplication().getDataModel(dataView);
                            closeDataView(
                                getApplicationUIManager().getDataViewHandler(dm.getClass()),
                                dataView);
                        }
                    }
                }
                else
                {
                    // no primary DataView in this window
                    checkToClose(lastWindow);

                    if (getDataViewCount(lastWindow) != 0)
                    {
                        closeSecondaryDataViews(lastWindow);
                    }
                }
            }

            topmostWindow = getFrontWindow();
        }

        closingAllViews = false;

        // True only when no DataView at all is still registered, not just when the front window
        // became empty.
        return (getDataViewCount() == 0);
    }

    /**
     * Close all secondary views associated with the given window.
     *
     * @param window the owner window of the data views
     */
    protected void closeSecondaryDataViews(Container window)
    {
        // Only views whose DataModel is non-primary and still open are closed. A failure to close
        // one model is logged and the others are still tried.
        DataView[] dataViews = getAllDataViews(window);
        for (DataView dataView : dataViews)
        {
            DataModel dm = getApplication().getDataModel(dataView);
            if (dm == null)
            {
                continue;
            }
            if (dm.isPrimary())
            {
                continue;
            }

            try
            {
                if (!dm.isClosed())
                {
                    getApplication().closeData(dm);
                }
            }
            catch (DataModelException ex)
            {
                DesktopApplication.logError("Error closing DataModel \"" + dm.getName() + "\"", ex);
            }
        }
    }

    /**
     * Gets the number of registered <code>DataView</code>s.
     *
     * @return the number registered <code>DataView</code>s
     */
    public int getDataViewCount()
    {
        return dataViewWindows.size();
    }


    /**
     * Gets all registered <code>DataView</code>s.
     *
     * @return all <code>DataView</code>s currently registered
     */
    public DataView[] getDataViews()
    {
        // Returns a snapshot array; later registrations do not change it.
        return dataViewWindows.keySet().toArray(new DataView[dataViewWindows.size()]);
    }

    public boolean isClosingAllViews()
    {
        return closingAllViews;
    }

    protected void setClosingAllViews(boolean closingAllViews)
    {
        this.closingAllViews = closingAllViews;
    }

    public boolean isUseSemanticNameForNewWindows()
    {
        return useSemanticNameForNewWindows;
    }

    /**
     * Sets "use the DataModel's semantic name when creating
     * a new window" property.
     *
     * @param useSemanticNameForNewWindows if true, window names are based on the
     *                                    semantic name of the application, e.g. {@link
     *                                    DataModel#getName}.
     */
    public void setUseSemanticNameInWindows(boolean useSemanticNameForNewWindows)
    {
        this.useSemanticNameForNewWindows = useSemanticNameForNewWindows;
    }

    /**
     * Uninstalls a window if no primary <code>DataView</code> is present on the window.
     *
     * @param window the container window
     */
    public void checkToClose(Container window)
    {
        if (getPrimaryDataViewFromWindow(window) != null)
        {
            return;
        }
        // Uninstalls only under the exit-on-last-view policy, only for a displayable JFrame or
        // JInternalFrame, and only when the window holds no primary DataView. Other windows are
        // left alone.
        if (getApplication().isExitApplicationOnLastDataView() && (window instanceof JFrame))
        {
            if (!window.isDisplayable())
            {
                return;
            }
		    uninstallWindow(window);
        }
        else if (getApplication().isExitApplicationOnLastDataView() && (window instanceof JInternalFrame))
        {
            if (!window.isDisplayable())
            {
                return;
            }
            uninstallWindow(window);
        }
    }

    public boolean isMaximizeWindows()
    {
        return maximizeWindows;
    }

    public void setMaximizeWindows(boolean maximizeWindows)
    {
        this.maximizeWindows = maximizeWindows;
    }

    /**
     * Reacts to DataView activation events.
     *
     * @param e the <code>DataViewEvent</code> to react to
     */
    @Override
    public void dataViewActivated(DataViewEvent e)
    {
        // Only primary views update the title, after the superclass handling runs.
        if (e.isPrimary())
        {
            super.dataViewActivated(e);
            if (getFrontWindow() == null)
            {
                return;
            }
            updateDataWindowTitle(getFrontWindow(), getApplication().getFocusedModel());
        }
    }

    /**
     * Reacts to DataView closing events. For primary DataViews, this triggers different
     * behavior than for secondary or auxiliary DataViews.
     * <p/>
     * <STRONG>Primary DataViews:</STRONG>
     * <ul>
     * <li> 1. If the DataModel is still open, try to close it.</li>
     * <li> 2. Otherwise remove the DataViews from the mapping of DataViews to windows
     * and check if any Primary DataViews remain. If there are none,
     * defer to exit policy, based on the Application is originating flag.</li>
     * </ul>
     * <p/><STRONG>Secondary or Auxiliary DataViews:</STRONG>
     * Close the DataView and try to do whatever is necessary to close the
     * DataModel.
     *
     * @param e the <code>DataViewEvent</code> to react to
     */
    @Override
    public void dataViewClosing(DataViewEvent e)
    {
        // Primary case. An open DataModel is closed first, which is expected to close its views in
        // turn. Only a closed or missing model leads to the views being unmapped and the window or
        // application exit policy being applied.
        if (e.isPrimary())
        {
            // get DataModel associated with window
            DataModel dataModel = getApplication().getDataModel(e.getDataView());
            if ((dataModel != null) && !dataModel.isClosed())
            {
                // bring this window to front and try to close the DataModel
                windowToFront(null, getDataViewWindow(e.getDataView()));
                try
                {
                    // A DataModelException leaves the model open. Handling then falls through to
                    // the final primary-count check.
                    getApplication().closeData(dataModel);
                }
                catch (DataModelException ex)
                {
                }
            }
            else
            {
                {
                    // uncouple all DataViews with this DataModel
                    DataView[] dataViews = getApplication().getDataViews(dataModel);
                    // The other views of the model are unmapped first and the event's own view
                    // last. This way every view of the model is removed from both maps, not just
                    // the one that fired the event.
                    for (DataView dataView : dataViews)
                    {
                        if (dataView != e.getDataView())
                        {
                            uninstallDataView(e.getWindow(), dataView);
                        }
                    }

                    uninstallDataView(e.getWindow(), e.getDataView());
                }

                if (getApplication().isExitApplicationOnLastDataView())
                {
                    // With exit-on-last-view, the application exits only when no primary DataView
                    // remains and it is not originating. Otherwise only this window is
                    // uninstalled.
                    if ((getPrimaryDataViewCount() == 0) && !getApplication().isOriginating())
                    {
                        getApplication().exit(0);
                    }
                    else
                    {
                        uninstallWindow(e.getWindow());
                    }
                }
                else
                {
                    // Without exit-on-last-view, a UI with a root window keeps running with zero
                    // primary views, and only this window is uninstalled. Without a root window,
                    // the last primary view ends the application unless it is originating.
                    if ((getPrimaryDataViewCount() == 0) && !supportsRootWindow())
                    {
                        if (!getApplication().isOriginating())
                        {
                            getApplication().exit(0);
                        }
                    }
                    else
                    {
                        uninstallWindow(e.getWindow());
                    }
                }
            }
        }
        else
        {
            boolean isPrimary = false;

            DataModel dataModel = getApplication().getDataModel(e.getDataView());
            isPrimary = isPrimary(e.getDataView());

            // For a non-primary event on a view whose model is still open and primary, an
            // auxiliary view is only detached from its model. Any other such view closes the whole
            // model.
            if (isPrimary && (dataModel != null) && !dataModel.isClosed())
            {
                try
                {
                    if (isAuxiliary(e.getDataView()))
                    {
                        // for auxiliary DataViews, only uninstall the DataView
                        getApplication().uninstallDataView(e.getDataView(), dataModel);
                    }
                    else
                    {
                        getApplication().closeData(dataModel);
                    }
                }
                catch (DataModelException ex)
                {
                }
            }
        }

        // Runs for every closing event. When no primary DataView is left under exit-on-last-view,
        // and empty windows are not supported, a TDI UI exits unless already exiting. Other UIs
        // uninstall the event's window.
        if (getPrimaryDataViewCount() == 0)
        {
            if (getApplication().isExitApplicationOnLastDataView())
            {
                if (!supportsEmptyWindows())
                {
                    if (getApplicationUIManager().isTDI() && !getApplication().isExiting())
                    {
                        getApplication().exit(0);
                    }
                    else
                    {
                        uninstallWindow(e.getWindow());
                    }
                }
            }
        }
    }

    /**
     * Update the data window title.
     *
     * @param e the <code>DataModelEvent</code> to react to
     */
    @Override
    public void dataModelSaved(DataModelEvent e)
    {
        // Both the title and the icon of the saved model's own window are updated.
        Container window = getDataViewWindow(getApplication().getDataView(e.getDataModel()));
        updateDataWindowTitle(window, e.getDataModel());
        updateDataWindowIcon(window, e.getDataModel());
    }

    /**
     * Override to indicate that empty windows are supported.
     *
     * @return true if empty windows are allowed
     */
    protected boolean supportsEmptyWindows()
    {
        // With the default false, closing the last primary view uninstalls the window or exits, as
        // dataViewClosing decides.
        return (false);
    }


    /**
     * Reacts to DataView closed events.
     * This simply brings to front the currently selected window.
     *
     * @param e the <code>DataViewEvent</code> heard
     */
    @Override
    public void dataViewClosed(DataViewEvent e)
    {
        if (e.isPrimary())
        {
            // reactivates the currently selected frame
            windowToFront(null, null);
        }
    }

    /**
     * Fire GUIApplicationLifecycleEvent.
     *
     * @param id the <code>GUIApplicationLifecycleEvent</code>
     */
    protected void fireGUILifecycleEvent(int id)
    {
        ApplicationLifecycleListener[] listeners = getApplication().getLifecycleListeners();
        GUIApplicationLifecycleEvent guiEvt = null;
        for (ApplicationLifecycleListener listener : listeners)
        {
            if (listener instanceof GUIApplicationLifecycleListener)
            {
                // One event object is created lazily, only if a GUI lifecycle listener exists, and
                // is shared by all of them. IDs other than the two handled cases reach no
                // listener.
                if (guiEvt == null)
                {
                    guiEvt = new GUIApplicationLifecycleEvent(getApplication(), id);
                }
                switch (guiEvt.getEventID())
                {
                    case 453427: // GUI opening
                        ((GUIApplicationLifecycleListener) listener).guiOpening(guiEvt);
                        break;
                    case 453428: // GUI opened
                        ((GUIApplicationLifecycleListener) listener).guiOpened(guiEvt);
                        break;
                    default:
                        break;
                }
            }
        }
    }

    /**
     * Return last location used by this application's frames.
     */
    public Point getLastLocation()
    {
        return (lastLocation);
    }

    /**
     * Set last location used by this application's frames.
     */
    public void setLastLocation(Point p)
    {
        lastLocation = p;
    }

    /**
     * Gets the bitmask indicating the current icon mode.
     *
     * @return the bitmask indicating the current icon mode
     * @see #NO_ICON_MODE
     * @see #APPLICATION_ICON_MODE
     * @see #DATA_ICON_MODE
     */
    public int getIconMode()
    {
        return iconMode;
    }

    /**
     * Sets the bitmask indicating the desired icon mode.
     *
     * @param iconMode the bitmask indicating the desired icon mode
     * @see #NO_ICON_MODE
     * @see #APPLICATION_ICON_MODE
     * @see #DATA_ICON_MODE
     */
    public void setIconMode(int iconMode)
    {
        this.iconMode = iconMode;
    }

    /**
     * Creates a default <code>SplitApplicationUI</code> to use for this
     * <code>ApplicationUI</code>.
     *
     * @return the default <code>SplitApplicationUI</code> to use
     */
    protected SplitApplicationUI defaultSplitUI()
    {
        return (new SplitApplicationUI(getApplication()));
    }

    protected boolean isRootWindowOpen()
    {
        return rootWindowOpen;
    }

    protected void setRootWindowOpen()
    {
        rootWindowOpen = true;
    }

    /**
     * Closes the given window, resolving the user interface state.
     *
     * @param window
     */
    protected abstract void mimicWindowClose(Container window);

    /**
     * Creates the user size capture listener for normal user window operations.
     *
     * @param window the window where the default user resize listener will be installed
     * @return the default <code>UserResizeCapture</code>
     */
    protected abstract UserResizeCapture defaultUserResizeListener(Container window);

    /**
     * Abstract User Resize Capture class. Provides basic functionality for capturing
     * and un-capturing size changes to windows.  Provides a single place for a subclass
     * of ApplicationWindowsUI to dispose of unused listeners.
     *
     */
    public abstract static class AbstractUserResizeCapture extends MouseInputAdapter implements UserResizeCapture
    {
        /**
         * User set dimensions.
         *
         * @serial
         */
        private Dimension userSize;

        /**
         * Window that is being captured for size.
         *
         * @serial
         */
        private Container window;

        /**
         * Indicates whether user size should be captured.
         *
         * @serial
         */
        private boolean captureSize;

	    /**
	     * Capture starts switched off until setCaptureSize(true) is called.
	     */
	    protected AbstractUserResizeCapture(Container window)
        {
            // Registering under "jide.user.resize" is what getUserSize, setUserSize,
            // captureResizeOff, installWindow and uninstallWindow look up. The window must be a
            // RootPaneContainer.
            this.window = window;
            // store this listener in a client property of the window's root pane
            ((RootPaneContainer)window).getRootPane().putClientProperty("jide.user.resize", this);
        }

        public Dimension getUserSize()
        {
            return userSize;
        }

	    public void setCaptureSize(boolean captureSize)
        {
            this.captureSize = captureSize;
        }

        public boolean isCaptureSize()
        {
            return captureSize;
        }

        public void setUserSize(Dimension userSize)
        {
            this.userSize = userSize;
        }

        // removes this listener from the window's client properties
        public void dispose()
        {
            ((RootPaneContainer)window).getRootPane().putClientProperty("jide.user.resize", null);
        }

        protected Container getWindow()
        {
            return window;
        }
    }
}

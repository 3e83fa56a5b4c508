package com.jidesoft.app.framework.gui;

import com.jidesoft.app.framework.ApplicationVetoException;
import com.jidesoft.app.framework.DataModel;
import com.jidesoft.app.framework.DataModelEvent;
import com.jidesoft.app.framework.DataModelException;
import com.jidesoft.app.framework.DataView;
import com.jidesoft.app.framework.DesktopApplication;
import com.jidesoft.app.framework.JDAFUtils;
import com.jidesoft.utils.SystemInfo;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.Rectangle;
import java.awt.Toolkit;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.awt.event.ComponentListener;
import java.awt.event.MouseEvent;
import java.awt.event.WindowEvent;
import java.awt.event.WindowStateListener;
import java.beans.PropertyChangeEvent;
import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import javax.swing.ImageIcon;
import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.RootPaneContainer;
import javax.swing.SwingUtilities;

/**
 * SDI window manager where each window is a JFrame. The frames are kept in a list with the front
 * window at index 0. With useTDI set, one frame holds several primary DataViews as tabs managed by
 * tabbedUI.
 */
public abstract class SDIApplicationWindowsUI
extends ApplicationWindowsUI
{

    /**
     * The open windows, the front window first.
     */
    private List<Container> windows = Collections.synchronizedList(new ArrayList<>());

    public SDIApplicationWindowsUI(GUIApplication app)
    {
        super(app);
        // A new document is opened when the application runs, and closing the last DataView exits
        // by default. Subclasses can turn off the exit with
        // setExitApplicationOnLastDataView(false).
        app.setNewDataOnRun(true);
        setExitApplicationOnLastDataView(true);
        // This is a convenience when the application style is Tab Window
        if (getApplication().isApplicationStyle(GUIApplication.TDI_APPLICATION_STYLE))
            setUseTDI(true);
    }

    @Override
    public void init(ApplicationUIManager manager) {
        // Mode 1 always shows the application icon. Mode 2 shows the model's icon, falling back to
        // the application icon (see updateDataWindowIcon). Tabbed style and single-open
        // applications use mode 1.
        if (getApplication().isApplicationStyle(GUIApplication.TDI_APPLICATION_STYLE))
            setIconMode(1);
        else if (!getApplication().isAllowsMultipleOpens())
            setIconMode(1);
        else
            setIconMode(2);

        super.init(manager);
    }

    /**
     * The window reuse flag. If true, opening a DataView reuses the front window and replaces its
     * primary DataView.
     */
    private boolean reuseWindow;

    /**
     * Determines if we attempt to reuse the front window when opening a DataView.
     */
    public boolean isReuseWindow() {
        return reuseWindow;
    }

    /**
     * Determines if the front window is to be reused to hold a new DataView. If set to true, the
     * primary DataView of the front window is replaced by the DataView that should be displayed.
     */
    public void setReuseWindow(boolean value) {
        reuseWindow = value;
    }

    /**
     * supportsEmptyWindows
     */
    @Override
    protected boolean supportsEmptyWindows() {
        // Empty windows are kept only when a tabbed or docking frame can stay open without any
        // DataView. If closing the last DataView exits the application, there is nothing to keep.
        return (this.isUseTDI() || getApplicationUIManager().isUseJideDockingFramework())
                        && !getApplication().isExitApplicationOnLastDataView();
    }

    @Override
    protected void installPrimaryComponent(Container c, Component primaryView) {
        Container mainContainer = JideLoader.getMainContainer(getApplicationUIManager(), (RootPaneContainer) c);
        // Under docking with TDI, the main container must be a JComponent; the cast fails
        // otherwise.
        if (getApplicationUIManager().isTDI() && getApplicationUIManager().isUseJideDockingFramework()) {
            ((JComponent) mainContainer).setOpaque(false);
        }
        super.installPrimaryComponent(c, primaryView);
    }

    /**
     * bringToFront
     * 
     * @param window Container
     */
    @Override
    public void bringToFront(Container window) {
        // The list order changes only when the frame is already active. An inactive frame is asked
        // for focus and the list is left unchanged.
        if (((JFrame) window).isActive()) {
            if (windows.contains(window)) {
                // just remove it and add it below
                windows.remove(window);
            }

            // Removing before inserting keeps each frame in the list once. Index 0 is what
            // getFrontWindow returns.
            windows.add(0, window);

        } else {
            window.requestFocus();
        }
    }

    /**
     * getPrimaryContainer for the Frame. You probably don't need to override this method; consider
     * installPrimaryComponent instead.
     * 
     * @param window Container
     * @return Container
     */
    @Override
    public Container getPrimaryContainer(Container window) {
        if (isUseTDI()) {
            return (Container) tabbedUI.getTabbedComponent(window);
        }

        return super.getPrimaryContainer(window);
    }

    /**
     * getFrontPrimaryViewComponent
     * 
     * @return Container
     */
    @Override
    public Container getFrontPrimaryViewComponent() {
        // we can't assume there is a front window..
        // it might not be created yet
        if (windows.size() <= 0) {
            return null;
        }

        JFrame c = (JFrame) getFrontWindow();

        if (isUseTDI()) {
            return tabbedUI.getSelectedDataViewComponent(c);
        }

        return extractPrimaryDataViewComponent(c);
    }

    /**
     * getFrontWindow gets the frame on top
     * 
     * @return Container
     */
    @Override
    public Container getFrontWindow() {
        // we can't assume there is a front window..
        // it might not be created yet
        if (windows.size() <= 0) {
            return null;
        }
        return (Container) windows.get(0);
    }

    @Override
    public Container[] getOriginalWindows() {

        if (isUseTDI()) {
            // In tabbed mode several primary models share one frame, so windows are gathered from
            // the models and duplicates dropped. Order follows getPrimaryDataModels.
            List<Container> allPrimary = new ArrayList<Container>();
            DataModel[] models = getApplication().getPrimaryDataModels();

            for (DataModel model : models) {
                DataView view = getApplication().getDataView(model);
                Container c = getDataViewWindow(view);
                // we must not return dups!
                if (!allPrimary.contains(c)) {
                    allPrimary.add(c);
                }
            }
            return (allPrimary.toArray(new Container[allPrimary.size()]));
        }
        return super.getOriginalWindows();
    }

    @Override
    public void nextDataViewToFront() {
        boolean usedTabbedPane = false;
        Container window = getFrontWindow();
        DataView data = getPrimaryDataViewFromWindow(window);
        // if we have a tabbed component, be sure to get the last DataView on
        if (useTDI) {
            // If we have not reached the last tab, select the next one.
            // Otherwise let super cycle to the next window
            int index = tabbedUI.getDataViewIndex(window, data);

            // On the last tab, control passes to super to cycle to the next window. Example: with
            // 3 tabs, index 2 goes to super and index 1 selects tab 2.
            if (index >= tabbedUI.getTabCount(window) - 1) {
                super.nextDataViewToFront();
            } else {
                tabbedUI.setSelectedDataView(window, index + 1);
            }

            usedTabbedPane = true;
        }

        // if we have not used the tabbed view
        // then the window change is handled by super
        if (!usedTabbedPane) {
            super.nextDataViewToFront();
        }
    }

    @Override
    public void previousDataViewToFront() {
        boolean usedTabbedPane = false;
        Container window = getFrontWindow();
        DataView data = getPrimaryDataViewFromWindow(window);
        // if we have a tabbed component, be sure to get the first DataView on
        if (useTDI) {
            // If we have not reached the first tab, select the previous one.
            // Otherwise let super cycle to the previous window
            int index = tabbedUI.getDataViewIndex(window, data);

            // On the first tab (index 0), super cycles to the previous window instead.
            if (index <= 0) {
                super.previousDataViewToFront();
            } else {
                tabbedUI.setSelectedDataView(window, index - 1);
            }

            usedTabbedPane = true;
        }

        // if we have not used the tabbed view
        // then the window change is handled by super
        if (!usedTabbedPane) {
            super.previousDataViewToFront();
        }
    }

    private TDIApplicationUI tabbedUI;
    private boolean useTDI;

    /**
     * If true, multiple DataViews for each window will be used with tabbed panes. Much of the
     * management of these tabs is handled in this UI delegate.
     * 
     * @param value boolean
     */
    public void setUseTDI(boolean value) {
        // Turning TDI off keeps tabbedUI, and turning it on again reuses it. tabbedUI stays null
        // until TDI is first enabled, so only dereference it under isUseTDI.
        useTDI = value;
        if (!useTDI)
            return;

        if (tabbedUI == null)
            tabbedUI = defaultTabbedDataUI();
    }

    /**
     * @see #setUseTDI
     * @return boolean
     */
    public boolean isUseTDI() {
        return useTDI;
    }

    /**
     * @see #setUseTDI
     * @return TDIApplicationUI
     */
    public TDIApplicationUI getTDIApplicationUI() {
        return tabbedUI;
    }

    /**
     * getWindows returns the windows, the front window first
     * 
     * @return Container[]
     */
    @Override
    public Container[] getWindows() {
        // Returns a copy, so callers may iterate while frames are added or removed. The front
        // window is first.
        return windows.toArray(new Container[windows.size()]);
    }

    /**
     * supportsRootWindow returns false supression of the RootWindow
     * 
     * @return boolean
     */
    @Override
    public boolean supportsRootWindow() {
        return false;
    }

    @Override
    public java.awt.Frame getDialogParent() {
        return (java.awt.Frame) getFrontWindow();
    }

    /**
     * uniqueWindowName
     * 
     * @param model
     * @param name
     * @return String
     */
    @Override
    public String uniqueWindowName(DataModel model, String name) {
        // Appends a number when the name is taken. Example: name "Untitled" with 2 primary models
        // gives "Untitled3", then "Untitled4", until no model has that name.
        int num = 1;
        String newName = name;
        while (getApplication().getDataModel(newName) != null) {
            newName = name + (getApplication().getPrimaryDataModelCount() + num++) + "";
        }

        return newName;
    }

    /**
     * addConsolidatedWindowEventListener forward to super and attach to all existing windows
     * 
     * @param ea the listener
     */
    @Override
    public void addConsolidatedWindowEventListener(ConsolidatedWindowEventListener ea) {
        super.addConsolidatedWindowEventListener(ea);

        // add to existing windows
        java.awt.Container[] containers = getWindows();
        // Windows installed later pick up the listener in installWindow. Only existing frames need
        // attaching here.
        int size = containers.length;
        for (int i = 0; i < size; i++) {
            ((JFrame) containers[i]).addWindowListener(ea);
        }
    }

    /**
     * removeConsolidatedWindowEventListener forward to super and detach from all existing windows
     * 
     * @param ea the listener
     */
    @Override
    public void removeConsolidatedWindowEventListener(ConsolidatedWindowEventListener ea) {
        super.removeConsolidatedWindowEventListener(ea);

        // remove from existing windows
        java.awt.Container[] containers = getWindows();
        int size = containers.length;
        for (int i = 0; i < size; i++) {
            ((JFrame) containers[i]).removeWindowListener(ea);
        }
    }

    /**
     * newWindow
     */
    @Override
    public void newWindow() {
        // newWindow builds an empty frame. installDataView returns at once for a null view, so
        // only the tabbed component (if any), title and icon are set.
        final JFrame frame = JideLoader.createCompatibleFrame(getApplication().getApplicationUIManager());
        if (isUseTDI()) {
            tabbedUI.installTabbedComponent(frame);
        }
        installDataView(frame, null, null);
        updateDataWindowTitle(frame, null);
        updateDataWindowIcon(frame, null);

        // installWindow must run on the event dispatch thread. invokeAndWait blocks the caller
        // until the frame is shown. A failure inside is rethrown with its cause unwrapped.
        boolean dispatchThread = SwingUtilities.isEventDispatchThread();
        if (!dispatchThread) {
            try {
                SwingUtilities.invokeAndWait(new Runnable() {

                    @Override
                    public void run() {
                        installWindow(frame, null);
                    }

                });
            } catch (InvocationTargetException e) {
                throw new RuntimeException("Dialog Failed to start.", e.getTargetException());
            } catch (Exception e) {
                throw new RuntimeException("Dialog Failed to start.", e);
            }
        } else {
            installWindow(frame, null);
        }
    }

    @Override
    protected void mimicWindowClose(Container c) {
        // Posting WINDOW_CLOSING goes through the same listeners as a user close. The frame uses
        // DO_NOTHING_ON_CLOSE, so nothing is disposed unless a listener does it.
        WindowEvent closingEvent = new WindowEvent(((JFrame) c), WindowEvent.WINDOW_CLOSING);
        Toolkit.getDefaultToolkit().getSystemEventQueue().postEvent(closingEvent);

    }

    /**
     * installDataView put the component in the frame
     * 
     * @param c frame
     * @param view
     * @param model
     */
    @Override
    protected void installDataView(Container c, DataView view, DataModel model) {
        // A null view installs nothing, not even the base bookkeeping.
        if (view == null)
            return;

        super.installDataView(c, view, model);

        // In tabbed mode each DataView becomes a tab, so the one-view-per-window rule below does
        // not apply.
        if (isUseTDI()) {
            tabbedUI.installDataView((JFrame) c, view, model);
            view.init(getApplication());
            return;
        }

        // Only one primary view per window, unless the window is reused
        else if (getPrimaryDataViewFromWindow(c) != null && !isReuseWindow()) {
            throw new IllegalStateException("Default DataView already exists in this window.");
        }

        // finally, add our layeredPane to the frame
        installPrimaryComponent(c, new DataViewLayeredPane(view));
        // Validate after the layered pane is added so init sees a laid-out component.
        c.validate();
        view.init(getApplication());
    }

    @Override
    protected void uninstallDataView(Container c, DataView view) {

        // uninstall the tabbed ui..
        if (isUseTDI()) {
            boolean uninstallPrimary = tabbedUI.uninstallDataView((JFrame) c, view);
            // if there isn't more than one view
            // then uninstall the layeredPane as well
            if (uninstallPrimary) {
                super.uninstallDataView(c, view);
            }
        }

        // nothing more to do while the model is still open
        DataModel data = getApplication().getDataModel(view);
        // Cleanup runs only once the model is gone or closed.
        if (data == null || data.isClosed()) {
            if (isUseTDI()) {
                // Exit happens when no tab holds a primary DataView any more. The return skips the
                // base uninstall.
                if (isExitApplicationOnLastDataView() && getPrimaryDataViewCount() == 0) {
                    // exit before the reset, otherwise the DataView
                    // would be removed while it is in use

                    if (!getApplication().isOriginating()) {
                        getApplication().exit(0);
                        return;
                    }
                }
                super.uninstallDataView(c, view);
            } else {
                // if we do a super first, the window will be unset
                // and we won't be able to uninstall the primary component
                uninstallPrimaryComponent(c, getDataViewLayeredPane(view));
                super.uninstallDataView(c, view);
            }
        }
    }

    @Override
    protected void installWindow(Container c, DataView view) {
        if (!(c instanceof JFrame))
            throw new IllegalArgumentException(
                            "Window is not a JFrame. This SDIApplicationWindowsUI is only compatible with JFrames.");

        final JFrame frame = (JFrame) c;

        // Maximize and restore are forwarded to the consolidated listeners and stored with
        // setMaximizeWindows, so later windows open in the same state.
        frame.addWindowStateListener(new WindowStateListener() {

            @Override
            public void windowStateChanged(WindowEvent e) {
                ConsolidatedWindowEventListener[] listeners = getConsolidatedWindowEventListeners();
                // The comparison is exact, so iconified or partly maximized states are ignored.
                if (e.getNewState() == Frame.MAXIMIZED_BOTH) {
                    for (ConsolidatedWindowEventListener listener : listeners) {
                        listener.windowMaximized(e);
                    }
                    setMaximizeWindows(true);
                }
                else if (e.getNewState() == Frame.NORMAL) {
                    for (ConsolidatedWindowEventListener listener : listeners) {
                        listener.windowNormalized(e);
                    }
                    setMaximizeWindows(false);
                }
            }
        });

        // Base installation runs before the frame is listed. The contains check keeps a
        // reinstalled frame from appearing twice.
        super.installWindow(c, view);

        if (!windows.contains(c))
            windows.add(0, c);

        // attach the menu
        installMenubar(frame, getApplication().getApplicationUIManager().getMenuBarsUI());
        installToolbars(frame, getApplication().getApplicationUIManager().getToolBarsUI());

        frame.addComponentListener(new ComponentAdapter() {

            @Override
            public void componentMoved(ComponentEvent e) {
                // The last location is reused by sizeAndPosition when multiple opens are not
                // allowed.
                setLastLocation(e.getComponent().getLocation());
            }

        });

        // Every consolidated listener is attached and told windowOpening before the frame becomes
        // visible.
        ConsolidatedWindowEventListener[] listeners = getConsolidatedWindowEventListeners();
        for (ConsolidatedWindowEventListener listener : listeners) {
            frame.addWindowListener(listener);

            WindowEvent e = new WindowEvent(frame, -1);
            listener.windowOpening(e);
        }

        // Swing never closes the frame by itself. Closing is left to the listeners, and
        // mimicWindowClose relies on this.
        frame.setDefaultCloseOperation(JFrame.DO_NOTHING_ON_CLOSE);

        ApplicationUIManager applicationUIManager = getApplication().getApplicationUIManager();
        if (applicationUIManager.isUseJideActionFramework() || applicationUIManager.isUseJideDockingFramework()) {
            if (applicationUIManager.isManageLayoutPersistence()) {
                // Saved layout is loaded only when loading is enabled and data exists for this
                // frame. Otherwise the default layout is applied and the frame sized.
                boolean windowOpened = applicationUIManager.isLoadLayout()
                                && JideLoader.hasLayoutData(getApplicationUIManager(), frame);
                if (windowOpened) {
                    JideLoader.loadLayoutData(applicationUIManager, frame);
                }
                else {
                    JideLoader.resetToDefault(applicationUIManager, frame);
                    sizeWindow(frame);
                }
            }
            else if (!frame.isVisible()) {
                // Without layout persistence, only a frame not yet shown is reset, so a visible
                // frame keeps its layout.
                JideLoader.resetToDefault(applicationUIManager, frame);
                sizeWindow(frame);
            }
        }
        else {
            // Set to requested size
            sizeWindow(frame);
        }

        // build the data window
        WindowCustomizer[] customizers = getWindowCustomizers();
        for (WindowCustomizer customizer : customizers) {
            // A RuntimeException from one customizer is logged, and the remaining customizers
            // still run.
            try {
                customizer.customizeWindow(this, frame);
            } catch (RuntimeException ex) {
                DesktopApplication.logError("Error in WindowCustomizer", ex);
            }
        }

        // After the add above, a count of 1 means this is the first window, so this event fires
        // once for the first frame.
        int ct = windows.size();
        if (ct == 1)
            fireGUILifecycleEvent(453427);

        // show the window
        frame.setVisible(true);

        // Maximizing happens after the frame is shown. The isMaximized check avoids repeating what
        // sizeWindow already did.
        if (isMaximizeWindows()) {
            if (!isMaximized(c))
                maximizeWindow(c);
        }
        setUserSize(c, c.getSize());
        fireGUILifecycleEvent(453428);
    }

    /**
     * maximizeWindow
     * 
     * @param c Container
     */
    @Override
    public void maximizeWindow(Container c) {
        captureResizeOff(c);
        JFrame frame = (JFrame) c;
        frame.setExtendedState(Frame.MAXIMIZED_BOTH);
    }

    /**
     * minimizeWindow
     * 
     * @param c Container
     */
    @Override
    public void minimizeWindow(Container c) {
        captureResizeOff(c);
        JFrame frame = (JFrame) c;
        frame.setExtendedState(Frame.ICONIFIED);
    }

    /**
     * normalizeWindow
     * 
     * @param c Container
     */
    @Override
    public void normalizeWindow(Container c) {
        captureResizeOff(c);
        JFrame frame = (JFrame) c;
        frame.setExtendedState(Frame.NORMAL);
        // After restoring, the frame is shrunk to fit the screen.
        sizeToFitWindow(c);
    }

    /**
     * sizeAndPosition
     * 
     * @param c frame
     */
    protected void sizeAndPosition(Container c) {
        Container toDisplay = extractPrimaryDataViewComponent(c);

        if (getApplication().getApplicationUIManager().isUseJideDockingFramework()) {
            if (getPreferredWindowSize() != null) {
                c.setSize(getPreferredWindowSize());
            }
            else {
                if (toDisplay != null && toDisplay.getPreferredSize() != null) {
                    c.setSize(toDisplay.getPreferredSize());
                }
                else {
                    ((JFrame) c).pack();
                }
            }
        }
        else {
            if (getPreferredWindowSize() != null) {
                c.setSize(getPreferredWindowSize());
            }
            else {
                ((JFrame) c).pack();
            }
        }

        // Single-open applications reopen at the last location; otherwise windows cascade.
        if (!getApplication().isAllowsMultipleOpens() || getWindowCount() < 0) {
            c.setLocation(getLastLocation());
        }
        else {
            cascadeWindow(c);
        }
    }

    /**
     * sizeWindow sets the size and position, and then grows it to fit
     * 
     * @param window frame
     */
    @Override
    public void sizeWindow(Container window) {
        captureResizeOff(window);
        sizeAndPosition(window);
        if (isMaximizeWindows()) {
            maximizeWindow(window);
        }
        else {
            sizeToFitWindow(window);
        }
    }

    /**
     * sizeToFitWindow
     * 
     * @param c Container
     */
    @Override
    public void sizeToFitWindow(Container c) {
        // Maximized or non-resizable frames are never resized here.
        if (!isMaximized(c) && ((JFrame) c).isResizable()) {
            captureResizeOff(c);

            // restore a minimized window before resizing it
            if (isMinimized(c)) {
                normalizeWindow(c);
            }

            if (isSizeToScreen()) {
                Rectangle windowBounds = c.getBounds();
                Dimension windowDimension = c.getSize();
                Rectangle bounds = c.getGraphicsConfiguration().getBounds();
                Dimension desktopDimension = bounds.getSize();

                // Only the size shrinks; the position is kept. Example: desktop width 1920,
                // x=1500, width 600 gives far edge 2100, so the width becomes 600-(2100-1920)=420.
                int windowFarBound = windowBounds.width + windowBounds.x;
                int desktopWidth = desktopDimension.width;
                if (windowFarBound > desktopWidth)
                    windowDimension.width = windowBounds.width
                                    - (windowBounds.width + windowBounds.x - desktopDimension.width);

                // Example: desktop height 1080, y=600, height 700 gives far edge 1300, so the
                // height becomes 700-220=480.
                windowFarBound = windowBounds.height + windowBounds.y;
                int desktopHeight = desktopDimension.height;
                if (windowFarBound > desktopHeight) {
                    // We do not have a valid way to know the correct size
                    // of the extra chrome, so assume task bar is showing
                    // and allow 30px for it when a tray is supported
                    windowDimension.height = windowBounds.height
                                    - (windowBounds.height + windowBounds.y - desktopDimension.height);
                    // Continuing the example: 480 becomes 450 when a tray is supported.
                    windowDimension.height -= SystemInfo.supportsTray() ? 30 : 0;
                }

                c.setSize(windowDimension);
            }
        }
    }

    /**
     * isMinimized
     * 
     * @param c Container
     * @return boolean
     */
    @Override
    public boolean isMinimized(Container c) {
        captureResizeOff(c);

        JFrame w = (JFrame) c;
        int state = w.getExtendedState();
        return state == Frame.ICONIFIED;
    }

    /**
     * isMaximized
     * 
     * @param c Container
     * @return boolean
     */
    @Override
    public boolean isMaximized(Container c) {
        captureResizeOff(c);

        JFrame w = (JFrame) c;
        int state = w.getExtendedState();
        return state == Frame.MAXIMIZED_BOTH;
    }

    /**
     * propertyChange listen for changes made to the window prefs
     * 
     * @param evt PropertyChangeEvent
     */
    @Override
    public void propertyChange(PropertyChangeEvent evt) {
        // Tabbed
        if (isUseTDI())
            tabbedUI.propertyChange(evt);

        super.propertyChange(evt);
    }

    /**
     * openDataView, no window specified
     * 
     * @param view DataView
     * @param model DataModel
     */
    @Override
    public void openDataView(Container notused, DataView view, DataModel model) {

        // The model is listened to so property changes reach propertyChange, and from there the
        // tabbed UI.
        if (model != null)
            model.addPropertyChangeListener(this);

        // with a TDI, deal with the easy case where a tabbed frame is available
        if (isUseTDI() && !tabbedUI.isOpenTabInNewWindow() && tabbedUI.getTabbedComponent(getFrontWindow()) != null) {
            // if the view is null then we won't fire
            // an event and we are done
            if (view == null)
                return;

            // Tabbed fast path: when the front window has a tabbed component and tabs don't open
            // in new windows, the view becomes another tab there.
            DataViewEvent dve;

            dve = new DataViewEvent(getApplication(), view, getFrontWindow(), true, 445677);
            getApplication().fireDataViewEvent(dve);

            installDataView(getFrontWindow(), view, model);

            try {
                view.updateView(model);
            } catch (DataModelException e) {
                DesktopApplication.logError("Error updating DataView", e);
            }

            // Need to update the focus
            if (isUseTDI())
                getApplication().setFocusedModel(model);

            dve = new DataViewEvent(getApplication(), getApplication().getFocusedView(), getFrontWindow(), true,
                            445678);
            getApplication().fireDataViewEvent(dve);
            return;
        }

        // A new window is needed when there is no front window, or when the handler asks for one
        // and the front window already shows a view. It is also needed for a tabbed manager with
        // no windows, and in non-tabbed mode when the front window is occupied.
        boolean useNewWindow = getFrontWindow() == null
                        || (isUseNewWindow(this) && getFrontWindow() != null && getFrontPrimaryViewComponent() != null)
                        || (isUseNewWindow(this) && getFrontWindow() == null)
                        || (getApplicationUIManager().isTDI() && getWindows().length == 0)
                        || (getFrontWindow() != null && getFrontPrimaryViewComponent() != null && !isUseTDI());

        // true if the primary DataView of the front window was replaced
        boolean replacedDataView = false;
        JFrame window;
        // With reuseWindow set, an existing front window is taken even when useNewWindow is true.
        if (getFrontWindow() == null || (useNewWindow && !reuseWindow)) {
            window = JideLoader.createCompatibleFrame(getApplication().getApplicationUIManager());
        }
        else {
            window = (JFrame) getFrontWindow();

            // primary DataView exists so it gets replaced
            DataView oldDataView = getPrimaryDataViewFromWindow(window);
            if (oldDataView != null && reuseWindow) {
                try {
                    replacedDataView = true;
                    // While this flag is set, uninstallWindow and dataViewClosed keep the frame,
                    // so closing the old view does not dispose it.
                    replacingDataView = true;
                    Container primaryContainer = getPrimaryContainer(window);

                    DataViewEvent dve = new DataViewEvent(getApplication(), oldDataView, true, 445679);
                    getApplication().fireDataViewEvent(dve);

                    // the old model is still open, so leave the window as it is
                    if (getApplication().getDataModel(oldDataView) != null)
                        return;

                    if (primaryContainer != null)
                        primaryContainer.remove(JDAFUtils
                                        .findComponentByClass(primaryContainer, DataViewLayeredPane.class));

                    dve = new DataViewEvent(getApplication(), oldDataView, true, 445680);
                    getApplication().fireDataViewEvent(dve);
                } finally {
                    // Reset in finally, so an exception from a listener cannot leave frames
                    // undisposable.
                    replacingDataView = false;
                }
            }

            if (view != null) {
                if (!isUseTDI()) {
                    DataViewEvent dve = new DataViewEvent(getApplication(), view, getFrontWindow(), true, 445677);
                    getApplication().fireDataViewEvent(dve);
                }
            }
        }

        // install
        if (isUseTDI()) {
            // means the frame is initialized with a tabbed component
            tabbedUI.installTabbedComponent(window);
        }

        // The view component must be installed before updateView so the view can paint into it.
        installDataView(window, view, model);

        // must update the view after the view component is installed
        if (view != null)
            try {
                view.updateView(model);
            } catch (DataModelException e) {
                DesktopApplication.logError("Error updating DataView", e);
            }

        updateDataWindowTitle(window, model);
        updateDataWindowIcon(window, model);

        // A reused frame is already installed and shown, so installWindow runs only for a new
        // frame.
        if (useNewWindow) {
            if (!replacedDataView) {
                installWindow(window, view);
            }
            // The window's own "opened" event would go to whichever tab is selected when it
            // arrives, so the new tab gets its own here, as on the tabbed path above.
            if (view != null && isUseTDI()) {
                getApplication().fireDataViewEvent(new DataViewEvent(getApplication(), view, window, true, 445678));
            }
            return;
        }

        // These events are fired here only when an existing, non-tabbed window received the view.
        // New windows return above.
        if (view != null && !isUseTDI()) {
            DataViewEvent dve2 = new DataViewEvent(getApplication(), getApplication().getFocusedView(),
                            getFrontWindow(), true, 445678);
            getApplication().fireDataViewEvent(dve2);

            DataViewEvent dve3 = new DataViewEvent(getApplication(), getApplication().getFocusedView(),
                            getFrontWindow(), true, 445681);
            getApplication().fireDataViewEvent(dve3);
        }
    }

    public void setStatusBar(Container c, Component bar) {
        if (bar == null)
            return;
        if (!(c instanceof RootPaneContainer))
            return;
        Container mainContainer = JideLoader.getMainContainer(getApplication().getApplicationUIManager(),
                        (RootPaneContainer) c);
        // Under docking, the status bar goes on the content pane itself. Otherwise it goes on the
        // main container. Either way it is placed at PAGE_END.
        if (getApplicationUIManager().isUseJideDockingFramework()) {
            ((JFrame) c).getContentPane().add(bar, BorderLayout.PAGE_END);
        } else
            mainContainer.add(bar, BorderLayout.PAGE_END);
    }

    @Override
    public void openDataView(DataViewHandler caller, DataView view, DataModel model) {
        if (caller == this) {
            openDataView((Container) null, view, model);
            return;
        }

        JFrame window;
        boolean createdWindow = false;
        // The front window is read only when the caller does not ask for a new window. If there is
        // none, a frame is created.
        if (caller.isUseNewWindow(this) || (window = (JFrame) getFrontWindow()) == null) {
            window = JideLoader.createCompatibleFrame(getApplication().getApplicationUIManager());
            createdWindow = true;
        }

        DataViewEvent event = new DataViewEvent(getApplication(), view, window, false, 445677);
        getApplication().fireDataViewEvent(event);

        // The caller installs its own component. The base installDataView that follows only
        // records the view, skipping the single-view check and layered pane of this class.
        caller.openDataView(window, view, model);

        super.installDataView(window, view, model); // do not do any default installation

        try {
            if (view != null)
                view.init(getApplication());
            if (view != null)
                view.updateView(model);
        } catch (DataModelException de) {
            DesktopApplication.logError("Error updating DataView", de);
        }

        if (createdWindow && window != null) {
            updateDataWindowTitle(window, null);
            updateDataWindowIcon(window, null);
            installWindow(window, view);
        }

        // model must be non-null here.
        event = new DataViewEvent(getApplication(), view, window, model.isPrimary(), 445678);
        getApplication().fireDataViewEvent(event);

    }

    @Override
    public void closeDataView(DataViewHandler caller, DataView view) {
        if (caller == this) {
            Container c = getDataViewWindow(view);
            closeDataView(c, view);
            return;
        }
        Container c = getDataViewWindow(view);

        DataViewEvent event = new DataViewEvent(getApplication(), view, c, false, 445679);
        try {
            getApplication().fireDataViewEvent(event);

            caller.closeDataView(c, view);
            super.uninstallDataView(c, view);

            event = new DataViewEvent(getApplication(), view, c, false, 445680);
            getApplication().fireDataViewEvent(event);
        } catch (RuntimeException ex) {
            // A RuntimeException is printed and swallowed. The closed event is then not fired even
            // though the closing event was.
            ex.printStackTrace();
        }
    }

    /**
     * Uninstalls and closes the specified window, firing the appropriate events.
     * 
     * @param window Container
     * @param ode DataView
     */
    @Override
    public void closeDataView(Container window, DataView ode) {
        if (window == null)
            return;

        if (!isUseTDI()) {
            WindowEvent closingEvent = new WindowEvent(((JFrame) window), WindowEvent.WINDOW_CLOSING);

            // notifies all the listeners that the window is closing
            ConsolidatedWindowEventListener[] listeners = getConsolidatedWindowEventListeners();
            // Listeners run from last added to first. A RuntimeException from any of them stops
            // the rest and the window stays open.
            try {
                // route to last added first.
                for (int i = listeners.length - 1; i >= 0; i--) {
                    listeners[i].windowClosing(closingEvent);
                }
            } catch (RuntimeException e) {
                return;
            }
        }

        else {
            uninstallDataView(window, ode);
        }
    }

    @Override
    public boolean closeAllDataViews() {
        setClosingAllViews(true);
        if (isUseTDI()) {
            Container last = null; // last window
            Container next = null; // current window

            // Each pass closes the current front window's tabs. The loop stops when the front
            // window is unchanged from the last pass, when no window is left, or when the tabbed
            // UI refuses to close.
            do {
                last = next;
                if ((next = getFrontWindow()) == last)
                    break;

                if (getFrontWindow() == null) // removed already
                    break;

                Container window = getFrontWindow();

                boolean ok = tabbedUI.closeAllDataViews(window);
                if (!ok)
                    break;

                // at this point, all DataView's in the window has
                // been closed, we now need to close all the
                // secondary DataView's
                closeSecondaryDataViews(window);

                // finally, if there are no primary DataView's left, then
                // close the window..
                if (window != null && window.isDisplayable())
                    checkToClose(window);

            } while (true);
        } else {
            return super.closeAllDataViews();
        }

        // true only when every DataView is gone.
        setClosingAllViews(false);
        return getDataViewCount() == 0;
    }

    @Override
    public void updateDataWindowIcon(Container c, DataModel model) {
        JFrame frame = (JFrame) c;

        switch (getIconMode()) {

        case 1:
            // application icon
            ImageIcon appIcon = getApplication().getApplicationUIManager().getSmallIcon();
            if (appIcon != null)
                frame.setIconImage(appIcon.getImage());
            return;

        case 2:
            // now try to use the model's icon instead
            ImageIcon dataIcon = (model == null) ? getApplication().getApplicationUIManager().getSmallIcon() : model
                            .getIcon();
            // The application icon is used when the model is null or has no icon. If that is null
            // too, the frame's icon is left as it is.
            if (dataIcon == null) {
                dataIcon = getApplicationUIManager().getSmallIcon();
            }
            if (dataIcon != null) {
                frame.setIconImage(dataIcon.getImage());
            }
            return;

        default:
            frame.setIconImage(null);
        }
    }

    @Override
    public void windowToFront(DataView view, Container window) {
        // A given window is raised and, in tabbed mode, the view's tab selected. Without a window,
        // the front frame is raised only when more than one exists.
        if (window != null) {
            ((JFrame) window).toFront();
            if (isUseTDI() && view != null) {
                tabbedUI.setSelectedDataView(window, view);
            }
        }
        else if (windows.size() > 1) {
            // no window given, bring the front window forward
            ((JFrame) windows.get(0)).toFront();
        }
    }

    @Override
    protected void uninstallWindow(Container window) {
        // the window is kept while its primary DataView is being replaced
        if (!(window instanceof JFrame) || replacingDataView)
            return;

        JFrame frame = (JFrame) window;
        // Customizers are told before dispose, and only for a frame still displayable. The frame
        // is removed from the list in every case.
        if (window.isDisplayable()) {
            WindowCustomizer[] customizers = getWindowCustomizers();
            for (WindowCustomizer customizer : customizers) {
                customizer.disposingWindow(this, frame);
            }
            frame.dispose();
        }
        windows.remove(window);
    }

    @Override
    public DataView getPrimaryDataViewFromWindow(Container window) {
        if (isUseTDI()) {
            return tabbedUI.getSelectedDataView(window);
        }
        return super.getPrimaryDataViewFromWindow(window);
    }

    @Override
    public int getPrimaryDataViewCount() {
        int count = 0;
        // In tabbed mode every tab counts as a primary DataView.
        if (isUseTDI()) {
            // every tab holds a primary DataView
            for (Container window : getWindows()) {
                count += tabbedUI.getTabCount(window);
            }
            return count;
        }

        for (Container window : getWindows()) {
            if (getPrimaryDataViewFromWindow(window) != null) {
                count++;
            }
        }
        return count;
    }

    @Override
    public String getDataViewTitle(DataModel model) {
        if (getWindowTitleFormatter() != null && isUseTDI()) {
            return getWindowTitleFormatter().getTabbedDataTitle(getApplication(), model);
        }
        return super.getDataViewTitle(model);
    }

    @Override
    public void updateDataWindowTitle(Container window, DataModel model) {
        if (window == null)
            return;

        // With no model, the main-window title is used.
        if (model == null && getWindowTitleFormatter() != null) {
            ((JFrame) window).setTitle(getWindowTitleFormatter().getMainWindowTitle(getApplication(), model));
            return;
        }

        // Under TDI the frame takes its title only from the selected tab's model; each tab takes its own.
        boolean titlesFrame = !isUseTDI() || tabbedUI.getSelectedDataView(window) == getApplication().getDataView(model);
        if (getWindowTitleFormatter() != null) {
            if (titlesFrame)
                ((JFrame) window).setTitle(getWindowTitleFormatter().getDataWindowTitle(getApplication(), model));
            if (isUseTDI()) {
                DataView dataView = getApplication().getDataView(model);
                if (dataView != null) {
                    tabbedUI.setDataViewTabTitle(window, dataView,
                                    getWindowTitleFormatter().getTabbedDataTitle(getApplication(), model));
                }
            }
        }
        else if (model != null) {
            if (titlesFrame)
                ((JFrame) window).setTitle(model.getName());
            if (isUseTDI()) {
                DataView dataView = getApplication().getDataView(model);
                if (dataView != null) {
                    tabbedUI.setDataViewTabTitle(window, dataView, model.getName());
                }
            }
        }
    }

    /**
     * checkToClose check to close.
     * 
     * @param window Container
     */
    @Override
    public void checkToClose(Container window) {

        if (window == null)
            return;

        if (!window.isDisplayable())
            return;

        super.checkToClose(window);

        // if there are no windows, then we
        // can quit without even asking.
        if (getWindowCount() != 0)
            return; // not yet

        if (isExitApplicationOnLastDataView()) {
            // exit may itself close windows and call back here, so no second exit is started while
            // exiting.
            if (!getApplication().isExiting())// it may be called by exiting => infinite loop
            {
                if (!getApplication().isOriginating())
                    getApplication().exit(0);
            }
        }
    }

    @Override
    public void dataModelClosing(DataModelEvent event) throws ApplicationVetoException {
        // we don't need to check for just closing view for closeAll views
        if (!event.getDataModel().isPrimary() || isClosingAllViews()) {
            return;
        }

        // The prompt appears only when this is the last window. Any choice but 0 vetoes the close.
        if (getWindowCount() == 1 && isExitApplicationOnLastDataView()) {
            ApplicationUIManager applicationUIManager = getApplication().getApplicationUIManager();

            if (applicationUIManager.isShowExitDialog()) {
                int choice = applicationUIManager.getDialogsUI().showQueuedDialog("exitDialog").getCode();

                if (choice != 0) {
                    throw new ApplicationVetoException();
                }
            }
        }
    }

    /**
     * dataViewClosed. Only primary DataView's are handled.
     * 
     * @param event DataViewEvent
     */
    @Override
    public void dataViewClosed(DataViewEvent event) {
        // Non-primary events return without the exit check below.
        if (event.isPrimary()) {
            if (!isUseTDI()) {
                uninstallDataView(event.getWindow(), event.getDataView());

                // the window is kept while its DataView is being replaced
                if (!(reuseWindow && replacingDataView)) {
                    super.uninstallWindow(event.getWindow());
                }

                super.dataViewClosed(event);
            }

            // If we are using a tabbed view, just uninstall the view
            else if (getWindows().length > 1 && tabbedUI.getTabbedComponent(event.getWindow()) == null) {
                if (getFrontWindow() != null) {
                    uninstallWindow(getFrontWindow());
                }
                super.dataViewClosed(event);
            }

            else {
                super.dataViewClosed(event);
            }

            // if we have a frontWindow update its title according to its primary DataView
            if (getFrontWindow() != null) {
                Container newWindow = getFrontWindow();
                DataView dataView = getPrimaryDataViewFromWindow(newWindow);
                updateDataWindowTitle(newWindow, getApplication().getDataModel(dataView));
            }

        }

        else {
            return;
        }

        // Exit when no primary model is left and the event's window is still displayable.
        if (isExitApplicationOnLastDataView())
        {
            if (getApplication().getPrimaryDataModelCount() == 0){
                if (event.getWindow() != null && event.getWindow().isDisplayable()){
                    if (!getApplication().isOriginating()){
                        getApplication().exit(0);
                    }
                }
            }
        }
    }

    /**
     * Tracks user resizes of a frame. A drag starts capture, a release records the frame size, and
     * a move cancels capture so dragging the window is not taken as a resize.
     */
    protected static class SDIUserResizeCapture extends AbstractUserResizeCapture implements ComponentListener {

        protected SDIUserResizeCapture(Container window) {
            super(window);

            JFrame jframe = (JFrame) window;
            jframe.addMouseMotionListener(this);
            jframe.addMouseListener(this);
            jframe.addComponentListener(this);
        }

        @Override
        public void mouseDragged(MouseEvent me) {
            setCaptureSize(true);
        }

        @Override
        public void mouseReleased(MouseEvent me) {
            if (isCaptureSize()) {
                setUserSize(me.getComponent().getSize());
            }

            setCaptureSize(false);
        }

        @Override
        public void componentMoved(ComponentEvent ce) {
            setCaptureSize(false);
        }

        @Override
        public void componentHidden(ComponentEvent ce) {
        }

        @Override
        public void componentResized(ComponentEvent ce) {
        }

        @Override
        public void componentShown(ComponentEvent ce) {
        }
    }

    @Override
    protected UserResizeCapture defaultUserResizeListener(Container window) {
        return new SDIUserResizeCapture(window);
    }

    /**
     * defaultTabbedDataUI
     * 
     * @return TDIApplicationUI
     */
    protected TDIApplicationUI defaultTabbedDataUI() {
        return new TDIApplicationUI(getApplication());
    }

    @Override
    protected void initRootWindow(JFrame f) {
        // A zero-size undecorated frame has no visible area.
        f.setSize(0, 0);
        f.setUndecorated(true);
    }

    /*
     * exitApplicationOnLastDataView: If true, when we close the DataView, the application will be
     * exited if the associated window is the last one open.
     */
    private boolean exitOnLastDataView;

    /**
     * @see #setExitApplicationOnLastDataView
     * @return boolean
     */

    public boolean isExitApplicationOnLastDataView() {
        return exitOnLastDataView;
    }

    /**
     * If true, when we close the DataView, the application will be exited if the associated window
     * is the last one open.
     * 
     * @param value boolean
     */
    public void setExitApplicationOnLastDataView(boolean value) {
        exitOnLastDataView = value;
    }

    /*
     * True while the primary DataView of a reused window is being replaced.
     */

    private boolean replacingDataView;
}

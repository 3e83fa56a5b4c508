/*
 * Presents an application's data views as internal frames inside one desktop pane, which sits in
 * the center of a root JFrame. Opening a view either reuses the empty front frame or creates a new
 * frame. The view is installed as that frame's single primary component, and installWindow then
 * adds the frame to the desktop, attaches the shared listeners, sizes it and selects it. Sizing,
 * cascading, maximizing, minimizing and normalizing all treat windows as JInternalFrame instances
 * and can shrink frames to fit the desktop. Closing goes through the frame's default close action
 * or an outside handler, wrapped in data view events, and the root title follows the focused
 * model.
 */
package com.jidesoft.app.framework.gui;

import com.jidesoft.app.framework.DataModel;
import com.jidesoft.app.framework.DataModelException;
import com.jidesoft.app.framework.DataView;
import com.jidesoft.app.framework.DesktopApplication;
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
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.beans.PropertyVetoException;

import javax.swing.ImageIcon;
import javax.swing.JDesktopPane;
import javax.swing.JFrame;
import javax.swing.JInternalFrame;
import javax.swing.WindowConstants;
import javax.swing.event.InternalFrameEvent;

public abstract class MDIApplicationWindowsUI extends ApplicationWindowsUI {

    /**
     * Read only inside initRootWindow, so it takes effect only if set before the root window is
     * first opened.
     */
    private boolean maximizeMainWindow;

    /**
     * Created eagerly, so it exists before the root window does; initRootWindow places it in the
     * main container.
     */
    private JDesktopPane desktopPane = new JDesktopPane();

    /**
     * May be set before the root window exists; in that case it is held here and added by init.
     */
    private Component statusBar;

    public MDIApplicationWindowsUI(GUIApplication application) {
        super(application);
        // Mode 2 selects the branch in updateDataWindowIcon that uses the model's icon and falls
        // back to the application's small icon.
        setIconMode(2);
    }

    public void init(ApplicationUIManager manager) {
        // Adds a status bar that setStatusBar stored while the desktop pane had no parent yet.
        if (statusBar != null) {
            JideLoader.getMainContainer(getApplication().getApplicationUIManager(), getRootWindow()).add(statusBar, BorderLayout.SOUTH);
        }
    }

    public boolean shutdown() {
        if (getApplication().getApplicationUIManager().isShowExitDialog()) {
            // The exit confirmation appears only when no data views are open; any dialog code
            // other than 0 cancels the shutdown by returning false.
            if (getDataViewCount() == 0) {
                if (getApplication().getApplicationUIManager().getDialogsUI().showQueuedDialog("exitDialog").getCode() != 0) {
                    return false;
                }
            }
            return super.shutdown();
        }
        else {
            return super.shutdown();
        }
    }

    protected void initRootWindow(JFrame rootWindow) {
        if (!isRootWindowOpen()) {
            // Sizes the root window just inside the screen: a 1920x1080 screen gives 1918x1078,
            // and 1918x1049 when a system tray is supported, leaving room for the tray.
            Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
            screenSize.width -= 2;
            screenSize.height -= 2;
            if (SystemInfo.supportsTray()) {
                screenSize.height -= 29;
            }
            getRootWindow().setSize(screenSize);
            ensureRootWindow();

            // Because defaultRootWindow sets DO_NOTHING_ON_CLOSE, this listener is what turns a
            // click on the close box into an application exit with status 0.
            getRootWindow().addWindowListener(new WindowAdapter() {
                public void windowClosing(WindowEvent e) {
                    getApplication().exit(0);
                }
            });
            Container c = JideLoader.getMainContainer(getApplicationUIManager(), rootWindow);
            if (c != null) {
                // The desktop pane and status bar are placed with BorderLayout constraints, so any
                // other layout on the main container is replaced first.
                if (!(c.getLayout() instanceof BorderLayout)) {
                    c.setLayout(new BorderLayout(0, 0));
                }
                c.add(desktopPane, BorderLayout.CENTER);
                if (maximizeMainWindow) {
                    rootWindow.setExtendedState(Frame.MAXIMIZED_BOTH);
                }
            }
        }
    }

    /**
     * Returns the JDesktopPane containing all DataWindow instances.
     * @return JDesktopPane the window container.
     */
    public JDesktopPane getDesktopPane() {
        return desktopPane;
    }

    /**
     * Returns the Frame to be used as the parent in the JDialogs constructor. In this case,
     * the parent of a dialog is the root window.
     * @return Frame association with the root window.
     */
    public Frame getDialogParent() {
        return getRootWindow();
    }

    public void sizeToFitWindow(Container window) {
        // Maximized frames and fixed-size frames are left alone; the window must be a
        // JInternalFrame or the cast fails.
        if (isMaximized(window) || !((JInternalFrame) window).isResizable()) {
            return;
        }
        captureResizeOff(window);
        if (isMinimized(window)) {
            normalizeWindow(window);
        }
        // Shrinks the frame only, without moving it. For example, with an 800-wide desktop, a
        // frame at x=100 that is 800 wide overhangs by 100 and is cut to 700 wide; height is
        // handled the same way.
        if (isSizeToScreen()) {
            Rectangle wb = window.getBounds();
            Dimension size = window.getSize();
            Dimension desktopSize = getDesktopPane().getSize();

            if (wb.width + wb.x > desktopSize.width) {
                int widthDiff = (wb.width + wb.x) - desktopSize.width;
                size.width = wb.width - widthDiff;
            }
            if (wb.height + wb.y > desktopSize.height) {
                int heightDiff = (wb.height + wb.y) - desktopSize.height;
                size.height = wb.height - heightDiff;
            }
            window.setSize(size);
        }
    }

    public boolean isMinimized(Container window) {
        return ((JInternalFrame) window).isIcon();
    }

    public boolean isMaximized(Container window) {
        return ((JInternalFrame) window).isMaximum();
    }

    public Container[] getWindows() {
        return desktopPane.getAllFrames();
    }

    public Container getFrontPrimaryViewComponent() {
        // Returns null when the desktop holds no frames; otherwise it gives the primary view
        // component of the front frame.
        if (desktopPane == null || desktopPane.getAllFrames().length <= 0) {
            return null;
        }
        Container wc = getFrontWindow();
        if (wc != null) {
            return extractPrimaryDataViewComponent(wc);
        }
        return null;
    }

    public Container getFrontWindow() {
        if (desktopPane == null || desktopPane.getAllFrames().length <= 0) {
            return null;
        }
        // Takes the first entry of getAllFrames as the front frame.
        return desktopPane.getAllFrames()[0];
    }

    public Container getRootWindowContainer() {
        // This is the main container that initRootWindow added the desktop pane to; it is null
        // until that has happened.
        return desktopPane.getParent();
    }

    protected void mimicWindowClose(Container window) {
        ((JInternalFrame) window).doDefaultCloseAction();
    }

    public void windowToFront(DataView primaryView, Container window) {
        JInternalFrame jframe = (JInternalFrame) window;

        // With no window given, falls back to the first frame on the desktop; a veto of the
        // selection is ignored and the frame simply stays unselected.
        if (jframe == null) {
            Container[] windows = getWindows();
            if (windows.length != 0) {
                jframe = (JInternalFrame) windows[0];
            }
        }
        try {
            if (jframe != null) {
                jframe.setSelected(true);
            }
        }
        catch (PropertyVetoException e) {
        }
    }

    public void closeDataView(DataViewHandler handler, DataView view) {
        Container window = getDataViewWindow(view);
        // If this object is the handler, the close goes through the frame's own close action.
        // Otherwise an event is fired before and after the handler closes the view and the
        // superclass uninstalls it.
        if (handler == this) {
            closeDataView(window, view);
        }
        else {
            // Fire message before closing.
            DataViewEvent event = new DataViewEvent(getApplication(), view, window, false, 445679);
            try {
                getApplication().fireDataViewEvent(event);
                handler.closeDataView(window, view);
                super.uninstallDataView(window, view);
                event = new DataViewEvent(getApplication(), view, window, false, 445680);
                getApplication().fireDataViewEvent(event);
            }
            catch (RuntimeException e) {
                DesktopApplication.logError("Problem closing DataView", e);
            }
        }
    }

    public void closeDataView(Container window, DataView view) {
        // Only a primary view closes its frame. Because installWindow sets DO_NOTHING_ON_CLOSE,
        // the default close action only notifies the frame's internal frame listeners, and those
        // listeners do the actual closing.
        if (window != null && isPrimary(view)) {
            ((JInternalFrame) window).doDefaultCloseAction();
        }
    }

    public int getPrimaryDataViewCount() {
        // Counts frames, which matches the primary view count because installDataView allows only
        // one primary view per frame.
        return getDesktopPane().getAllFrames().length;
    }

    public boolean supportsRootWindow() {
        return true;
    }

    /**
     * Adds the specified internal frame listener to receive internal
     * frame events from all internal frames in this internal frame
     * manager.
     */
    public void addConsolidatedWindowEventListener(ConsolidatedWindowEventListener listener) {
        super.addConsolidatedWindowEventListener(listener);
        // Frames already on the desktop get the listener here; frames added later get it in
        // installWindow.
        Container[] frames = getWindows();
        for (int i = 0, c = frames.length; i < c; i++) {
            JInternalFrame frame = (JInternalFrame) frames[i];
            frame.addInternalFrameListener(listener);
        }
    }

    /**
     * Removes the specified window event listener so that it no longer
     * receives window events from the child windows.
     */
    public void removeConsolidatedWindowEventListener(ConsolidatedWindowEventListener listener) {
        super.removeConsolidatedWindowEventListener(listener);
        Container[] frames = getWindows();
        for (int i = 0, c = frames.length; i < c; i++) {
            JInternalFrame frame = (JInternalFrame) frames[i];
            frame.removeInternalFrameListener(listener);
        }
    }

    protected void installWindow(Container window, DataView view) {
        if (!(window instanceof JInternalFrame)) {
            throw new IllegalArgumentException(
                    "Window is not a JInternalFrame. This ApplicationWindowsUI is only compatible with JInternalFrames.");
        }
        final JInternalFrame frame = (JInternalFrame) window;
        // When the frame leaves the maximized state it is first shrunk to fit the desktop. Then
        // every consolidated listener is told whether it was normalized or maximized, through a
        // synthetic event whose id is -1.
        frame.addPropertyChangeListener("maximum", new PropertyChangeListener() {
            public void propertyChange(PropertyChangeEvent evt) {
                if (!((Boolean) evt.getNewValue()).booleanValue()) {
                    sizeToFitWindow((Container) evt.getSource());
                }
                ConsolidatedWindowEventListener[] listeners = getConsolidatedWindowEventListeners();
                InternalFrameEvent event = new InternalFrameEvent((JInternalFrame) evt.getSource(), -1);
                if (!((Boolean) evt.getNewValue()).booleanValue()) {
                    for (ConsolidatedWindowEventListener consolidatedWindowEventListener : listeners) {
                        consolidatedWindowEventListener.internalFrameNormalized(event);
                    }
                }
                else {
                    for (ConsolidatedWindowEventListener consolidatedWindowEventListener : listeners) {
                        consolidatedWindowEventListener.internalFrameMaximized(event);
                    }
                }
            }
        });

        // Closing is handled by the listeners and by uninstallWindow, not by Swing disposing the
        // frame.
        frame.setDefaultCloseOperation(WindowConstants.DO_NOTHING_ON_CLOSE); // we take care of closing
        super.installWindow(window, view);
        // The root window is opened before the frame is added, so the desktop pane is already in a
        // visible container.
        if (!isRootWindowOpen()) {
            openRootWindow();
        }
        desktopPane.add(frame);
        // Each consolidated listener is attached to the new frame and gets an opening notification
        // before the frame is shown.
        ConsolidatedWindowEventListener[] listeners = getConsolidatedWindowEventListeners();
        for (ConsolidatedWindowEventListener consolidatedWindowEventListener : listeners) {
            frame.addInternalFrameListener(consolidatedWindowEventListener);
            InternalFrameEvent event = new InternalFrameEvent(frame, -1);
            consolidatedWindowEventListener.internalFrameOpening(event);
        }
        sizeWindow(frame);
        // The preferred size is recorded as the user's size before any stored layout is applied.
        setUserSize(window, window.getPreferredSize()); // Store preferred size as initial user size
        // A veto of the selection is ignored; the frame stays visible but unselected.
        try {
            frame.setVisible(true);
            frame.setSelected(true);
        }
        catch (PropertyVetoException e) {
        }
        // With layout persistence and the docking framework in use, a saved layout is loaded when
        // one exists; otherwise the frame is reset to its default layout and sized again.
        if (getApplicationUIManager().isManageLayoutPersistence()
                && getApplication().getApplicationUIManager().isUseJideDockingFramework()) {
            if (getApplication().getApplicationUIManager().isLoadLayout()) {
                JideLoader.loadLayoutData(getApplication().getApplicationUIManager(), frame);
            }
            else {
                JideLoader.resetToDefault(getApplication().getApplicationUIManager(), frame);
            }
            boolean hasLayout = (getApplicationUIManager().isLoadLayout()) ? JideLoader.hasLayoutData(getApplicationUIManager(), frame) : false;
            if (hasLayout) {
                JideLoader.loadLayoutData(getApplicationUIManager(), frame);
            }
            else {
                JideLoader.resetToDefault(getApplicationUIManager(), frame);
                sizeWindow(frame);
            }
        }
        else if (!frame.isVisible()) {
            JideLoader.resetToDefault(getApplication().getApplicationUIManager(), frame);
            JideLoader.resetToDefault(getApplicationUIManager(), frame);
            sizeWindow(frame);
        }
        WindowCustomizer[] customizers = getWindowCustomizers();
        for (WindowCustomizer customizer : customizers) {
            customizer.customizeWindow(this, frame);
        }
        // Each move of the frame updates the last location that sizeWindow uses to place the next
        // frame.
        window.addComponentListener(new ComponentAdapter() {
            public void componentMoved(ComponentEvent e) {
                setLastLocation(e.getComponent().getLocation());
            }
        });
    }

    protected void installDataView(Container window, DataView view, DataModel model) {
        super.installDataView(window, view, model);
        // A frame holds exactly one primary view, which is wrapped in a DataViewLayeredPane. A
        // second install into the same frame throws IllegalStateException, and the view is
        // initialized only after its component is in place.
        if (getPrimaryDataViewFromWindow(window) == null) {
            installPrimaryComponent(window, new DataViewLayeredPane(view));
            window.validate();
            updateDataWindowIcon(window, model);
            if (view != null) {
                view.init(getApplication());
            }
        }
        else {
            throw new IllegalStateException("Default DataView already exists in this window.");
        }
    }

    public void maximizeWindow(Container window) {
        captureResizeOff(window);
        try {
            // Calling this on a frame that is already maximized has no effect, and a veto is
            // ignored.
            if (!((JInternalFrame) window).isMaximum()) {
                ((JInternalFrame) window).setMaximum(true);
            }
        }
        catch (PropertyVetoException e) {
        }
    }

    public void minimizeWindow(Container window) {
        captureResizeOff(window);
        // The frame is un-maximized before being iconified; if either step is vetoed, the
        // remaining steps are skipped.
        try {
            ((JInternalFrame) window).setMaximum(false);
            ((JInternalFrame) window).setIcon(true);
        }
        catch (PropertyVetoException e) {
        }
    }

    public void normalizeWindow(Container window) {
        captureResizeOff(window);
        try {
            // Only one state is undone per call: a maximized frame is un-maximized, otherwise an
            // iconified frame is restored. The result is then fitted to the desktop.
            if (isMaximized(window)) {
                ((JInternalFrame) window).setMaximum(false);
            }
            else if (isMinimized(window)) {
                ((JInternalFrame) window).setIcon(false);
            }
        }
        catch (PropertyVetoException e) {
        }
        sizeToFitWindow(window);
    }

    public void sizeWindow(Container window) {
        captureResizeOff(window);
        // With the docking framework, a frame with no preferred window size takes the primary
        // component's preferred size and keeps it as its own preferred size. Without the
        // framework, the frame is packed instead.
        Container primary = extractPrimaryDataViewComponent(window);
        if (getApplicationUIManager().isUseJideDockingFramework()) {
            if (getPreferredWindowSize() != null) {
                window.setSize(getPreferredWindowSize());
            }
            else {
                if (primary != null && primary.getPreferredSize() != null) {
                    window.setPreferredSize(primary.getPreferredSize());
                    window.setSize(primary.getPreferredSize());
                }
                else {
                    ((JInternalFrame) window).pack();
                }
            }
        }
        else {
            if (getPreferredWindowSize() != null) {
                window.setSize(getPreferredWindowSize());
            }
            else {
                ((JInternalFrame) window).pack();
            }
        }
        // A lone frame, or any frame when multiple opens are not allowed, goes to the last
        // recorded location; other frames are cascaded.
        if (!getApplication().isAllowsMultipleOpens() || getWindowCount() == 1) {
            window.setLocation(getLastLocation());
        }
        else {
            cascadeWindow(window);
        }
        if (isMaximizeWindows()) {
            maximizeWindow(window);
        }
        else {
            sizeToFitWindow(window);
        }
    }

    public void cascadeWindows(Container[] windows) {
        // Restoring and selecting frames in array order leaves later entries on top, so the
        // z-order matches the cascade. Null entries are skipped in both passes.
        for (Container window : windows) {
            if (window == null) {
                continue;
            }
            restoreWindow(window);
            windowToFront(null, window); // Bring the necessary windows to top to preserve cascade hierarchy.
        }
        windowToFront(null, getFrontWindow());
        for (int i = 0; i < windows.length; i++) {
            if (windows[i] == null) {
                continue;
            }
            if (i != 0) {
                cascadeWindow(windows[i]);
                sizeToFitWindow(windows[i]);
            }
            else {
                // The first entry is anchored at (2, 2), and the rest are cascaded from there;
                // each one is then fitted to the desktop.
                windows[i].setLocation(2, 2);
                sizeToFitWindow(windows[i]);
            }
        }
    }

    public void updateDataWindowTitle(Container window, DataModel model) {
        // Without a title formatter the title is the model's name, or an empty string when the
        // model is null.
        if (getWindowTitleFormatter() != null) {
            ((JInternalFrame) window).setTitle(getWindowTitleFormatter().getDataWindowTitle(getApplication(), model));
        }
        else {
            ((JInternalFrame) window).setTitle(model != null ? model.getName() : "");
        }
    }

    protected void uninstallWindow(Container window) {
        // Windows that are not internal frames are ignored. Customizers are told before the frame
        // is disposed and removed from the desktop.
        if (window instanceof JInternalFrame) {
            final JInternalFrame frame = ((JInternalFrame) window);
            frame.updateUI();
            WindowCustomizer[] customizers = getWindowCustomizers();
            for (WindowCustomizer customizer : customizers) {
                customizer.disposingWindow(this, window);
            }
            frame.dispose();
            desktopPane.remove(window);
            super.uninstallWindow(window);
        }
    }

    public void setRootWindowTitle(DataModel model) {
        // Without a formatter the model is not used at all, and the title is always the
        // application name.
        if (getWindowTitleFormatter() != null) {
            getRootWindow().setTitle(getWindowTitleFormatter().getMainWindowTitle(getApplication(), model));
        }
        else {
            getRootWindow().setTitle(getApplication().getName());
        }
    }

    public void newWindow() {
        // Creates an empty, fully decorated frame with no view or model. The data view slot is
        // filled before the window is installed, just as in openDataView.
        final JInternalFrame jframe = JideLoader.createCompatibleInternalFrame(getApplication().getApplicationUIManager());
        updateDataWindowTitle(jframe, null);
        jframe.setResizable(true);
        jframe.setMaximizable(true);
        jframe.setIconifiable(true);
        jframe.setClosable(true);
        installDataView(jframe, null, null);
        installWindow(jframe, null);
    }

    public void updateDataWindowIcon(Container window, DataModel model) {
        final JInternalFrame jframe = (JInternalFrame) window;
        // Mode 2 uses the model's icon and falls back to the small application icon; if both are
        // null, the frame keeps whatever icon it has. Mode 1 uses only the small icon, and any
        // other mode clears the icon.
        switch (getIconMode()) {
            case 2:
                ImageIcon icon = null;
                if (model != null) {
                    icon = model.getIcon();
                }
                if (icon != null) {
                    jframe.setFrameIcon(icon);
                }
                else {
                    icon = getApplication().getApplicationUIManager().getSmallIcon();
                    if (icon != null) {
                        jframe.setFrameIcon(icon);
                    }
                }
                break;
            case 1:
                ImageIcon smallIcon = getApplication().getApplicationUIManager().getSmallIcon();
                if (smallIcon != null) {
                    jframe.setFrameIcon(smallIcon);
                }
                break;
            default:
                jframe.setFrameIcon(null);
                break;
        }
    }

    public void openDataView(Container window, DataView view, DataModel model) {
        if (model != null) {
            // Registering here is what makes propertyChange refresh the root title when any open
            // model changes.
            model.addPropertyChangeListener(this);
        }
        boolean createNewWindow = false;
        // Outcome of the branches below: a new frame is created when no frame exists, or when the
        // front frame already holds a primary view component. Otherwise the view goes into the
        // front frame.
        if (getFrontWindow() == null) {
            createNewWindow = true;
        }
        else if (isUseNewWindow(this)) {
            if (getFrontWindow() != null) {
                if (getFrontPrimaryViewComponent() != null) {
                    createNewWindow = true;
                }
            }
        }
        else if (getFrontWindow() != null) {
            if (getFrontPrimaryViewComponent() != null) {
                createNewWindow = true;
            }
        }
        else if (isUseNewWindow(this)) {
            if (getFrontWindow() == null) {
                createNewWindow = true;
            }
        }
        JInternalFrame jframe;
        if (createNewWindow) {
            jframe = JideLoader.createCompatibleInternalFrame(getApplication().getApplicationUIManager());
            updateDataWindowTitle(jframe, model);
            jframe.setResizable(true);
            jframe.setMaximizable(true);
            jframe.setIconifiable(true);
            jframe.setClosable(true);
            if (model != null) {
                jframe.setFrameIcon(model.getIcon());
            }
        }
        else {
            jframe = (JInternalFrame) getFrontWindow();
        }
        // An update failure is logged, and the frame is still installed.
        if (view != null) {
            installDataView(jframe, view, model);
            try {
                view.updateView(model);
            }
            catch (DataModelException e) {
                DesktopApplication.logError("Error updating DataView", e);
            }
        }
        // A reused front frame is already on the desktop, so only new frames are installed.
        if (createNewWindow) {
            installWindow(jframe, view);
        }
    }

    public void openDataView(DataViewHandler handler, DataView view, DataModel model) {
        JInternalFrame window;
        // When this object is the handler, the MDI path runs with no window, letting openDataView
        // choose or create the frame.
        if (handler == this) {
            openDataView((Container) null, view, model);
            return;
        }
        // A handler that reuses windows targets the front frame, which may be null when the
        // desktop is empty. An event is fired before the handler opens the view.
        if (!handler.isUseNewWindow(this)) {
            window = (JInternalFrame) getFrontWindow();
            DataViewEvent event = new DataViewEvent(getApplication(), view, window, true, 445677);
            getApplication().fireDataViewEvent(event);
        }
        else {
            window = JideLoader.createCompatibleInternalFrame(getApplication().getApplicationUIManager());
            updateDataWindowTitle(window, model);
            window.setResizable(true);
            window.setMaximizable(true);
            window.setIconifiable(true);
            window.setClosable(true);
            // The model must be non-null on this path, because its icon is read directly.
            window.setFrameIcon(model.getIcon());
        }
        handler.openDataView(window, view, model);
        super.installDataView(window, view, model);
        if (view != null) {
            view.init(getApplication());
        }
        try {
            if (view != null) {
                view.updateView(model);
            }
        }
        catch (DataModelException e) {
            DesktopApplication.logError("Error updating DataView", e);
        }
        // A newly created frame is installed, and the method returns without firing the event that
        // follows the open.
        if (handler.isUseNewWindow(this) && window != null) {
            installWindow(window, view);
            return;
        }
        // Fire message after opening.
        if (view != null) {
            DataViewEvent event = new DataViewEvent(getApplication(), view, (Container) window, true, 445678);
            getApplication().fireDataViewEvent(event);
        }
    }

    /**
     * Indicates if the root window should be maximized.  Note that the MDI
     * root window displays child views in an internal desktop container.
     * @return boolean true if the root window is to be maximized.
     */
    public boolean isMaximizeMainWindow() {
        return maximizeMainWindow;
    }

    /**
     * Sets if the root window should be maximized
     * @param maximizeMainWindow true if the root window is to be maximized.
     */
    public void setMaximizeMainWindow(boolean maximizeMainWindow) {
        this.maximizeMainWindow = maximizeMainWindow;
    }

    /**
     * Brings the given internal frame to the front. If it is already selected, the root window
     * title is updated from the focused model instead.
     * @param window Container representing the internal frame to bring to the front.
     */
    public void bringToFront(Container window) {
        // A frame that is already selected only gets the root title refreshed from the focused
        // model; other frames are asked for focus.
        if (((JInternalFrame) window).isSelected()) {
            DataModel model = getApplication().getFocusedModel();
            if (model != null) {
                setRootWindowTitle(model);
            }
            return;
        }
        window.requestFocus();
    }

    public void dataViewClosed(DataViewEvent event) {
        // Only primary views affect the title; once the last frame is gone, the title falls back
        // to what setRootWindowTitle gives for a null model.
        if (event.isPrimary()) {
            super.dataViewClosed(event);
            if (getWindows().length == 0) {
                setRootWindowTitle(null);
            }
        }
    }

    public void propertyChange(PropertyChangeEvent event) {
        super.propertyChange(event);
        // Events whose source is not a model are left to the superclass only.
        if (!(event.getSource() instanceof DataModel)) {
            return;
        }
        // This class registers itself on each model in openDataView, so any model property change
        // refreshes the root title from the front window's model.
        setRootWindowTitle(getApplication().getFocusedModel());
    }

    public Component getStatusBar() {
        return statusBar;
    }

    public void setStatusBar(Component statusBar) {
        // Setting the same instance again is a no-op; an old bar is removed from the main
        // container before the new one is stored.
        if (statusBar == this.statusBar) {
            return;
        }
        if (this.statusBar != null && JideLoader.getMainContainer(getApplication().getApplicationUIManager(), getRootWindow()) != null) {
            JideLoader.getMainContainer(getApplication().getApplicationUIManager(), getRootWindow()).remove(this.statusBar);
            JideLoader.getMainContainer(getApplication().getApplicationUIManager(), getRootWindow()).validate();
        }
        this.statusBar = statusBar;
        if (statusBar != null) {
            Container container = getDesktopPane().getParent();
            // Before initRootWindow has parented the desktop pane, the bar is only stored here,
            // and init adds it later.
            if (container == null) {
                return;
            }
            container = JideLoader.getMainContainer(getApplication().getApplicationUIManager(), getRootWindow());
            container.add(statusBar, BorderLayout.SOUTH);
            container.validate();
        }
    }

    protected JFrame defaultRootWindow() {
        final JFrame jframe = JideLoader.createCompatibleFrame(getApplication().getApplicationUIManager());
        // The root window's close box is routed through the window listener in initRootWindow
        // instead of closing directly.
        jframe.setDefaultCloseOperation(WindowConstants.DO_NOTHING_ON_CLOSE);
        return jframe;
    }

    /**
     * Records a size the user chose by dragging the frame's border. It registers itself on the
     * frame in its constructor.
     */
    protected static class MDIUserResizeCapture extends AbstractUserResizeCapture implements ComponentListener {

        protected MDIUserResizeCapture(Container window) {
            super(window);
            final JInternalFrame frame = ((JInternalFrame) window);
            frame.addMouseMotionListener(this);
            frame.addMouseListener(this);
            frame.addComponentListener(this);
        }

        public void mouseDragged(MouseEvent e) {
            // Any drag marks a possible resize.
            setCaptureSize(true);
        }

        public void mouseReleased(MouseEvent e) {
            // On release, the frame's current size is stored only if the drag flag is still set;
            // the flag is cleared either way.
            if (isCaptureSize()) {
                setUserSize(e.getComponent().getSize());
            }
            setCaptureSize(false);
        }

        public void componentResized(ComponentEvent e) {
        }

        public void componentMoved(ComponentEvent e) {
            // Any move clears the flag, so a release that comes after the frame was moved records
            // no size.
            setCaptureSize(false);
        }

        public void componentShown(ComponentEvent e) {
        }

        public void componentHidden(ComponentEvent e) {
        }
    }

    protected UserResizeCapture defaultUserResizeListener(Container window) {
        // Factory for the resize recorder; the recorder attaches its mouse and component listeners
        // to the frame when it is constructed.
        return new MDIUserResizeCapture(window);
    }
}

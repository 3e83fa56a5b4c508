package com.jidesoft.app.framework.gui;

import com.jidesoft.app.framework.DataModel;
import com.jidesoft.app.framework.DataModelException;
import com.jidesoft.app.framework.DataView;
import com.jidesoft.app.framework.DesktopApplication;
import com.jidesoft.swing.JideTabbedPane;

import java.awt.Component;
import java.awt.Container;
import java.awt.event.ActionEvent;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.ArrayList;
import java.util.List;

import javax.swing.AbstractAction;
import javax.swing.JFrame;
import javax.swing.JTabbedPane;
import javax.swing.RootPaneContainer;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
 * The tabbed document interface of an SDI application: each frame holds one tabbed component,
 * and each primary DataView is a tab of it, shown in a {@link DataViewLayeredPane}. Selecting a
 * tab fires the deactivated and activated DataViewEvents of the views involved, and closing a
 * tab fires the closing event of its view, which closes its DataModel.
 *
 * @see SDIApplicationWindowsUI#setUseTDI(boolean)
 */
public class TDIApplicationUI extends ApplicationUI implements PropertyChangeListener {
    /**
     * The root pane client property holding a frame's tabbed component.
     */
    private static final String TABBED_COMPONENT_PROPERTY = "jdaf.tabbedComponent";

    /**
     * Set while a tab is being closed, so that the closing is not started again meanwhile.
     */
    boolean documentClosing;

    /**
     * Whether the next DataView opens in a new frame instead of a new tab of the front frame.
     */
    private boolean openTabInNewWindow;

    /**
     * Null means the default document pane is used.
     */
    private DocumentPaneFactory documentPaneFactory;

    /**
     * Creates the tabbed UI.
     *
     * @param application the application
     */
    public TDIApplicationUI(GUIApplication application) {
        super(application);
    }

    /**
     * Whether the next DataView opens in a new frame instead of a new tab.
     *
     * @return true for a new frame
     */
    public boolean isOpenTabInNewWindow() {
        return openTabInNewWindow;
    }

    /**
     * Sets whether the next DataView opens in a new frame instead of a new tab.
     *
     * @param openTabInNewWindow true for a new frame
     */
    public void setOpenTabInNewWindow(boolean openTabInNewWindow) {
        this.openTabInNewWindow = openTabInNewWindow;
    }

    /**
     * Gets the factory of document panes, used when the document pane is enabled.
     *
     * @return the factory, or null for the default document pane
     */
    public DocumentPaneFactory getDocumentPaneFactory() {
        return documentPaneFactory;
    }

    /**
     * Creates the tabbed component of a frame (see
     * {@link JideLoader#createCompatibleTDIComponent(ApplicationUIManager)}).
     *
     * @return the tabbed component
     */
    protected Component defaultTabbedComponent() {
        return JideLoader.createCompatibleTDIComponent(getApplicationUIManager());
    }

    /**
     * Gets the tabbed component of a window.
     *
     * @param window the window
     * @return the tabbed component, or null if the window has none
     */
    public Object getTabbedComponent(Container window) {
        // Only root pane containers carry the client property. Any other container, or null, has
        // no tabbed component.
        if (!(window instanceof RootPaneContainer)) {
            return null;
        }
        return ((RootPaneContainer) window).getRootPane().getClientProperty(TABBED_COMPONENT_PROPERTY);
    }

    private JTabbedPane getTabbedPane(Container window) {
        Object tabbed = getTabbedComponent(window);
        // A tabbed component of another type gives null here, so the tab methods below answer -1,
        // 0, null or false for its window.
        return tabbed instanceof JTabbedPane ? (JTabbedPane) tabbed : null;
    }

    /**
     * Installs a tabbed component as the primary component of a frame, unless it has one.
     *
     * @param frame the frame
     */
    public void installTabbedComponent(final JFrame frame) {
        // installDataView calls this for every view it adds, so the frame keeps the first tabbed
        // component installed.
        if (getTabbedComponent(frame) != null) {
            return;
        }
        Component tabbed = defaultTabbedComponent();
        frame.getRootPane().putClientProperty(TABBED_COMPONENT_PROPERTY, tabbed);
        if (tabbed instanceof JTabbedPane) {
            final JTabbedPane tabbedPane = (JTabbedPane) tabbed;
            tabbedPane.addChangeListener(new ChangeListener() {
                // The view last seen as selected in this frame, kept so each change can be
                // compared with the one before it.
                private DataView selected;

                public void stateChanged(ChangeEvent e) {
                    DataView previous = selected;
                    selected = getSelectedDataView(frame);
                    // Change events also come when tabs are added or removed without the selected
                    // view changing; such changes fire no DataView events.
                    if (previous == selected) {
                        return;
                    }
                    // A view whose tab was just removed is not deactivated.
                    if (previous != null && getDataViewIndex(frame, previous) != -1) {
                        // The previous view's event is fired before the event of the newly
                        // selected view.
                        fireDataViewEvent(previous, frame, 445682);
                    }
                    if (selected != null) {
                        fireDataViewEvent(selected, frame, 445681);
                    }
                }
            });
            if (tabbedPane instanceof JideTabbedPane) {
                ((JideTabbedPane) tabbedPane).setCloseAction(new AbstractAction() {
                    public void actionPerformed(ActionEvent e) {
                        // The close button always acts on the selected tab.
                        closeDataView(frame, getSelectedDataView(frame));
                    }
                });
            }
        }
        getApplicationUIManager().getWindowsUI().installPrimaryComponent(frame, tabbed);
    }

    private void fireDataViewEvent(DataView view, Container window, int id) {
        // Every event has the application as its source and the view's window attached.
        getApplication().fireDataViewEvent(new DataViewEvent(getApplication(), view, window, true, id));
    }

    /**
     * Closes the tab of a view by firing its closing event; the windows UI then closes its
     * DataModel, which removes the tab unless the closing is vetoed.
     */
    private void closeDataView(Container window, DataView view) {
        // A nested call made while a closing event is being fired returns at once, so each close
        // is started only once.
        if (view == null || documentClosing) {
            return;
        }
        documentClosing = true;
        try {
            fireDataViewEvent(view, window, 445679);
        }
        finally {
            // Reset in finally, so an exception from a listener does not leave closing blocked for
            // good.
            documentClosing = false;
        }
    }

    /**
     * Adds a view as a new, selected tab of a frame, installing the frame's tabbed component if
     * needed.
     *
     * @param frame the frame
     * @param view  the DataView
     * @param model the DataModel of the view
     */
    public void installDataView(JFrame frame, DataView view, DataModel model) {
        installTabbedComponent(frame);
        JTabbedPane tabbedPane = getTabbedPane(frame);
        // The view is not added when the frame's tabbed component is not a JTabbedPane.
        if (tabbedPane == null) {
            return;
        }
        String title = getApplicationUIManager().getWindowsUI().getDataViewTitle(model);
        // A null model gives a tab with no icon. Wrapping the view lets
        // getDataViewFromTabbedComponent find it from any component inside the tab.
        tabbedPane.addTab(title, model == null ? null : model.getIcon(), new DataViewLayeredPane(view));
        // The new tab is always the last one and becomes the selected one.
        tabbedPane.setSelectedIndex(tabbedPane.getTabCount() - 1);
    }

    /**
     * Removes the tab of a view from a frame.
     *
     * @param frame the frame
     * @param view  the DataView
     * @return true if the tab was removed, false if the frame has no tab for the view
     */
    public boolean uninstallDataView(JFrame frame, DataView view) {
        int index = getDataViewIndex(frame, view);
        if (index == -1) {
            return false;
        }
        // The tabbed pane cannot be null here, because an index was found in it.
        getTabbedPane(frame).removeTabAt(index);
        return true;
    }

    /**
     * Closes the DataModels of all tabs of a window, each tab selected in turn.
     *
     * @param window the window
     * @return false if a closing was vetoed (its tab stays), true otherwise
     */
    public boolean closeAllDataViews(Container window) {
        // Iterates a list built beforehand, because each successful close removes a tab from the
        // pane.
        for (DataView view : getDataViews(window)) {
            DataModel model = getApplication().getDataModel(view);
            if (model == null) {
                // Tabs with no DataModel are skipped and stay open.
                continue;
            }
            // Each tab is selected before its model is closed, so its view is the active one while
            // the model closes.
            setSelectedDataView(window, view);
            try {
                getApplication().closeData(model);
            }
            catch (DataModelException e) {
                DesktopApplication.logError("Error closing DataModel \"" + model.getName() + "\"", e);
            }
            // A tab still present after closeData means the close was vetoed or failed. The
            // remaining tabs are left open.
            if (getDataViewIndex(window, view) != -1) {
                return false;
            }
        }
        return true;
    }

    private List<DataView> getDataViews(Container window) {
        List<DataView> views = new ArrayList<DataView>();
        JTabbedPane tabbedPane = getTabbedPane(window);
        if (tabbedPane != null) {
            for (int i = 0; i < tabbedPane.getTabCount(); i++) {
                DataView view = getDataViewFromTabbedComponent(tabbedPane.getComponentAt(i));
                if (view != null) {
                    views.add(view);
                }
            }
        }
        return views;
    }

    /**
     * Gets the DataView of a tab's component, or of any component inside a tab.
     *
     * @param component the component
     * @return the DataView, or null
     */
    public DataView getDataViewFromTabbedComponent(Component component) {
        // Walks up the parents, so a component nested anywhere inside a tab's view maps to that
        // tab's DataView.
        for (Component c = component; c != null; c = c.getParent()) {
            if (c instanceof DataViewLayeredPane) {
                return ((DataViewLayeredPane) c).getDataView();
            }
        }
        // Components outside any DataViewLayeredPane are resolved by the windows UI.
        return component == null ? null : getApplicationUIManager().getWindowsUI().getDataViewFromComponent(component);
    }

    /**
     * Gets the number of tabs of a window.
     *
     * @param window the window
     * @return the number of tabs, 0 if the window has no tabbed component
     */
    public int getTabCount(Container window) {
        JTabbedPane tabbedPane = getTabbedPane(window);
        return tabbedPane == null ? 0 : tabbedPane.getTabCount();
    }

    /**
     * Gets the index of the tab of a view.
     *
     * @param window the window
     * @param view   the DataView
     * @return the index, or -1
     */
    public int getDataViewIndex(Container window, DataView view) {
        JTabbedPane tabbedPane = getTabbedPane(window);
        if (tabbedPane == null || view == null) {
            return -1;
        }
        for (int i = 0; i < tabbedPane.getTabCount(); i++) {
            // Views are compared by identity, and the first matching tab wins.
            if (getDataViewFromTabbedComponent(tabbedPane.getComponentAt(i)) == view) {
                return i;
            }
        }
        return -1;
    }

    /**
     * Gets the DataView of the selected tab of a window.
     *
     * @param window the window
     * @return the DataView, or null
     */
    public DataView getSelectedDataView(Container window) {
        JTabbedPane tabbedPane = getTabbedPane(window);
        return tabbedPane == null ? null : getDataViewFromTabbedComponent(tabbedPane.getSelectedComponent());
    }

    /**
     * Gets the view component of the selected tab of a frame.
     *
     * @param frame the frame
     * @return the view component, or null
     */
    public Container getSelectedDataViewComponent(JFrame frame) {
        JTabbedPane tabbedPane = getTabbedPane(frame);
        Component selected = tabbedPane == null ? null : tabbedPane.getSelectedComponent();
        // Null unless the selected tab is a DataViewLayeredPane, as added by installDataView.
        return selected instanceof DataViewLayeredPane ? ((DataViewLayeredPane) selected).getDataViewComponent() : null;
    }

    /**
     * Selects a tab by index; an index out of range is ignored.
     *
     * @param window the window
     * @param index  the tab index
     */
    public void setSelectedDataView(Container window, int index) {
        JTabbedPane tabbedPane = getTabbedPane(window);
        // The -1 passed for a view without a tab is ignored here.
        if (tabbedPane != null && index >= 0 && index < tabbedPane.getTabCount()) {
            tabbedPane.setSelectedIndex(index);
        }
    }

    /**
     * Selects the tab of a view.
     *
     * @param window the window
     * @param view   the DataView
     */
    public void setSelectedDataView(Container window, DataView view) {
        setSelectedDataView(window, getDataViewIndex(window, view));
    }

    /**
     * Sets the title of the tab of a view.
     *
     * @param window the window
     * @param view   the DataView
     * @param title  the title
     */
    public void setDataViewTabTitle(Container window, DataView view, String title) {
        int index = getDataViewIndex(window, view);
        if (index != -1) {
            getTabbedPane(window).setTitleAt(index, title);
        }
    }

    /**
     * Keeps the tab title of a DataModel's view up to date when the model's name or dirty state
     * changes.
     *
     * @param evt the property change of a DataModel
     */
    public void propertyChange(PropertyChangeEvent evt) {
        // Only the "Name" and "Dirty" properties of DataModel sources change the tab title.
        // Property names are compared exactly.
        if (!(evt.getSource() instanceof DataModel)
                || !("Name".equals(evt.getPropertyName()) || "Dirty".equals(evt.getPropertyName()))) {
            return;
        }
        DataModel model = (DataModel) evt.getSource();
        DataView view = getApplication().getDataView(model);
        if (view != null) {
            ApplicationWindowsUI windowsUI = getApplicationUIManager().getWindowsUI();
            // The title is built by the windows UI, as in installDataView, so retitled tabs match
            // new ones.
            setDataViewTabTitle(windowsUI.getDataViewWindow(view), view, windowsUI.getDataViewTitle(model));
        }
    }
}

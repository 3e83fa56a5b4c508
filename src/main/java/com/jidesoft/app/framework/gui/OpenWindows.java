package com.jidesoft.app.framework.gui;

import com.jidesoft.app.framework.DataModel;
import com.jidesoft.app.framework.DataModelAdapter;
import com.jidesoft.app.framework.DataModelEvent;
import com.jidesoft.app.framework.DataView;
import com.jidesoft.app.framework.gui.actions.ActivateWindowAction;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import javax.swing.Action;

/**
 * The open windows list of the Window menus, registered as the "windowMenu.activate" grouping.
 * It keeps one {@link ActivateWindowAction} per open primary DataView, in opening order, and
 * puts it in the {@link CheckBoxMenuGroup} of every Window menu; the item of the front DataModel
 * is checked. The item texts are set by an {@link OpenWindowsFormatter}, by default to the
 * DataModel names.
 */
public class OpenWindows extends MenuGrouping {
    /**
     * The actions of the open primary DataViews, in opening order.
     */
    private List<ActivateWindowAction> actions = Collections.synchronizedList(new ArrayList<ActivateWindowAction>());

    /**
     * Null means the items show the DataModel names.
     */
    private OpenWindowsFormatter formatter;

    /**
     * Formats the items again when a DataModel is renamed.
     */
    private PropertyChangeListener nameListener = new PropertyChangeListener() {
        // Any "Name" change reformats every item, not only the renamed one, so a formatter can
        // relate the items to each other.
        public void propertyChange(PropertyChangeEvent evt) {
            if ("Name".equals(evt.getPropertyName())) {
                formatActions();
            }
        }
    };

    /**
     * Creates the list and starts following the application's DataViews.
     *
     * @param menusUI the menu bars UI
     */
    public OpenWindows(ApplicationMenuBarsUI menusUI) {
        super(menusUI);
        GUIApplication application = menusUI.getApplication();
        application.addDataViewListener(new DataViewAdapter() {
            @Override
            public void dataViewOpened(DataViewEvent event) {
                // Secondary views of a model get no item. Their window is the one of the primary
                // view.
                if (event.isPrimary()) {
                    addDataView(event.getDataView());
                }
            }

            @Override
            public void dataViewActivated(DataViewEvent event) {
                if (event.isPrimary()) {
                    // The check follows the DataModel of the activated view, looked up through the
                    // application.
                    updateCheckStates(getMenusUI().getApplication().getDataModel(event.getDataView()));
                }
            }

            @Override
            public void dataViewClosed(DataViewEvent event) {
                if (event.isPrimary()) {
                    // Removal is matched by view here. The model test stays off because the model
                    // is null.
                    removeActions(event.getDataView(), null);
                }
            }
        });
        // A closed DataModel takes its item away in every window style, including a closed tab,
        // which fires no closed DataViewEvent.
        application.addDataModelListener(new DataModelAdapter() {
            @Override
            public void dataModelClosed(DataModelEvent event) {
                // Removal is matched by model, which takes away the item of every view of that
                // model.
                removeActions(null, event.getDataModel());
            }
        });
    }

    /**
     * Sets the formatter of the item texts.
     *
     * @param formatter the formatter, or null to use the DataModel names
     */
    public void setOpenWindowsFormater(OpenWindowsFormatter formatter) {
        // The name is used as it stands. Setting a formatter reformats the existing items at once.
        this.formatter = formatter;
        formatActions();
    }

    /**
     * Adds a group and fills it with the items of all open windows.
     *
     * @param menuGroup the group, normally a CheckBoxMenuGroup of a Window menu
     */
    @Override
    public void addMenuGroup(MenuGroup menuGroup) {
        super.addMenuGroup(menuGroup);
        // A group added later still gets the items of windows that are already open.
        for (ActivateWindowAction action : getActions()) {
            menuGroup.addMenuItem(action);
        }
    }

    /**
     * Checks the item of the front DataModel and unchecks the others.
     *
     * @param front the front DataModel, or null
     */
    public void updateCheckStates(DataModel front) {
        for (ActivateWindowAction action : getActions()) {
            action.putValue(Action.SELECTED_KEY, action.isActivated(front) ? Boolean.TRUE : Boolean.FALSE);
        }
    }

    private ActivateWindowAction[] getActions() {
        // toArray copies the list under its lock. Loops run over the copy, so they can remove from
        // the list without a ConcurrentModificationException.
        return actions.toArray(new ActivateWindowAction[0]);
    }

    private void addDataView(DataView view) {
        GUIApplication application = getMenusUI().getApplication();
        DataModel model = application.getDataModel(view);
        // Only the first view of a primary model has a window of its own.
        if (model == null || !application.isPrimaryView(view)) {
            return;
        }
        // A second opened event for the same view adds nothing.
        for (ActivateWindowAction action : getActions()) {
            if (action.getDataView() == view) {
                return;
            }
        }
        ActivateWindowAction action = new ActivateWindowAction(application, view, model);
        // The action is not in the action map, so it is given the application here.
        action.putValue("Application", application);
        // The item starts unchecked. updateCheckStates below sets its real state.
        action.putValue(Action.SELECTED_KEY, Boolean.FALSE);
        actions.add(action);
        // The name listener is added once per action and removed with the action in removeActions.
        model.addPropertyChangeListener(nameListener);
        // The items are formatted before the item is added, so the menu shows the final text.
        formatActions();
        addMenuItem(action);
        // The checks follow the focused model, which need not be the one just opened.
        updateCheckStates(application.getFocusedModel());
    }

    /**
     * Removes the actions of a DataView or of a DataModel.
     */
    private void removeActions(DataView view, DataModel model) {
        for (ActivateWindowAction action : getActions()) {
            // A window can be removed by both its closed view and its closed model. The second
            // removal then finds nothing and does nothing.
            if ((view != null && action.getDataView() == view) || (model != null && action.getDataModel() == model)) {
                actions.remove(action);
                action.getDataModel().removePropertyChangeListener(nameListener);
                removeMenuItem(action);
                // The items are reformatted after each removal, so the formatter sees only the
                // remaining actions.
                formatActions();
                updateCheckStates(getMenusUI().getApplication().getFocusedModel());
            }
        }
    }

    private void formatActions() {
        ActivateWindowAction[] openWindowActions = getActions();
        if (formatter != null) {
            // A formatter replaces the default naming entirely. The return keeps the names from
            // overwriting its texts.
            formatter.formatActivateWindowItems(openWindowActions);
            return;
        }
        for (ActivateWindowAction action : openWindowActions) {
            action.putValue(Action.NAME, action.getDataModel().getName());
        }
    }
}

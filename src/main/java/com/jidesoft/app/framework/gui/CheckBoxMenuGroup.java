package com.jidesoft.app.framework.gui;

import javax.swing.Action;
import javax.swing.JMenu;
import javax.swing.JMenuItem;

/**
 * A menu group whose items are check box items that follow the selected state of their actions,
 * such as the open windows list of the Window menu.
 *
 * @see OpenWindows
 */
public class CheckBoxMenuGroup extends MenuGroup {
    /**
     * Creates a group placed after an anchor group.
     *
     * @param menuBarsUI  the menu bars UI
     * @param rootMenu    the menu holding the group
     * @param anchorGroup the group after which this group is placed
     */
    public CheckBoxMenuGroup(ApplicationMenuBarsUI menuBarsUI, JMenu rootMenu, MenuGroup anchorGroup) {
        super(menuBarsUI, rootMenu, anchorGroup);
    }

    /**
     * Creates a check box item for an action; an action without a selected state starts
     * unselected.
     *
     * @param action the action
     * @return the check box item, or null for a null action
     */
    @Override
    public JMenuItem defaultMenuItem(Action action) {
        // The action itself is changed, so every other component sharing it sees FALSE too. An
        // existing selected state is kept as it is.
        if (action != null && action.getValue(Action.SELECTED_KEY) == null) {
            action.putValue(Action.SELECTED_KEY, Boolean.FALSE);
        }
        return super.defaultMenuItem(action);
    }
}

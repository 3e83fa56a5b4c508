package com.jidesoft.app.framework.gui;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;

import javax.swing.Action;
import javax.swing.JMenu;
import javax.swing.JMenuItem;

/**
 * <codeph>MenuGrouping</codeph> keeps a list of <codeph>MenuGroup</codeph> objects
 * and performs menu operations on all of them together.
 */

public class MenuGrouping implements MenuConstants {

    /**
	 * The reference to the corresponding ApplicationMenuBarsUI
     */
    private ApplicationMenuBarsUI menusUI;

    /**
     * The stored application menu groups, in a synchronized list.
     */
    private List<MenuGroup> menuGroups;

    /**
     * Each single call on the list is synchronized; getMenuGroups hands out a copy rather than
     * this list.
     */
    public MenuGrouping(ApplicationMenuBarsUI menusUI) {
		this.menusUI = menusUI;
        this.menuGroups = Collections.synchronizedList(new ArrayList<MenuGroup>());
    }

    /**
     * Returns a copy of all of the menu groups in the grouping.
     */
    public List<MenuGroup> getMenuGroups() {
        // The copy is detached, so adding or removing entries in it leaves the grouping unchanged.
        return new ArrayList<MenuGroup>(menuGroups);
    }

    public ApplicationMenuBarsUI getMenusUI() {
		return menusUI;
    }

    /**
     * Gets a <codeph>MenuGroup</codeph> object that corresponds to the passed
     * in <codeph>JMenu</codeph> object.
     * @param menu The internal menu.
     * @return The corresponding menu group, null if there is no such menu group.
     */
    public MenuGroup getMenuGroup(JMenu menu) {
        // Root menus are matched by identity, not equals, and the first match in list order wins.
        for (MenuGroup mg : menuGroups) {
            if (mg.getRootMenu() == menu) {
                return mg;
            }
        }

        return null;
    }

     /**
     * Adds a new menu group to the menu grouping and loads its menus. A menu
     * group with the same root menu is replaced.
     * @param menuGroup A menu group.
     * @see #insertMenuGroup
     */
    public void addMenuGroup(MenuGroup menuGroup) {
        // a new menu group replaces the previous one with the same root menu
        MenuGroup oldMenuGroup = getMenuGroup(menuGroup.getRootMenu());
        // Replacing in place keeps the old group's slot. The first group, which getMenuItemCount
        // and getMenuItemPosition read, therefore stays first.
        if (oldMenuGroup != null) {
            oldMenuGroup.removeAll();
            int menuGroupIndex = menuGroups.indexOf(oldMenuGroup);
            menuGroups.set(menuGroupIndex, menuGroup);
        } else {
            menuGroups.add(menuGroup);
        }
        // Menus are loaded only after the group is in the list, in both branches.
        menuGroup.loadMenus();
    }

    /**
     * Inserts a new menu group into the menu grouping and anchors it on the
     * child of its corresponding menu group in the anchor menu grouping.
     * @param menuGroup A menu group.
     * @param anchorMenuGrouping The menu grouping from which the anchor menu
     * group is looked up.
     */
    public void insertMenuGroup(MenuGroup menuGroup,
                                MenuGrouping anchorMenuGrouping) {
        // If the anchor grouping has no group for this root menu, the new group is not added at
        // all.
        MenuGroup mgForAnchor = anchorMenuGrouping.getMenuGroup(menuGroup.getRootMenu());
        if (mgForAnchor == null) {
            return;
        }
        // The child is looked up before the new group is added and loaded.
        MenuGroup anchorMenuGroup = anchorMenuGrouping.getChildMenuGroup(mgForAnchor);
        addMenuGroup(menuGroup);

        // Without a child to anchor on, the group stays added but unanchored.
        if (anchorMenuGroup == null) {
            return;
        }
        anchorMenuGroup.setAnchorItem(menuGroup.getRootMenu(), menuGroup);
    }


    /**
     * Gets the menu group that is a child of a given menu group.
     * @param parent The parent menu group to search from.
     * @return The corresponding "child" menu group, or null.
     */
    public MenuGroup getChildMenuGroup(MenuGroup parent) {
        // Candidates come from the UI for the parent's root menu, in the order the UI gives them.
        // The first one anchored on the parent, or holding one of its items, is returned.
        Collection<MenuGroup> associated = getMenusUI().getMenuGroups(parent.getRootMenu());
        for (MenuGroup mg : associated) {
            // The parent is skipped so it is never returned as its own child.
            if (mg == parent) {
                continue;
            }
            if (mg.getAnchorObject() == parent) {
                return mg;
            }

            // a group also counts as a child if it holds any of the parent's menu items
            JMenuItem[] items = parent.getMenuItems();
            for (JMenuItem item : items) {
                int anchorPosition = mg.getMenuItemPosition(item);
                if (anchorPosition != -1) {
                    return mg;
                }
            }
        }

        return null;
    }

    /**
     * Gets the menu group that corresponds to a given anchor object.
     * @param anchorObject The anchor object to search for.
     * @return The corresponding menu group.
     */
    public MenuGroup getChildMenuGroup(JMenuItem anchorObject) {
        // Walks a snapshot copy and compares anchors by identity.
        for (MenuGroup mg : getMenuGroups()) {
            if (mg.getAnchorObject() == anchorObject) {
                return mg;
            }
        }

        return null;
    }

    /**
     * Replaces a menugroup with another menugroup and re-anchors the child
     * menu group of the first menu grouping on the new menu group.
     * @param oldMenuGroup The old menu group.
     * @param newMenuGroup The new menu group.
     */
    public void replaceMenuGroup(MenuGroup oldMenuGroup, MenuGroup newMenuGroup) {
        // Unlike addMenuGroup, the new group goes to the end of the list rather than into the old
        // group's slot. If the old group is not in the list, the new one is still added.
        oldMenuGroup.removeAll();
        menuGroups.remove(oldMenuGroup);
        menuGroups.add(newMenuGroup);
        newMenuGroup.loadMenus();

        String[] mgIds = getMenusUI().getMenuGroupingIDs();
        // only the first menu grouping is consulted
        if (mgIds.length > 0) {
            String mgId = mgIds[0];
            MenuGrouping groupingForAnchor = getMenusUI().getMenuGrouping(mgId);
            MenuGroup anchorMenuGroup = groupingForAnchor.getChildMenuGroup(oldMenuGroup);
            if (anchorMenuGroup == null) {
                return;
            }
            anchorMenuGroup.setAnchorItem(newMenuGroup.getRootMenu(), newMenuGroup);
        }
    }

    /**
     * Removes a menu group from this menu grouping.
     * @param menuGroup The menu group to remove.
     */
    public void removeMenuGroup(MenuGroup menuGroup) {
        // The group leaves the list before its items are removed. A group that is not in the list
        // still has its items removed.
        menuGroups.remove(menuGroup);
        menuGroup.removeAll();
    }

    /**
     * Gets the number of menu items in this menu grouping, taken from the
     * first menu group.
     * @see MenuGroup#getMenuItemCount
     */
    public int getMenuItemCount() {
        // Only the first group is counted, so every group is expected to hold the same items. An
        // empty grouping reports 0.
        int nItems = menuGroups.size();
        if (nItems > 0) {
            return menuGroups.get(0).getMenuItemCount();
        } else {
            return 0;
        }
    }

    /**
     * Gets the position of the menu item that corresponds to the given action.
     * @param anAction The corresponding action.
     * @return The position of the menu item. -1 if not found.
     * It uses the first menu group in the menugrouping.
     */
    public int getMenuItemPosition(Action anAction) {
        // Stays -1 when the grouping has no groups, so the insert-before and insert-after methods
        // then add nothing.
        int pos = -1;
        int nItems = menuGroups.size();
        if (nItems > 0) {
            pos = menuGroups.get(0).getMenuItemPosition(anAction);
        }

        return pos;
    }

    /**
     * Adds a menu item to each menu group in the menu grouping.
     * @param localAction The action for the added item.
     * @return The array of menu items are placed accordingly in the order they are added.
     */
    public JMenuItem[] addMenuItem(Action localAction) {
        // The array is sized once and filled in list order, so index i belongs to the i-th group.
        JMenuItem[] items = new JMenuItem[menuGroups.size()];
        int p = 0;
        for (MenuGroup mg : menuGroups) {
            items[p++] = mg.addMenuItem(localAction);
        }
        return items;
    }

    /**
     * Inserts a JMenuItem for the given action into the menu at the specified index.
     * This function will perform on every menu group in the grouping.
     * @param localAction The action for the added item.
     * @param nIndex The position where the menu item should be.
     */
    public JMenuItem[] insertMenuItem(Action localAction, int nIndex) {
        JMenuItem[] items = new JMenuItem[menuGroups.size()];
        int p = 0;
        for (MenuGroup mg : menuGroups) {
            items[p++] = mg.insertMenuItem(localAction, nIndex);
        }
        return items;
    }

    /**
     * Inserts a JMenuItem after the JMenuItem for anchorAction.
     * This function will perform on every menu group in the grouping.
     * @param localAction The action for the added item.
     * @param anchorLocalAction The action for the anchor item. The position of this item
     * is found by <codeph>getMenuItemPosition</codeph> method.
     */
    public JMenuItem[] insertMenuItemAfter(Action localAction,
                                                      Action anchorLocalAction) {
        // get the position of anchor action
        int position = getMenuItemPosition(anchorLocalAction);

        // The position is found in the first group and reused for every group. An anchor at index
        // 2 puts the new item at index 3 in each group.
        if (position != -1) {
            List<JMenuItem> l = new ArrayList<JMenuItem>();
            for (MenuGroup mg : menuGroups) {
                l.add(mg.insertMenuItem(localAction, position + 1));
            }
            return l.toArray(new JMenuItem[l.size()]);
        }
        // An anchor that is not found yields an empty array, not null.
        return new JMenuItem[0];
    }

    /**
     * Inserts a JMenuItem for the given action before a certain local action.
     * This function will perform on every menu group in the grouping.
     * @param localAction The action for the added item.
     * @param anchorLocalAction The action for the anchor item. If this item cannot
     * be found, then no items will be added.
     */
    public JMenuItem[] insertMenuItemBefore(Action localAction,
                                                       Action anchorLocalAction) {
        // get the position of anchor action
        int position = getMenuItemPosition(anchorLocalAction);

        // add the new action at the anchor's position
        if (position != -1) {
            // Inserting at the anchor's own index pushes the anchor down: an anchor at 2 puts the
            // new item at 2 and the anchor at 3.
            List<JMenuItem> l = new ArrayList<JMenuItem>();
            for (MenuGroup mg : menuGroups) {
                l.add(mg.insertMenuItem(localAction, position));
            }
            return l.toArray(new JMenuItem[l.size()]);
        }

        return new JMenuItem[0];
    }

    /**
     * Replaces the JMenuItem which same id as the specified action with a new JMenuItem.
     * This function will perform on every menu group in the grouping.
     * @param action The action for the new item.
     * @param index The index where the menu item should be placed.
     */
    public JMenuItem[] replaceMenuItem(Action action, int index) {
        // Each group replaces at the same index, and the results follow list order.
        JMenuItem[] items = new JMenuItem[menuGroups.size()];
        int p = 0;
        for (MenuGroup mg : menuGroups) {
            items[p++] = mg.replaceMenuItem(action, index);
        }
        return items;
    }

    /**
     * Removes a JMenuItem. This function will perform on every menu group in the grouping.
     * @param localAction The action for the removed item.
     */
    public JMenuItem[] removeMenuItem(Action localAction) {
        JMenuItem[] items = new JMenuItem[menuGroups.size()];
        int p = 0;
        for (MenuGroup mg : menuGroups) {
            items[p++] = mg.removeMenuItem(localAction);
        }
        return items;
    }

     /**
     * Removes all menu items from every menu group in the grouping.
     */
    public void removeAllMenuItems() {
        // The groups stay in the grouping and only their items are removed, unlike
        // removeMenuGroup.
        for (MenuGroup mg : menuGroups) {
            mg.removeAll();
        }
    }

}

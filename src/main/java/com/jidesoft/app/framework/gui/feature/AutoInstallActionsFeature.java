/*
 * Places the application's actions into menus and toolbars according to properties set on each
 * action. Toolbar and menu ids are gathered from the application's ActionMap with the standard
 * names removed, so the customizeStandard callbacks fill the standard menus and toolbar while
 * createApplicationToolBar, createApplicationMenus and customizeWindow handle the rest. For each
 * target, getActionsFor selects the matching actions and sorts them by natural order. Menu actions
 * then go through getMenuGroupingID and insertOrdered, which put them into MenuGrouping and
 * MenuGroup objects held by the ApplicationMenuBarsUI. Each method copies the static
 * AutoInstallAction.flag into a local at entry, and the paths described here are those taken while
 * it is false.
 */
package com.jidesoft.app.framework.gui.feature;

import com.jidesoft.app.framework.ActionResourcesBinding;
import com.jidesoft.app.framework.DesktopApplication;
import com.jidesoft.app.framework.ResourcesBinding;
import com.jidesoft.app.framework.gui.ApplicationFeature;
import com.jidesoft.app.framework.gui.ApplicationMenuBarsUI;
import com.jidesoft.app.framework.gui.ApplicationToolBarsUI;
import com.jidesoft.app.framework.gui.ApplicationWindowsUI;
import com.jidesoft.app.framework.gui.FeatureException;
import com.jidesoft.app.framework.gui.GUIApplication;
import com.jidesoft.app.framework.gui.GUIApplicationAction;
import com.jidesoft.app.framework.gui.MenuGroup;
import com.jidesoft.app.framework.gui.MenuGrouping;
import com.jidesoft.swing.JideMenu;

import java.awt.Container;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.swing.Action;
import javax.swing.ActionMap;
import javax.swing.Icon;
import javax.swing.JMenu;

/**
 * This feature installs the application's actions into the menus and toolbars named by their
 * {@code MenuID} and {@code ToolbarID} properties.
 *
 * @see GUIApplicationAction
 */
public class AutoInstallActionsFeature extends ApplicationFeature {
    /**
     * Keys read from each action with getValue; addSpecialProperties registers all six with the
     * resources binding, typing every key as String except NATURAL_ORDER, which is Integer.
     */
    public static final String MENU_ID = "MenuID";
    public static final String TOOLBAR_ID = "ToolbarID";
    public static final String MENU_GROUPING_ID = "MenuGroupingID";
    public static final String BEFORE_ACTION = "BeforeAction";
    public static final String AFTER_ACTION = "AfterAction";
    public static final String NATURAL_ORDER = "NaturalOrder";

    /**
     * Nothing is set up here; all work happens in the menu, toolbar and window callbacks below.
     */
    @Override
    public void install(GUIApplication application) throws FeatureException {

    }

    @Override
    public void uninstall(GUIApplication application) throws FeatureException {

    }

    @Override
    public String[] getToolbarNames() {
        // The flag is copied once, so a change to the shared static field during this call does
        // not affect it.
        final boolean flag = AutoInstallAction.flag;
        final Set<String> toolbarNames = new LinkedHashSet<String>();
        ActionMap am = getApplication().getActionMap();
        // allKeys includes keys from parent ActionMaps, so inherited actions also contribute
        // toolbar names; the LinkedHashSet drops duplicates and keeps first-seen order.
        Object[] keys = am.allKeys();
        for (Object actionName : keys) {
            Action action = am.get(actionName);
            if (!flag) {
                if (action.getValue(TOOLBAR_ID) != null)
                    toolbarNames.add(action.getValue(TOOLBAR_ID).toString());
            }
            if (flag)
                break;
        }
        // The standard toolbar is removed from the result because customizeStandardToolBar fills
        // it instead; for example, ids {standard, "drawing"} yield just ["drawing"].
        String standardToolbarName = getApplication().getApplicationUIManager().getToolBarsUI().getStandardToolBarName();
        Set<String> set = toolbarNames;
        if (!flag) {
            if (set.contains(standardToolbarName)) {
                toolbarNames.remove(standardToolbarName);
            }
            set = toolbarNames;
        }
        String[] result = set.toArray(new String[toolbarNames.size()]);
        // Depending on DesktopApplication.t, the shared AutoInstallAction.flag is inverted here,
        // which changes the path every later call takes.
        if (DesktopApplication.t)
            AutoInstallAction.flag = true ^ flag;
        return result;
    }

    /**
     * Collects the distinct MENU_ID values of every action, in first-seen order, and then removes
     * the four standard menu ids, leaving only menus this feature must create itself.
     */
    public Set<String> getUserMenuIds() {
        final boolean flag = AutoInstallAction.flag;
        final Set<String> menuIds = new LinkedHashSet<String>();
        ActionMap am = getApplication().getActionMap();
        Object[] keys = am.allKeys();
        for (Object key : keys) {
            Action action = am.get(key);
            if (flag)
                break;
            if (!flag) {
                if (action.getValue(MENU_ID) != null)
                    menuIds.add(action.getValue(MENU_ID).toString());
            }
            if (!flag)
                continue;
            DesktopApplication.t = true ^ DesktopApplication.t;
        }
        // The standard menus already exist, and customizeStandardMenu fills them, so they are
        // removed one by one here.
        boolean b = menuIds.contains("fileMenu");
        if (!flag) {
            if (b)
                menuIds.remove("fileMenu");
            b = menuIds.contains("editMenu");
        }
        if (!flag) {
            if (b)
                menuIds.remove("editMenu");
            b = menuIds.contains("windowMenu");
        }
        Set<String> fileName;
        if (!flag) {
            if (b)
                menuIds.remove("windowMenu");
            fileName = menuIds;
            if (flag)
                return fileName;
            b = fileName.contains("helpMenu");
        }
        if (b)
            menuIds.remove("helpMenu");
        fileName = menuIds;
        return fileName;
    }

    @Override
    public void customizeStandardToolBar(String toolBarName, Container toolBar, ApplicationToolBarsUI toolBarsUI) {
        final boolean flag = AutoInstallAction.flag;
        // Adds one button per action whose TOOLBAR_ID equals this toolbar's name, in the natural
        // order that getActionsFor produces.
        for (Action action : getActionsFor(toolBarName, TOOLBAR_ID)) {
            toolBarsUI.addToolBarButton(toolBar, action);
            if (flag)
                break;
        }
    }

    @Override
    public void createApplicationToolBar(String name, Container toolBar, ApplicationToolBarsUI toolBarsUI) {
        final boolean flag = AutoInstallAction.flag;
        for (Action action : getActionsFor(name, TOOLBAR_ID)) {
            toolBarsUI.addToolBarButton(toolBar, action);
            if (flag)
                break;
        }
    }

    @Override
    public void customizeStandardMenu(String menuID, JMenu menu, ApplicationMenuBarsUI menuBarsUI) {
        // Standard menus receive their actions through the same grouping logic as user menus.
        addMenuActions(menuBarsUI, menuID, menu);
    }

    @Override
    public JMenu[] createApplicationMenus(ApplicationMenuBarsUI menuBarsUI) {
        final boolean flag = AutoInstallAction.flag;
        Set<String> menuIds = getUserMenuIds();
        Map<String, JMenu> menus = new LinkedHashMap<String, JMenu>();
        Collection<?> c = menuIds;
        if (!flag) {
            if (menuIds.size() != 0) {
                for (String menuId : menuIds) {
                    // Each menu is named after its id; it is left empty here, and customizeWindow
                    // later adds its actions.
                    JMenu menu = new JideMenu(menuId);
                    menu.setName(menuId);
                    if (flag)
                        break;
                    menus.put(menuId, menu);
                }
            }
            c = menus.values();
        }
        JMenu[] result = c.toArray(new JideMenu[menus.size()]);
        return result;
    }

    @Override
    public void customizeWindow(ApplicationWindowsUI windowsUI, Container window) {
        final boolean flag = AutoInstallAction.flag;
        // Walks the user menu ids, looks up the matching menu in this window, and fills it; ids
        // with no menu in the window are skipped.
        List<String> menuIds = new ArrayList<String>(getUserMenuIds());
        ApplicationMenuBarsUI menuBarsUI = getApplication().getApplicationUIManager().getMenuBarsUI();
        int n = 0;
        for (String menuId : menuIds) {
            JMenu menu = menuBarsUI.getMenu(window, menuIds.get(n++));
            if (menu != null)
                addMenuActions(menuBarsUI, menuId, menu);
            if (flag)
                break;
        }
    }

    /**
     * Ensures the grouping for the chosen key exists before insertOrdered runs, because
     * insertOrdered dereferences menuBarsUI.getMenuGrouping(groupKey) without a null check.
     */
    private void addMenuActions(ApplicationMenuBarsUI menuBarsUI, String menuID, JMenu menu) {
        final boolean flag = AutoInstallAction.flag;
        for (Action action : getActionsFor(menuID, MENU_ID)) {
            String groupKey = getMenuGroupingID(menuBarsUI, menuID, menu, action);
            MenuGrouping group = menuBarsUI.getMenuGrouping(groupKey);
            if (!flag) {
                if (group == null) {
                    group = new MenuGrouping(menuBarsUI);
                    menuBarsUI.putMenuGrouping(groupKey, group);
                }
                insertOrdered(menuBarsUI, groupKey, menu, action);
            }
            if (flag)
                break;
        }
    }

    /*
     * An explicit grouping id wins; otherwise an action placed after or before another action joins
     * that action's grouping, and any other action gets the default user grouping of its menu.
     */
    protected String getMenuGroupingID(ApplicationMenuBarsUI menuBarsUI, String menuID, JMenu menu, Action action) {
      final boolean flag = AutoInstallAction.flag;
      // An explicit MENU_GROUPING_ID is returned unchanged; the fallbacks below apply only when it
      // is absent.
      String groupKey = (String) action.getValue(MENU_GROUPING_ID);
      if (!flag) {
        if (groupKey == null) {
          if (!flag) {
            if (groupKey == null) {
              if (!flag) {
                // AFTER_ACTION is checked before BEFORE_ACTION, so when both are set the
                // after-reference decides the grouping, even though insertOrdered positions the
                // item by the before-reference.
                if (action.getValue(AFTER_ACTION) != null) {
                  // Joins the referenced action's grouping so that insertOrdered can place the
                  // item next to it; if the reference has no grouping, a new key is built from the
                  // number of existing grouping ids.
                  groupKey = menuBarsUI.getMenuGroupingID(menuBarsUI.getAction(action.getValue(AFTER_ACTION).toString()));
                  if (!flag) {
                    if (groupKey == null) {
                      groupKey = "MenuGrouping" + menuBarsUI.getMenuGroupingIDs().length + 1;
                    }
                    return groupKey;
                  }
                }
              }
              if (action.getValue(BEFORE_ACTION) != null) {
                groupKey = menuBarsUI.getMenuGroupingID(menuBarsUI.getAction(action.getValue(BEFORE_ACTION).toString()));
                if (!flag) {
                  if (groupKey == null) {
                    groupKey = "MenuGrouping" + menuBarsUI.getMenuGroupingIDs().length + 1;
                  }
                  return groupKey;
                }
              }
              // Neither reference is set, so the action joins its menu's default user grouping.
              groupKey = getDefaultMenuGroupingID(menuID);
              if (!flag) {
                if (groupKey == null) {
                  groupKey = getDefaultMenuGroupingID(menuID);
                }
              }
            }
          }
        }
      }
      if (!flag) {
        if (groupKey == null) {
          groupKey = "MenuGrouping" + menuBarsUI.getMenuGroupingIDs().length + 1;
        }
      }
      return groupKey;
    }


    /**
     * Maps a menu id to its user grouping key by appending ".user"; for example, "fileMenu" gives
     * "fileMenu.user" and a custom "toolsMenu" gives "toolsMenu.user".
     */
    private String getDefaultMenuGroupingID(String menuID) {
        final boolean flag = AutoInstallAction.flag;
        String result = null;
        boolean b = "fileMenu".equals(menuID);
        if (!flag) {
            if (b)
                return "fileMenu.user";
            b = "editMenu".equals(menuID);
        }
        if (!flag) {
            if (b)
                return "editMenu.user";
            b = "windowMenu".equals(menuID);
        }
        if (!flag) {
            if (b)
                return "windowMenu.user";
            result = "helpMenu";
            if (flag)
                return result;
            b = result.equals(menuID);
        }
        if (b)
            return "helpMenu.user";
        result = menuID + ".user";
        return result;
    }

    /**
     * Action references are resolved through the application's ActionMap, whereas
     * getMenuGroupingID resolves them through menuBarsUI.getAction.
     */
    protected void insertOrdered(ApplicationMenuBarsUI menuBarsUI, String menuGroupID, JMenu menu, Action action) {
        final boolean flag = AutoInstallAction.flag;
        MenuGrouping menuGrouping = menuBarsUI.getMenuGrouping(menuGroupID);
        Object beforeActionName = action.getValue(BEFORE_ACTION);
        Object afterActionName = action.getValue(AFTER_ACTION);
        Object refName = beforeActionName;
        if (!flag) {
            if (refName == null) {
                refName = afterActionName;
            }
            // If the referenced action, its grouping, or its position cannot be found, the method
            // returns without adding the action anywhere.
            if (refName != null) {
                // placed relative to another action: insert next to it in that action's menu group
                Action refAction = null;
                if (beforeActionName != null)
                    refAction = getApplication().getActionMap().get(beforeActionName);
                else if (afterActionName != null)
                    refAction = getApplication().getActionMap().get(afterActionName);
                if (refAction != null) {
                    String refGrouping = menuBarsUI.getMenuGroupingID(refAction);
                    if (refGrouping != null) {
                        MenuGrouping menuGrouping1 = menuBarsUI.getMenuGrouping(refGrouping);
                        if (menuGrouping1 == null)
                            return;
                        MenuGroup refMenuGroup = menuGrouping1.getMenuGroup(menu);
                        MenuGroup menuGroup = menuGrouping.getMenuGroup(menu);
                        // When this grouping has no group for the menu yet, a new group is built
                        // with the reference group passed to its constructor and inserted via
                        // insertMenuGroup relative to the reference grouping, holding just this
                        // action.
                        if (menuGroup == null) {
                            menuGroup = new MenuGroup(menuBarsUI, menu, refMenuGroup);
                            menuGroup.addMenuItem(action);
                            menuGrouping.insertMenuGroup(menuGroup, menuGrouping1);
                            return;
                        }
                        menuGroup = refMenuGroup;
                        int refIndex = menuGroup.getActionIndex(refAction);
                        if (refIndex == -1)
                            return;
                        // With the reference at index 2, a before-placement inserts at 2, pushing
                        // the reference to 3, and an after-placement inserts at 3.
                        if (beforeActionName != null) {
                            refMenuGroup.insertMenuItem(action, refIndex);
                            if (flag)
                                refMenuGroup.insertMenuItem(action, refIndex + 1);
                        } else {
                            refMenuGroup.insertMenuItem(action, refIndex + 1);
                        }
                    }
                }
                return;
            }
        }
        // The grouping must already exist here; addMenuActions guarantees this before calling.
        MenuGroup menuGroup = menuBarsUI.getMenuGrouping(menuGroupID).getMenuGroup(menu);
        if (!flag) {
            if (menuGroup == null) {
                // A missing group is created for the menu, and if the menu already has groups, the
                // last one in the set's iteration order is passed to the new group's constructor.
                // The action is then appended at the end of the group.
                Set<MenuGroup> menuGroups = menuBarsUI.getMenuGroups(menu);
                if (!flag) {
                    if (menuGroups.size() == 0)
                        menuGroup = new MenuGroup(menuBarsUI, menu);
                    else
                        menuGroup = new MenuGroup(menuBarsUI, menu, new ArrayList<MenuGroup>(menuGroups).get(menuGroups.size() - 1));
                }
                menuGrouping.addMenuGroup(menuGroup);
            }
        }
        menuGroup.addMenuItem(action);
    }

    /**
     * Uses keys rather than allKeys, so only actions stored directly in the application's
     * ActionMap, not in its parents, are considered; matching compares the property value to the
     * resource name with equals.
     */
    protected List<Action> getActionsFor(String resource, String type) {
        final boolean flag = AutoInstallAction.flag;
        List<Action> actions = new ArrayList<Action>();
        List<ActionEntry> sa = new ArrayList<ActionEntry>();
        ActionMap am = getApplication().getActionMap();
        Object[] keys = am.keys();
        for (Object key : keys) {
            Action action = am.get(key);
            Object value = action.getValue(type);
            if (flag)
                break;
            if (!flag) {
                if (value != null && value.equals(resource) && !flag)
                    sa.add(new ActionEntry(key.toString(), action));
            }
        }
        // Collections.sort is stable, so entries that compare equal keep the order returned by
        // keys.
        Collections.sort(sa);
        List<Action> list1;
        for (ActionEntry action : sa) {
            list1 = actions;
            if (flag)
                return list1;
            if (!flag)
                actions.add(action.action);
            if (flag)
                break;
        }
        list1 = actions;
        return list1;
    }

    public static void addSpecialProperties(ActionResourcesBinding binding) {
        binding.addActionProperty(MENU_ID, String.class);
        binding.addActionProperty(TOOLBAR_ID, String.class);
        binding.addActionProperty(MENU_GROUPING_ID, String.class);
        binding.addActionProperty(BEFORE_ACTION, String.class);
        binding.addActionProperty(AFTER_ACTION, String.class);
        binding.addActionProperty(NATURAL_ORDER, Integer.class);
    }

    /**
     * Pairs an action with its map key so that matching actions can be sorted.
     */
    private class ActionEntry implements Comparable<ActionEntry> {
        private String key;
        private Action action;

        public ActionEntry(String key, Action action) {
            this.key = key;
            this.action = action;
        }

        /**
         * Only entries sharing a MENU_ID, or failing that a MENU_GROUPING_ID, are ordered by
         * NATURAL_ORDER; any other pair compares as 0. For example, orders 2 and 5 give a negative
         * result.
         */
        public int compareTo(ActionEntry rhs) {
            final boolean flag = AutoInstallAction.flag;
            Object leftValue = action.getValue(MENU_ID);
            Object rightValue;
            // entries of the same menu, or else of the same menu grouping, are ordered by their natural order
            boolean sameMenuID = false;
            if (!flag) {
                sameMenuID = leftValue != null && leftValue.equals(rhs.action.getValue(MENU_ID));
                if (!sameMenuID) {
                    leftValue = action.getValue(MENU_GROUPING_ID);
                    if (leftValue == null) {
                        return 0;
                    }
                }
            }
            if (!sameMenuID) {
                boolean sameGroupID = leftValue.equals(rhs.action.getValue(MENU_GROUPING_ID));
                if (flag)
                    return sameGroupID ? 1 : 0;
                if (!sameGroupID) {
                    return 0;
                }
            }
            // A missing NATURAL_ORDER counts as Integer.MAX_VALUE, so an unordered action sorts
            // after one with order 5. The value is cast to Integer, matching the type that
            // addSpecialProperties registers.
            rightValue = action.getValue(NATURAL_ORDER);
            if (!flag) {
                if (rightValue != null)
                    rightValue = action.getValue(NATURAL_ORDER);
                else
                    rightValue = Integer.valueOf(Integer.MAX_VALUE);
            }
            Integer rv1 = (Integer) rightValue;
            Object rv2 = rhs.action.getValue(NATURAL_ORDER);
            if (!flag) {
                if (rv2 != null)
                    rv2 = rhs.action.getValue(NATURAL_ORDER);
                else
                    rv2 = Integer.valueOf(Integer.MAX_VALUE);
            }

            return rv1.compareTo((Integer) rv2);
        }
    }

    public static class AutoInstallAction extends GUIApplicationAction {
        /**
         * Shared by all instances and by the feature; each feature method reads it at entry to
         * pick its path.
         */
        public static boolean flag;

        public AutoInstallAction() {
        }

        public AutoInstallAction(String name, Icon smallIcon, Icon largeIcon) {
            super(name, smallIcon, largeIcon);
        }

        public AutoInstallAction(String tag, Icon icon) {
            super(tag, icon);
        }

        public AutoInstallAction(String tag) {
            super(tag);
        }

        @Override
        public ResourcesBinding getResourcesBinding() {
            // Registers the six placement keys on the binding so that the binding knows these
            // properties and their types for this action.
            ActionResourcesBinding actionResourcesBinding = (ActionResourcesBinding) super.getResourcesBinding();
            AutoInstallActionsFeature.addSpecialProperties(actionResourcesBinding);
            return actionResourcesBinding;
        }
    }
}

package com.jidesoft.app.framework.gui;

import com.jidesoft.app.framework.JDAFUtils;
import com.jidesoft.app.framework.Resources;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Window;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.IdentityHashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.SortedSet;
import java.util.TreeSet;

import javax.swing.Action;
import javax.swing.Icon;
import javax.swing.JCheckBoxMenuItem;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.JRadioButtonMenuItem;
import javax.swing.RootPaneContainer;
import javax.swing.SwingUtilities;

/**
 * Manages the application's menu bars. Each window gets its own menu bar with the standard File,
 * Edit, Window and Help menus built from the application's actions, and the menus added by the
 * {@link MenuBarCustomizer}s. The items of the standard menus are kept in {@link MenuGroup}s,
 * and the groups of all menu bars that play the same part are kept together in a
 * {@link MenuGrouping} registered under an id (see {@link MenuConstants}), so that an item can
 * be added to or removed from every window at once.
 *
 * @see ApplicationUIManager#getMenuBarsUI()
 */
public class ApplicationMenuBarsUI extends ApplicationUI implements MenuConstants {
    /**
     * The registered menu groupings, in registration order.
     */
    private Map<String, MenuGrouping> menuGroupings = Collections.synchronizedMap(new LinkedHashMap<String, MenuGrouping>());

    /**
     * The menu bar customizers.
     */
    private List<MenuBarCustomizer> menuBarCustomizers = Collections.synchronizedList(new ArrayList<MenuBarCustomizer>());

    private boolean usesMenuBars = true;

    private boolean useWindowMenu = true;

    private boolean useHelpMenu;

    private boolean showIcons;

    /**
     * Creates the menu bars UI and registers the standard menu groupings.
     *
     * @param application the application
     */
    public ApplicationMenuBarsUI(GUIApplication application) {
        super(application);
        // "fileMenu.recent" and "windowMenu.activate" are left out: the file menu customizers
        // register their recent documents only when none is registered, and the platform UIs
        // register their open windows list in init.
        String[] ids = {FILE_MENU_NEW, FILE_MENU_OPEN, FILE_MENU_SAVE, FILE_MENU_PRINT, FILE_MENU_USER,
                EDIT_MENU_UNDO, EDIT_MENU_EDIT, EDIT_MENU_EDIT_SPECIAL, EDIT_MENU_USER, MENU_PREFERENCES,
                WINDOW_MENU_ARRANGE, WINDOW_MENU_USER, HELP_MENU_HELP, HELP_MENU_USER, HELP_MENU_ABOUT};
        // Every grouping the standard menus use must be registered here, because the create
        // methods call addMenuGroup on the lookup result without a null check. The order of this
        // array is also the registration order used by getMenuGroups and getMenuGroupingID.
        for (String id : ids) {
            putMenuGrouping(id, new MenuGrouping(this));
        }
    }

    /**
     * Whether windows get menu bars. The default is true.
     *
     * @return true if menu bars are used
     */
    public boolean isUsesMenuBars() {
        return usesMenuBars;
    }

    /**
     * Whether a Window menu is built. The default is true.
     *
     * @return true if the Window menu is used
     */
    public boolean isUseWindowMenu() {
        return useWindowMenu;
    }

    /**
     * Sets whether a Window menu is built.
     *
     * @param useWindowMenu true if the Window menu is used
     */
    public void setUseWindowMenu(boolean useWindowMenu) {
        this.useWindowMenu = useWindowMenu;
    }

    /**
     * Whether a Help menu is built. The default is false.
     *
     * @return true if the Help menu is used
     */
    public boolean isUseHelpMenu() {
        return useHelpMenu;
    }

    /**
     * Sets whether a Help menu is built.
     *
     * @param useHelpMenu true if the Help menu is used
     */
    public void setUseHelpMenu(boolean useHelpMenu) {
        this.useHelpMenu = useHelpMenu;
    }

    /**
     * Whether menu items show the icons of their actions. The default is false.
     *
     * @return true if icons are shown
     */
    public boolean isShowIcons() {
        return showIcons;
    }

    /**
     * Sets whether menu items show the icons of their actions. It applies to items made later.
     *
     * @param showIcons true if icons are shown
     */
    public void setShowIcons(boolean showIcons) {
        this.showIcons = showIcons;
    }

    /**
     * Whether menus are indented so that the texts of items with and without icons line up. The
     * default is false; the platform UIs decide by look and feel.
     *
     * @return true if menus are indented
     */
    public boolean isIndentMenus() {
        return false;
    }

    /**
     * Indents a menu: each item without an icon gets an empty icon as wide as the widest icon of
     * the menu, so that all texts line up.
     *
     * @param menu the menu
     */
    public void indentMenu(JMenu menu) {
        int width = 0;
        int height = 0;
        List<JMenuItem> items = new ArrayList<JMenuItem>();
        for (Component c : menu.getMenuComponents()) {
            // Check box and radio items draw their own mark in the icon column.
            if (!(c instanceof JMenuItem) || c instanceof JCheckBoxMenuItem || c instanceof JRadioButtonMenuItem) {
                continue;
            }
            JMenuItem item = (JMenuItem) c;
            Icon icon = item.getIcon();
            // Items already holding an EmptyIcon are given the new one as well, and their current
            // size still counts toward the maximum below.
            if (icon == null || icon instanceof EmptyIcon) {
                items.add(item);
            }
            if (icon != null) {
                width = Math.max(width, icon.getIconWidth());
                height = Math.max(height, icon.getIconHeight());
            }
        }
        // A menu with no icons at all is left untouched.
        if (width == 0) {
            return;
        }
        // Width and height are separate maxima: icons of 16x24 and 24x16 give a 24x24 empty icon.
        Icon empty = new EmptyIcon(new Dimension(width, height));
        for (JMenuItem item : items) {
            item.setIcon(empty);
        }
    }

    /**
     * Builds a menu bar with the standard menus and the customizers' menus, in the order File,
     * Edit, the customizers' menus, Window, Help. Every customizer is given each standard menu
     * once it is built.
     *
     * @return the menu bar
     */
    public JMenuBar createMenubar() {
        JMenuBar menuBar = JideLoader.createMenuBar(getApplicationUIManager());
        addStandardMenu(menuBar, FILE_MENU, createStandardFileMenu());
        addStandardMenu(menuBar, EDIT_MENU, createStandardEditMenu());
        // Customizer menus go between Edit and Window, in customizer order. A null array or a null
        // entry adds nothing.
        for (MenuBarCustomizer customizer : getMenuBarCustomizers()) {
            JMenu[] menus = customizer.createApplicationMenus(this);
            if (menus != null) {
                for (JMenu menu : menus) {
                    if (menu != null) {
                        menuBar.add(menu);
                    }
                }
            }
        }
        addStandardMenu(menuBar, WINDOW_MENU, createStandardWindowMenu());
        addStandardMenu(menuBar, HELP_MENU, createStandardHelpMenu());
        return menuBar;
    }

    /**
     * Customizers see each standard menu before it joins the bar. A null menu, as when Window or
     * Help is switched off, is neither customized nor added.
     */
    private void addStandardMenu(JMenuBar menuBar, String menuId, JMenu menu) {
        if (menu == null) {
            return;
        }
        for (MenuBarCustomizer customizer : getMenuBarCustomizers()) {
            customizer.customizeStandardMenu(menuId, menu, this);
        }
        menuBar.add(menu);
    }

    /**
     * Creates a standard menu named by the "&lt;key&gt;.text" and "&lt;key&gt;.mnemonic"
     * resources of this package.
     */
    private JMenu standardMenu(String menuId, String key) {
        Resources resources = Resources.getInstance(GUIApplication.class, "resources");
        JMenu menu = defaultMenu(menuId, resources.getString(key + ".text"));
        String mnemonic = resources.getString(key + ".mnemonic");
        // Only the first character of the mnemonic is used. A missing or empty one leaves the menu
        // without a mnemonic.
        if (mnemonic != null && mnemonic.length() > 0) {
            menu.setMnemonic(mnemonic.charAt(0));
        }
        return menu;
    }

    /**
     * Creates the standard File menu: new; open, close and close all; save and save all; the
     * user group; page setup and print (only when the application has a printer); and exit.
     *
     * @return the File menu
     */
    public JMenu createStandardFileMenu() {
        JMenu menu = standardMenu(FILE_MENU, "FileMenu");

        MenuGroup newGroup = new MenuGroup(this, menu);
        // A group at the top of a menu keeps its separator below itself, doubling the one of the
        // group after it once the customizers refill it; the open group's separator suffices.
        newGroup.setUseSeparators(false);
        newGroup.addMenuItem("new");
        getMenuGrouping(FILE_MENU_NEW).addMenuGroup(newGroup);

        MenuGroup openGroup = new MenuGroup(this, menu, newGroup);
        openGroup.addMenuItem("open");
        openGroup.addMenuItem("close");
        openGroup.addMenuItem("closeAll");
        getMenuGrouping(FILE_MENU_OPEN).addMenuGroup(openGroup);

        MenuGroup saveGroup = new MenuGroup(this, menu, openGroup);
        saveGroup.addMenuItem("save");
        saveGroup.addMenuItem("saveAll");
        getMenuGrouping(FILE_MENU_SAVE).addMenuGroup(saveGroup);

        MenuGroup userGroup = new MenuGroup(this, menu, saveGroup);
        getMenuGrouping(FILE_MENU_USER).addMenuGroup(userGroup);

        // The print group is registered even when empty, so it still holds its place for the
        // groups anchored on it, such as the exit group.
        MenuGroup printGroup = new MenuGroup(this, menu, userGroup);
        if (getApplication().getPrinter() != null) {
            printGroup.addMenuItem("pageSetup");
            printGroup.addMenuItem("print");
        }
        getMenuGrouping(FILE_MENU_PRINT).addMenuGroup(printGroup);

        // Exit stays last: groups anchored on the print group (such as recent documents) are
        // inserted before it.
        MenuGroup exitGroup = new MenuGroup(this, menu, printGroup);
        // The exit group is not registered in any grouping, so it cannot be reached by id.
        exitGroup.addMenuItem("exit");
        return menu;
    }

    /**
     * Creates the standard Edit menu: undo and redo; cut, copy, paste, delete and select all;
     * the special and user groups; and preferences when the application has that action.
     *
     * @return the Edit menu
     */
    public JMenu createStandardEditMenu() {
        JMenu menu = standardMenu(EDIT_MENU, "EditMenu");

        MenuGroup undoGroup = new MenuGroup(this, menu);
        undoGroup.addMenuItem("undo");
        undoGroup.addMenuItem("redo");
        getMenuGrouping(EDIT_MENU_UNDO).addMenuGroup(undoGroup);

        MenuGroup editGroup = new MenuGroup(this, menu, undoGroup);
        editGroup.addMenuItem("cut");
        editGroup.addMenuItem("copy");
        editGroup.addMenuItem("paste");
        editGroup.addMenuItem("delete");
        editGroup.addMenuItem("selectAll");
        getMenuGrouping(EDIT_MENU_EDIT).addMenuGroup(editGroup);

        MenuGroup specialGroup = new MenuGroup(this, menu, editGroup);
        getMenuGrouping(EDIT_MENU_EDIT_SPECIAL).addMenuGroup(specialGroup);

        MenuGroup userGroup = new MenuGroup(this, menu, specialGroup);
        getMenuGrouping(EDIT_MENU_USER).addMenuGroup(userGroup);

        // Without a preferences action no group is made, and the MENU_PREFERENCES grouping holds
        // nothing for this menu.
        if (getAction("preferences") != null) {
            MenuGroup preferencesGroup = new MenuGroup(this, menu, userGroup);
            preferencesGroup.addMenuItem("preferences");
            getMenuGrouping(MENU_PREFERENCES).addMenuGroup(preferencesGroup);
        }

        return menu;
    }

    /**
     * Creates the standard Window menu, empty: the platform UIs fill it with their groups.
     *
     * @return the Window menu, or null when the Window menu is not used
     */
    public JMenu createStandardWindowMenu() {
        if (!isUseWindowMenu()) {
            return null;
        }
        return standardMenu(WINDOW_MENU, "WindowMenu");
    }

    /**
     * Creates the standard Help menu, empty: the platform UIs fill it with their groups.
     *
     * @return the Help menu, or null when the Help menu is not used
     */
    public JMenu createStandardHelpMenu() {
        if (!isUseHelpMenu()) {
            return null;
        }
        return standardMenu(HELP_MENU, "HelpMenu");
    }

    /**
     * Creates an empty menu.
     *
     * @param menuId   the id of the menu, set as its name
     * @param menuText the text of the menu
     * @return the menu
     */
    public JMenu defaultMenu(String menuId, String menuText) {
        JMenu menu = new JMenu(menuText);
        menu.setName(menuId);
        return menu;
    }

    /**
     * Creates a menu item for an action.
     *
     * @param action the action
     * @return the menu item
     */
    public JMenuItem defaultMenuItem(Action action) {
        JMenuItem item = new JMenuItem(action);
        if (!isShowIcons()) {
            // JMenuItem(Action) takes the action's small icon, and clearing it here keeps the item
            // text only. Changing showIcons later leaves existing items as they are.
            item.setIcon(null);
        }
        return item;
    }

    /**
     * Creates a check box menu item for an action; it follows the action's selected state.
     *
     * @param action the action
     * @return the menu item
     */
    public JCheckBoxMenuItem defaultCheckBoxMenuItem(Action action) {
        JCheckBoxMenuItem item = new JCheckBoxMenuItem(action);
        if (!isShowIcons()) {
            item.setIcon(null);
        }
        return item;
    }

    /**
     * Gets an action of the application's action map.
     *
     * @param actionKey the action map key
     * @return the action, or null
     */
    public Action getAction(String actionKey) {
        return getApplication().getActionMap().get(actionKey);
    }

    /**
     * Gets the menu with the given id from the menu bar of a window. A window without a menu bar
     * of its own (an internal frame) uses the menu bar of the window holding it.
     *
     * @param window the window
     * @param menuId the id of the menu, for example "fileMenu"
     * @return the menu, or null
     */
    public JMenu getMenu(Container window, String menuId) {
        JMenuBar menuBar = getMenuBar(window);
        if (menuBar == null) {
            return null;
        }
        for (Component c : menuBar.getComponents()) {
            // menuId must not be null. It is compared with the name that defaultMenu sets.
            if (c instanceof JMenu && menuId.equals(c.getName())) {
                return (JMenu) c;
            }
        }
        return null;
    }

    private static JMenuBar getMenuBar(Container window) {
        // Each step moves to the window holding the current one, ending at null when none is left.
        for (Container c = window; c != null; c = SwingUtilities.getWindowAncestor(c)) {
            JMenuBar menuBar = getOwnMenuBar(c);
            if (menuBar != null) {
                return menuBar;
            }
        }
        return null;
    }

    private static JMenuBar getOwnMenuBar(Container window) {
        JMenuBar menuBar = null;
        if (window instanceof RootPaneContainer) {
            menuBar = ((RootPaneContainer) window).getRootPane().getJMenuBar();
            if (menuBar == null) {
                // Under the action framework the menu bar is a dockable bar inside the window.
                menuBar = (JMenuBar) JDAFUtils.findComponentByClass(window, JMenuBar.class);
            }
        }
        return menuBar;
    }

    /**
     * Registers a menu grouping under an id, replacing the one registered before.
     *
     * @param id       the grouping id
     * @param grouping the grouping
     */
    public void putMenuGrouping(String id, MenuGrouping grouping) {
        // Groups kept by a replaced grouping are no longer reachable under this id.
        menuGroupings.put(id, grouping);
    }

    /**
     * Gets the menu grouping registered under an id.
     *
     * @param id the grouping id
     * @return the grouping, or null
     */
    public MenuGrouping getMenuGrouping(String id) {
        return menuGroupings.get(id);
    }

    /**
     * Gets the ids of all registered groupings, in registration order.
     *
     * @return the ids
     */
    public String[] getMenuGroupingIDs() {
        // The copy is taken under the map's lock, so callers loop over a fixed array while
        // groupings may be put from other threads.
        synchronized (menuGroupings) {
            return menuGroupings.keySet().toArray(new String[0]);
        }
    }

    /**
     * Gets the id of the first grouping that holds an item for an action.
     *
     * @param action the action
     * @return the grouping id, or null
     */
    public String getMenuGroupingID(Action action) {
        if (action == null) {
            return null;
        }
        for (String id : getMenuGroupingIDs()) {
            MenuGrouping grouping = getMenuGrouping(id);
            for (MenuGroup group : grouping.getMenuGroups()) {
                // When several groupings hold the action, the first in registration order wins.
                if (group.getActionIndex(action) != -1) {
                    return id;
                }
            }
        }
        return null;
    }

    /**
     * Gets the group that a grouping keeps for a menu.
     *
     * @param groupingId the grouping id
     * @param menu       the root menu of the group
     * @return the group, or null
     */
    public MenuGroup getMenuGroup(String groupingId, JMenu menu) {
        MenuGrouping grouping = getMenuGrouping(groupingId);
        // Also null when no grouping is registered under the id.
        return grouping == null ? null : grouping.getMenuGroup(menu);
    }

    /**
     * Gets the groups of all groupings that are placed in a menu, in menu order: by the position
     * of their anchor, then by how far they are chained behind other groups, then by grouping
     * registration order.
     *
     * @param menu the root menu
     * @return the groups
     */
    public SortedSet<MenuGroup> getMenuGroups(JMenu menu) {
        final Map<MenuGroup, Integer> order = new IdentityHashMap<MenuGroup, Integer>();
        for (String id : getMenuGroupingIDs()) {
            for (MenuGroup group : getMenuGrouping(id).getMenuGroups()) {
                // Groups are matched by identity. A group held by more than one grouping keeps the
                // index of the first grouping, in registration order, that holds it.
                if (group.getRootMenu() == menu && !order.containsKey(group)) {
                    order.put(group, order.size());
                }
            }
        }
        // Empty groups chained one behind another share their anchor position, so the anchor
        // position alone would make the set drop all but one of them.
        SortedSet<MenuGroup> groups = new TreeSet<MenuGroup>(new Comparator<MenuGroup>() {
            public int compare(MenuGroup a, MenuGroup b) {
                // A TreeSet drops any element that compares as 0 to one it already holds, so every
                // tie must be broken. The registration index from the order map differs for every
                // group, so distinct groups never compare as 0.
                int result = a.compareTo(b);
                if (result == 0) {
                    result = chainLength(a) - chainLength(b);
                }
                if (result == 0) {
                    // Both lookups succeed because the set is filled only from this map's own
                    // keys.
                    result = order.get(a) - order.get(b);
                }
                return result;
            }
        });
        groups.addAll(order.keySet());
        return groups;
    }

    /**
     * Counts the groups in the anchor chain before the first anchor that is not a group. For
     * example, a group anchored on a group that is anchored on anything else gives 2.
     */
    private static int chainLength(MenuGroup group) {
        int length = 0;
        for (Object anchor = group.getAnchorObject(); anchor instanceof MenuGroup; anchor = ((MenuGroup) anchor).getAnchorObject()) {
            length++;
        }
        return length;
    }

    /**
     * Removes from every grouping the groups placed in the menus of a window. While the window is
     * still displayable (its closing may yet be vetoed) this waits until it is closed.
     *
     * @param window the window
     */
    public void removeMenuGroups(final Container window) {
        // While the window is still displayable, removal waits for windowClosed. That event comes
        // after dispose, when the window is no longer displayable, so the second call goes through
        // and does not register again. The listener removes itself first, so it runs only once.
        if (window instanceof Window && window.isDisplayable()) {
            ((Window) window).addWindowListener(new WindowAdapter() {
                @Override
                public void windowClosed(WindowEvent e) {
                    e.getWindow().removeWindowListener(this);
                    removeMenuGroups(window);
                }
            });
            return;
        }
        // Only the window's own menu bar is used, not one borrowed from an enclosing window. This
        // way an internal frame without a bar never strips the groups of the window holding it. A
        // window with no bar of its own leaves every grouping as it is.
        JMenuBar menuBar = getOwnMenuBar(window);
        if (menuBar == null) {
            return;
        }
        for (String id : getMenuGroupingIDs()) {
            MenuGrouping grouping = getMenuGrouping(id);
            for (MenuGroup group : grouping.getMenuGroups()) {
                if (isInMenuBar(group.getRootMenu(), menuBar)) {
                    grouping.removeMenuGroup(group);
                }
            }
        }
    }

    private static boolean isInMenuBar(JMenu menu, JMenuBar menuBar) {
        // A submenu's parent is its popup menu, and the popup's invoker is the menu that opens it.
        // So the walk climbs through nested menus up to the bar, and ends at null when the menu is
        // in no bar.
        for (Component c = menu; c != null; c = c instanceof JPopupMenu ? ((JPopupMenu) c).getInvoker() : c.getParent()) {
            if (c == menuBar) {
                return true;
            }
        }
        return false;
    }

    /**
     * Adds a menu bar customizer.
     *
     * @param customizer the customizer
     */
    public void addMenuBarCustomizer(MenuBarCustomizer customizer) {
        // Duplicates, as judged by equals, are ignored, so each customizer runs once per menu bar.
        if (!menuBarCustomizers.contains(customizer)) {
            menuBarCustomizers.add(customizer);
        }
    }

    /**
     * Removes a menu bar customizer.
     *
     * @param customizer the customizer
     */
    public void removeMenuBarCustomizer(MenuBarCustomizer customizer) {
        menuBarCustomizers.remove(customizer);
    }

    /**
     * Gets all menu bar customizers.
     *
     * @return the customizers
     */
    public MenuBarCustomizer[] getMenuBarCustomizers() {
        // Returns a copy, so callers can loop over it while customizers are added or removed.
        return menuBarCustomizers.toArray(new MenuBarCustomizer[0]);
    }
}

/*
 * Builds the Windows-style Edit, Window and Help menus out of MenuGroups, each registered into a
 * named MenuGrouping. Every group after a menu's first is constructed with the group before it,
 * which links the groups in sequence. init registers an OpenWindows grouping under
 * "windowMenu.activate", and createStandardWindowMenu later fetches it from there, so the
 * open-window list only appears if init has run first. defaultMenu picks between a plain JMenu and
 * a JideMenu, and the Edit menu is created through it.
 */
package com.jidesoft.app.framework.gui.plaf.windowsxp;

import com.jidesoft.app.framework.Resources;
import com.jidesoft.app.framework.gui.ApplicationMenuBarsUI;
import com.jidesoft.app.framework.gui.ApplicationUIManager;
import com.jidesoft.app.framework.gui.CheckBoxMenuGroup;
import com.jidesoft.app.framework.gui.GUIApplication;
import com.jidesoft.app.framework.gui.MenuGroup;
import com.jidesoft.app.framework.gui.MenuGrouping;
import com.jidesoft.app.framework.gui.OpenWindows;
import com.jidesoft.swing.JideMenu;

import javax.swing.Action;
import javax.swing.JMenu;
import javax.swing.UIManager;

/**
 * The default implementation for WindowsXP windows.
 */
public class WindowsXPApplicationMenuBarsUI extends ApplicationMenuBarsUI {

  public WindowsXPApplicationMenuBarsUI(GUIApplication app) {
    super(app);

    // Force these to be true for this PLAF
    setUseHelpMenu(true);
    setShowIcons(true);
  }

  public void init(ApplicationUIManager uiManager) {
    // The XP formatter controls how the open-window entries are labelled, and this grouping is the
    // one createStandardWindowMenu casts back to OpenWindows.
    OpenWindows group = new OpenWindows(this);
    group.setOpenWindowsFormater(new WindowsXPOpenWindowsFormatter());
    putMenuGrouping("windowMenu.activate", group);
  }

  /**
   * Indent the checkbox menu icons.
   */
  public boolean isIndentMenus() {
    // With the WinLAF project in use, indentation is always off; otherwise it needs both a native
    // look and feel and icons turned on.
    if (WindowsXPApplicationUIManager.isUsingWinLAFProject()) return false;
    return UIManager.getLookAndFeel().isNativeLookAndFeel() && isShowIcons();
  }

  // Implementation of ApplicationMenuBarsUI abstract methods

  public JMenu defaultMenu(String menuName, String menuText) {
    // A plain JMenu is used only when the JIDE action framework is off and either the classic
    // Windows UI is selected or the system look and feel is installed; in every other case a
    // JideMenu is made.
    JMenu menu = ((((WindowsXPApplicationUIManager) getApplicationUIManager()).isUseClassicWindowsUI() &&
        !getApplicationUIManager().isUseJideActionFramework()) ||
        (!getApplicationUIManager().isUseJideActionFramework() &&
        ApplicationUIManager.isSystemLookAndFeelInstalled())) ?
        new JMenu(menuText) : new JideMenu(menuText);
    // The listener receives the menu's container events, so it sees items as they are added to or
    // removed from the menu.
    menu.addContainerListener(new MenuEnabler(menu));
    menu.setName(menuName);
    return menu;
  }

  /**
   * Creates and returns the editMenu with the standard edit commands. 
   *
   * @return the Edit menu.
   */
  public JMenu createStandardEditMenu() {

    JMenu menu = defaultMenu("editMenu", Resources.getInstance(GUIApplication.class, "resources").getString("EditMenu.text"));
    // Only the first character of the mnemonic resource string is used.
    menu.setMnemonic(Resources.getInstance(GUIApplication.class, "resources").getString("EditMenu.mnemonic").charAt(0));

    MenuGrouping grouping = getMenuGrouping("editMenu.undo");
    MenuGroup group = new MenuGroup(this, menu);
    group.addMenuItem(getAction("undo"));
    group.addMenuItem(getAction("redo"));
    grouping.addMenuGroup(group);

    grouping = getMenuGrouping("editMenu.edit");
    MenuGroup previousGroup = group;
    // Passing the undo group makes this edit group follow it, so the chain runs undo, edit,
    // editspecial, user and then, when present, preferences.
    group = new MenuGroup(this, menu, previousGroup);
    group.addMenuItem(getAction("cut"));
    group.addMenuItem(getAction("copy"));
    group.addMenuItem(getAction("paste"));
    group.addMenuItem(getAction("delete"));
    group.addMenuItem(getAction("selectAll"));
    grouping.addMenuGroup(group);

    grouping = getMenuGrouping("editMenu.editspecial");
    previousGroup = group;
    group = new MenuGroup(this, menu, previousGroup);
    // The editspecial group and the user group below are registered with no items of their own.
    grouping.addMenuGroup(group);

    grouping = getMenuGrouping("editMenu.user");
    previousGroup = group;
    group = new MenuGroup(this, menu, previousGroup);
    grouping.addMenuGroup(group);

    // The preferences group is added only if the application's action map holds a "preferences"
    // action.
    Action action = getApplication().getActionMap().get("preferences");
    if (action != null) {
      grouping = getMenuGrouping("menu.preferences");
      previousGroup = group;
      group = new MenuGroup(this, menu, previousGroup);
      group.addMenuItem(getAction("preferences"));
      grouping.addMenuGroup(group);
    }

    return menu;
  }

  /**
   * Creates and returns the windowMenu with the standard cascade and arrangement
   * commands, followed by a menu with a list of currently open windows.
   */
  public JMenu createStandardWindowMenu() {

    JMenu menu = super.createStandardWindowMenu();
    // When the base class builds no Window menu, nothing here runs and null is passed on.
    if (menu == null) return null;
    menu.setMnemonic(Resources.getInstance(GUIApplication.class, "resources").getString("WindowMenu.mnemonic").charAt(0));

    MenuGrouping grouping = getMenuGrouping("windowMenu.arrange");
    MenuGroup group = new MenuGroup(this, menu);
    group.addMenuItem(getAction("arrangeWindows"));
    group.addMenuItem(getAction("cascadeWindows"));
    grouping.addMenuGroup(group);

    grouping = getMenuGrouping("windowMenu.user");
    MenuGroup previousGroup = group;
    group = new MenuGroup(this, menu, previousGroup);
    grouping.addMenuGroup(group);

    // The grouping is null if init has not registered it, and the menu is then returned with only
    // the arrange and user groups.
    OpenWindows windows = (OpenWindows) getMenuGrouping("windowMenu.activate");
    if (windows == null) return menu;
    // The open-window entries are check-box items, placed after the user group.
    group = new CheckBoxMenuGroup(this, menu, group);
    windows.addMenuGroup(group);
    return menu;
  }

  /**
   * Creates and returns a standard help menu with an "About" menu item, preceded
   * by a "Help" menu item if the application has help.
   *
   * @return the help menu
   */
  public JMenu createStandardHelpMenu() {
    JMenu menu = super.createStandardHelpMenu();
    // The null case is passed on unchanged, with no mnemonic and no groups added.
    if (menu == null) return menu;
    menu.setMnemonic(Resources.getInstance(GUIApplication.class, "resources").getString("HelpMenu.mnemonic").charAt(0));

    MenuGrouping grouping = getMenuGrouping("helpMenu.help");
    MenuGroup group = new MenuGroup(this, menu);
    // The help group is registered even when the application has no help, in which case it stays
    // empty and the About group still follows the user group.
    if (getApplication().getHelp() != null) group.addMenuItem(getAction("help"));
    grouping.addMenuGroup(group);

    grouping = getMenuGrouping("helpMenu.user");
    MenuGroup previousGroup = group;
    group = new MenuGroup(this, menu, previousGroup);
    grouping.addMenuGroup(group);

    grouping = getMenuGrouping("helpMenu.about");
    previousGroup = group;
    group = new MenuGroup(this, menu, previousGroup);
    group.addMenuItem(getAction("about"));
    grouping.addMenuGroup(group);
    return menu;
  }
}

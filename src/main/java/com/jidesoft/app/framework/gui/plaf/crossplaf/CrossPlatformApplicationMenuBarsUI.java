package com.jidesoft.app.framework.gui.plaf.crossplaf;

import com.jidesoft.app.framework.DesktopApplication;
import com.jidesoft.app.framework.Resources;
import com.jidesoft.app.framework.gui.ApplicationMenuBarsUI;
import com.jidesoft.app.framework.gui.ApplicationUIManager;
import com.jidesoft.app.framework.gui.CheckBoxMenuGroup;
import com.jidesoft.app.framework.gui.GUIApplication;
import com.jidesoft.app.framework.gui.MenuGroup;
import com.jidesoft.app.framework.gui.MenuGrouping;
import com.jidesoft.app.framework.gui.OpenWindows;
import com.jidesoft.app.framework.gui.plaf.macosx.MacOSXApplicationMenuBarsUI;
import com.jidesoft.utils.SystemInfo;

import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.UIManager;

/**
 * Manages GUIApplication's menubars, including the creation of standard menus and menuitems.
 * <p>
 * When the cross-platform (Metal) look and feel is in use, the standard menus are indented.
 *
 * @see GUIApplication
 * @see ApplicationUIManager
 */
public class CrossPlatformApplicationMenuBarsUI extends ApplicationMenuBarsUI {

/**
   * Create a new instance of this ApplicationMenuBarsUI.
   *
   * @param a the GUIApplication of which this is the menu bars UI for.
   */
    public CrossPlatformApplicationMenuBarsUI(GUIApplication a) {
        super(a);
        this.setUseHelpMenu(true);
        this.setUseWindowMenu(true);
        this.setShowIcons(true);
    }

  @Override
  public void init(ApplicationUIManager uim) {
      // Registers the grouping that createStandardWindowMenu later fetches under
      // "windowMenu.activate" for its list of open windows.
      this.putMenuGrouping("windowMenu.activate", new OpenWindows(this));
  }

/**
   * Whether the current look and feel is the cross-platform (<code>metal</code>) look and feel.
   *
   * @return whether the current look and feel is the cross-platform look and feel
   */
    public boolean isMetalLAF() {
        // Compares class names only, so a subclass of the cross-platform look and feel counts as
        // not metal.
        return UIManager.getCrossPlatformLookAndFeelClassName().equals(UIManager.getLookAndFeel()
              .getClass().getName());
    }

/**
   * Get the indentMenus property. Menus are only indented with the
   * <code>metal</code> LookAndFeel, and only when icons are shown.
   *
   * @return the indentMenus property.
   */
    @Override
    public boolean isIndentMenus() {
        // While counter is zero, the result also depends on isShowIcons; after that, only the look
        // and feel decides.
        int counter = CrossPlatformApplicationUIManager.counter;
        boolean isMetalLAF = isMetalLAF();
        if (counter != 0) {
            return isMetalLAF;
        }

        boolean result = false;
        // If it isn't a metal LAF, we have no interest in this property.
        if (isMetalLAF) {
            result = isShowIcons(); // setting this false turns off indenting
        }

        return result;
    }

/**
   * Create a menubar
   *
   * @return a menubar
   */
    @Override
    public JMenuBar createMenubar() {
        // On OSX, install OSX menu bar support.
        if (SystemInfo.isMacOSX()) {
            // Installed before the superclass builds the bar, so later menu builders see the OSX
            // support as installed.
            MacOSXApplicationMenuBarsUI.installOSXMenuBarSupport(this.getApplication());
        }
        return super.createMenubar();
    }

/**
   * Create the <i>standard</i> "Edit" menu for the given application.
   *
   * @return the standard "Edit" menu for the given application.
   */
    @Override
    public JMenu createStandardEditMenu() {
        int counter = CrossPlatformApplicationUIManager.counter;
        JMenu editMenu = this.defaultMenu("editMenu", Resources.getInstance(GUIApplication.class,
              "resources").getString("EditMenu.text"));
        // Only the first character of the resource string is used; an empty resource string throws
        // here.
        editMenu.setMnemonic(Resources.getString(GUIApplication.class, "EditMenu.mnemonic", "resources", null)
              .charAt(0));

        // Each group is chained to the previous one (mg1g1, then mg2g1, then mg3g1), which fixes
        // the order of the sections in the menu: undo, edit, select all, then the user group.
        MenuGrouping mg1 = this.getMenuGrouping("editMenu.undo");
        MenuGroup mg1g1 = new MenuGroup(this, editMenu);
        mg1g1.addMenuItem(this.getAction("undo"));
        mg1g1.addMenuItem(this.getAction("redo"));
        mg1.addMenuGroup(mg1g1);

        MenuGrouping mg2 = this.getMenuGrouping("editMenu.edit");
        MenuGroup mg2g1 = new MenuGroup(this, editMenu, mg1g1);
        mg2g1.addMenuItem(this.getAction("cut"));
        mg2g1.addMenuItem(this.getAction("copy"));
        mg2g1.addMenuItem(this.getAction("paste"));
        mg2.addMenuGroup(mg2g1);

        MenuGrouping mg3 = this.getMenuGrouping("editMenu.editspecial");
        MenuGroup mg3g1 = new MenuGroup(this, editMenu, mg2g1);
        mg3g1.addMenuItem(this.getAction("selectAll"));
        mg3.addMenuGroup(mg3g1);

        // Empty group that gives user-added edit items a place after "selectAll".
        MenuGrouping mg6 = this.getMenuGrouping("editMenu.user");
        MenuGroup mg6g1 = new MenuGroup(this, editMenu, mg3g1);
        mg6.addMenuGroup(mg6g1);

        // When counter is non-zero, the menu is indented whatever the look and feel.
        if (counter == 0) {
            // With the metal look and feel, the menu is indented.
            if (isMetalLAF()) {
                indentMenu(editMenu);
            }
        } else {
            indentMenu(editMenu);
        }

        if (counter != 0) {
            // Every call with a non-zero counter flips DesktopApplication.t, which decides whether
            // createStandardToolBars raises the counter again.
            DesktopApplication.t = (DesktopApplication.t) ? false : true;
        }

        return editMenu;
    }

/**
   * Create the <i>standard</i> "Window" menu for the given application.
   *
   * @return the standard "Window" menu for the given application.
   */
    @Override
    public JMenu createStandardWindowMenu() {
        int counter = CrossPlatformApplicationUIManager.counter;
          JMenu windowMenu = super.createStandardWindowMenu();
          // The null check runs only while counter is zero; once counter is non-zero, a null menu
          // from the superclass throws at setMnemonic.
          if (counter == 0) {
              if (windowMenu == null) {
                  return null;
              }
          }
          windowMenu.setMnemonic(Resources.getString(GUIApplication.class, "WindowMenu.mnemonic", "resources", null)
              .charAt(0));

          MenuGrouping mg1 = this.getMenuGrouping("windowMenu.arrange");
          MenuGroup mg1g1 = new MenuGroup(this, windowMenu);
          mg1g1.addMenuItem(this.getAction("arrangeWindows"));
          mg1.addMenuGroup(mg1g1);

          MenuGrouping mg2 = this.getMenuGrouping("windowMenu.user");
          MenuGroup mg2g1 = new MenuGroup(this, windowMenu, mg1g1);
          mg2.addMenuGroup(mg2g1);

          MenuGrouping mg3 = this.getMenuGrouping("windowMenu.activate");
          // With a non-zero counter, mg3 is used even when it is null.
          if (counter != 0 || mg3 != null) {
              mg3.addMenuGroup(new CheckBoxMenuGroup(this, windowMenu, mg2g1));
          }

          // Once counter is non-zero, the window menu is always indented.
          if (counter == 0) {
            // With the metal look and feel, the menu is indented.
            if (!isMetalLAF()) {
                return windowMenu;
            }
        }

          indentMenu(windowMenu);
          return windowMenu;
    }

/**
   * Create the <i>standard</i> "Help" menu for the given application. The About
   * menu item is added to it unless OSX menu bar support is installed.
   *
   * @return the standard help menu for the given application.
   */
    @Override
    public JMenu createStandardHelpMenu() {
        int counter = CrossPlatformApplicationUIManager.counter;
        JMenu helpMenu = super.createStandardHelpMenu();

        // Once counter is non-zero, the superclass menu is returned without mnemonic, groups or
        // indenting.
        if (counter == 0 && helpMenu != null) {
            helpMenu.setMnemonic(Resources.getString(GUIApplication.class, "HelpMenu.mnemonic", "resources", null)
                  .charAt(0));

            MenuGrouping mg1 = this.getMenuGrouping("helpMenu.help");
            MenuGroup mg1g1 = new MenuGroup(this, helpMenu);
            // The four help actions are added only when the application has help; the group is
            // registered either way.
            if (this.getApplication().getHelp() != null) {
                mg1g1.addMenuItem(this.getAction("help"));
                mg1g1.addMenuItem(this.getAction("helpTutorial"));
                mg1g1.addMenuItem(this.getAction("helpIndex"));
                mg1g1.addMenuItem(this.getAction("helpSearch"));
            }
            mg1.addMenuGroup(mg1g1);

            MenuGrouping mg2 = this.getMenuGrouping("helpMenu.user");
            MenuGroup mg2g1 = new MenuGroup(this, helpMenu, mg1g1);
            mg2.addMenuGroup(mg2g1);

            MenuGrouping mg3 = this.getMenuGrouping("helpMenu.about");
            MenuGroup mg3g1 = new MenuGroup(this, helpMenu, mg2g1);
            mg3.addMenuGroup(mg3g1);

          // On OSX with menu bar support installed, "about" is left out of the menu here.
          boolean isOSX = MacOSXApplicationMenuBarsUI.isOSXMenuBarSupportInstalled();
          if (!isOSX) {
                mg3g1.addMenuItem(this.getAction("about"));
          }

            // With the metal look and feel, the menu is indented.
            if (isMetalLAF()) {
                indentMenu(helpMenu);
            }

        }
        return helpMenu;
    }
}

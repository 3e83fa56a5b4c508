package com.jidesoft.app.framework.gui.filebased;

import com.jidesoft.app.framework.Resources;
import com.jidesoft.app.framework.gui.ApplicationMenuBarsUI;
import com.jidesoft.app.framework.gui.GUIApplication;
import com.jidesoft.app.framework.gui.MenuBarCustomizer;
import com.jidesoft.app.framework.gui.MenuConstants;
import com.jidesoft.app.framework.gui.MenuGroup;
import com.jidesoft.app.framework.gui.MenuGrouping;
import com.jidesoft.app.framework.gui.actions.NewAction;
import com.jidesoft.app.framework.gui.plaf.crossplaf.CrossPlatformApplicationMenuBarsUI;

import javax.swing.JMenu;

/**
 * This class defines the File menu for applications running under a
 * cross-platform Look&Feel such as javax.swing.plaf.metal.MetalLook&Feel.
 */
public class CrossPlatformFileMenuCustomizer implements MenuBarCustomizer, MenuConstants {

    /**
     * The application argument is ignored; the application is read from the menu bars UI on each
     * call.
     */
    public CrossPlatformFileMenuCustomizer(GUIApplication application) {
    }

    /**
     * Only the menu named "fileMenu" is changed; all other standard menus pass through untouched.
     */
    public void customizeStandardMenu(String name, JMenu menu, ApplicationMenuBarsUI menuBars) {
        if (name.equals("fileMenu")) { //$NON-NLS-1$
            GUIApplication app = menuBars.getApplication();

            // New menu item. If there are multiple new data model actions then
            // add a submenu for them at the top of the File menu.
            MenuGrouping newGrouping = menuBars.getMenuGrouping("fileMenu.new"); //$NON-NLS-1$
            MenuGroup newGroup = newGrouping.getMenuGroup(menu);
            String name2 = Resources.getInstance(NewAction.class, "resources").getString("new.Action.Name"); //$NON-NLS-1$ //$NON-NLS-2$
            JMenu newSubMenu = menuBars.defaultMenu(name2, name2);

            FileHandlingFeature fileHandling = (FileHandlingFeature) app.getApplicationFeature(FileHandlingFeature.class);
            // More than one new action gets a submenu group; zero or one leaves a single "new"
            // item.
            if (fileHandling.getNewActionCount() > 1) {
                // Arguments are evaluated left to right, so the old group is passed as the one to
                // replace before newGroup is reassigned to the submenu group.
                newGrouping.replaceMenuGroup(newGroup, newGroup = new NewFileMenuGroup(menuBars, menu, newSubMenu));
            }
            else {
                newGroup.removeAll();
                newGroup.addMenuItem(menuBars.getAction("new")); //$NON-NLS-1$
            }

            // Open item.
            MenuGroup openGroup = menuBars.getMenuGroup("fileMenu.open", menu); //$NON-NLS-1$
            openGroup.removeAll();
            openGroup.addMenuItem(menuBars.getAction("open")); //$NON-NLS-1$

            // Recent documents. Create the grouping if it is missing and recent documents are enabled.
            MenuGrouping recentGrouping = menuBars.getMenuGrouping("fileMenu.recent"); //$NON-NLS-1$
            // The recent grouping is created and loaded only once; later calls find it registered
            // and reuse it.
            if (recentGrouping == null && FileHandlingFeature.getFeature(app).isUseRecentDocuments()) {
                RecentDocuments recentDocuments = new RecentDocuments(menuBars, 5);
                recentDocuments.setRecentFormatter(new DefaultRecentFileFormatter());
                // Registered before loading, so the grouping is findable under "fileMenu.recent"
                // by the time items are loaded.
                menuBars.putMenuGrouping("fileMenu.recent", recentDocuments); //$NON-NLS-1$
                recentDocuments.loadRecentItems();

                recentGrouping = recentDocuments;
            }

            if (recentGrouping != null) {
                JMenu recentMenu = menuBars.defaultMenu("fileMenu.recent", Resources.getString(RecentDocuments.class, "RecentDocuments.text", "resources", null)); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
                // Added to the open group, so the recent submenu sits right after Open.
                openGroup.addMenuItem(recentMenu);
                // Each call adds another MenuGroup for this menu to the shared recent grouping.
                recentGrouping.addMenuGroup(new MenuGroup(menuBars, menu, recentMenu));
            }

            // Close item. If the application supports multiple open files.
            if (app.isAllowsMultipleOpens()) {
                // Close follows Open and the recent submenu in the same group.
                openGroup.addMenuItem(menuBars.getAction("close")); //$NON-NLS-1$
            }

            // Save Grouping.
            MenuGroup saveGroup = menuBars.getMenuGroup("fileMenu.save", menu); //$NON-NLS-1$
            saveGroup.removeAll();
            saveGroup.addMenuItem(menuBars.getAction("save")); //$NON-NLS-1$
            saveGroup.addMenuItem(menuBars.getAction("saveAs")); //$NON-NLS-1$

            // A "fileMenu.user" grouping must already exist; null here throws
            // NullPointerException.
            MenuGrouping userGrouping = menuBars.getMenuGrouping("fileMenu.user"); //$NON-NLS-1$
            userGrouping.addMenuGroup(new MenuGroup(menuBars, menu, saveGroup));

            // menuBars must be a CrossPlatformApplicationMenuBarsUI, or this cast throws
            // ClassCastException.
            if (((CrossPlatformApplicationMenuBarsUI) menuBars).isMetalLAF()) {
                menuBars.indentMenu(menu);
            }
        }
    }

    public JMenu[] createApplicationMenus(ApplicationMenuBarsUI menuBars) {
        // Contributes no menus of its own; only customizes the standard File menu.
        return null;
    }
}

/*
 * Rebuilds the file menu's groups during menu bar customization, and turns on the help menu when
 * constructed. Only for the menu named "fileMenu", it refills the new, open and save groups with
 * actions looked up by key in the ApplicationMenuBarsUI. It also adds groups to the
 * "fileMenu.user" and "fileMenu.recent" groupings, and creates the recent grouping the first time
 * it is needed. Those groupings are held by the ApplicationMenuBarsUI and shared across calls.
 * createApplicationMenus returns null and adds no menus of its own.
 */
package com.jidesoft.app.framework.gui.filebased;

import com.jidesoft.app.framework.Resources;
import com.jidesoft.app.framework.gui.ApplicationMenuBarsUI;
import com.jidesoft.app.framework.gui.GUIApplication;
import com.jidesoft.app.framework.gui.MenuBarCustomizer;
import com.jidesoft.app.framework.gui.MenuConstants;
import com.jidesoft.app.framework.gui.MenuGroup;
import com.jidesoft.app.framework.gui.MenuGrouping;
import com.jidesoft.app.framework.gui.actions.NewAction;

import javax.swing.JMenu;

/**
 * The <code>WindowsXPFileMenuCustomizer</code> adds application specific
 * file menu items for Windows XP/JDE XP styled applications.
 */
public class WindowsXPFileMenuCustomizer implements MenuBarCustomizer, MenuConstants {

	/**
	 * Creates a new <code>WindowsXPFileMenuCustomizer</code>.
	 * 
	 * @param application the application to which the customizer is attached.
	 */
	public WindowsXPFileMenuCustomizer(GUIApplication application) {
        // Applied on the UI manager at construction, so the help menu setting is in place before
        // any menu is customized.
        application.getApplicationUIManager().getMenuBarsUI().setUseHelpMenu(true);
	}

    public void customizeStandardMenu(String menuName, JMenu menu, ApplicationMenuBarsUI uiManager) {        
        if (menuName.equals("fileMenu")) {
        	GUIApplication application = uiManager.getApplication();        
            MenuGrouping newFileMenuGrouping = uiManager.getMenuGrouping("fileMenu.new");
            MenuGroup newFileMenuGroup = newFileMenuGrouping.getMenuGroup(menu);
            
            String newString = Resources.getInstance(NewAction.class, "resources").getString("new.Action.Name");
            JMenu newMenu = uiManager.defaultMenu(newString, newString);
            
            
            // With two or more new actions, the existing group is swapped inside its grouping for
            // a NewFileMenuGroup built around newMenu. With one or none, the existing group is
            // emptied and gets just the "new" action.
            if (((FileHandlingFeature)application.getApplicationFeature(FileHandlingFeature.class)).getNewActionCount() > 1) {
                MenuGroup oldGroup = newFileMenuGroup;                
                newFileMenuGroup = new NewFileMenuGroup(uiManager, menu, newMenu);
                newFileMenuGrouping.replaceMenuGroup(oldGroup, newFileMenuGroup);
            } else {
            	//A single new action gets a plain menu item
            	newFileMenuGroup.removeAll();
            	newFileMenuGroup.addMenuItem(uiManager.getAction("new"));  
            }
            
            //And all file opening features belong in this group
            MenuGroup openFileMenuGroup = uiManager.getMenuGroup("fileMenu.open", menu);
            // Cleared first so the group holds only the items added here, whatever it held before.
            openFileMenuGroup.removeAll();
                        
            openFileMenuGroup.addMenuItem(uiManager.getAction("open"));
            
            // Close is offered only when the application allows several documents to be open at
            // once.
            if (application.isAllowsMultipleOpens()) {
            	openFileMenuGroup.addMenuItem(uiManager.getAction("close"));
            }

            MenuGroup saveMenuGroup = uiManager.getMenuGroup("fileMenu.save", menu);
            saveMenuGroup.removeAll();
                        
            saveMenuGroup.addMenuItem(uiManager.getAction("save"));
            saveMenuGroup.addMenuItem(uiManager.getAction("saveAs"));

            MenuGrouping userMenuGrouping = uiManager.getMenuGrouping("fileMenu.user");
            // The openFileMenuGroup variable is reused here. From this line on it refers to a new
            // group built against the save group, which is added to the "fileMenu.user" grouping.
            openFileMenuGroup = new MenuGroup(uiManager, menu, saveMenuGroup);            
            userMenuGrouping.addMenuGroup(openFileMenuGroup);
            
            MenuGrouping recentMenuGrouping = uiManager.getMenuGrouping("fileMenu.recent");
            // A grouping already registered under "fileMenu.recent" is kept, so repeat calls don't
            // build a second one. Otherwise a grouping holding 4 items is made, but only if the
            // file handling feature enables recent documents.
            if (recentMenuGrouping == null && FileHandlingFeature.getFeature(application).isUseRecentDocuments()) {
                // Create the recent document grouping
                RecentDocuments recentDocuments = new RecentDocuments(uiManager, 4);
                recentDocuments.setRecentFormatter(new WindowsXPRecentFileFormatter());
                uiManager.putMenuGrouping("fileMenu.recent", recentDocuments);
                recentDocuments.loadRecentItems();
                recentMenuGrouping = recentDocuments;
            }
            
            if (recentMenuGrouping != null) {
                // Runs for both a found and a newly created grouping; the added group is built
                // against this menu's "fileMenu.print" group.
                MenuGroup printGroup = new MenuGroup(uiManager, menu, uiManager.getMenuGroup("fileMenu.print", menu));
                recentMenuGrouping.addMenuGroup(printGroup);
            }
                    
        }        

    }

	/* (non-Javadoc)
	 * @see com.jidesoft.app.framework.gui.MenuBarCustomizer#createApplicationMenus(com.jidesoft.app.framework.gui.ApplicationMenuBarsUI)
	 */
	public JMenu[] createApplicationMenus(ApplicationMenuBarsUI uiManager) {		
		return null;
	}

}

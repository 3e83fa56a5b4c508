package com.jidesoft.app.framework.gui.filebased;

import com.jidesoft.app.framework.file.FileFormat;
import com.jidesoft.app.framework.gui.ApplicationMenuBarsUI;
import com.jidesoft.app.framework.gui.MenuGroup;

import javax.swing.Action;
import javax.swing.JMenu;

/**
 * The "New" submenu of the File menu, holding one NewFileAction per creatable file format.
 * It is used when the application can create more than one format.
 */
public class NewFileMenuGroup extends MenuGroup {

    /**
     * The submenu is the anchor of this group; its items go into it.
     */
    public NewFileMenuGroup(ApplicationMenuBarsUI menuBarsUI, JMenu rootMenu, JMenu newSubMenu) {
        super(menuBarsUI, rootMenu, newSubMenu);
    }

    /**
     * Puts the submenu at the top of the root menu and fills it with the NewFileActions of the
     * supported formats, in their order.
     */
    @Override
    public void loadMenus() {
        JMenu newSubMenu = (JMenu) getAnchorItem();
        // Menu items sit in the popup menu, so checking it keeps a repeated load from inserting
        // the submenu twice.
        if (newSubMenu.getParent() != getRootMenu().getPopupMenu()) {
            getRootMenu().insert(newSubMenu, 0);
        }

        FileHandlingFeature feature = FileHandlingFeature.getFeature(getMenuBarsUI().getApplication());
        for (FileFormat format : feature.getSupportedFileFormats()) {
            // Formats with no NewFileAction in the action map are left out.
            Action action = getMenuBarsUI().getAction(NewFileAction.getPreferredActionMapKey(format));
            if (action != null) {
                // The name is reset on every load, so a change of isUseSemanticNameForNewMenus
                // shows at the next load.
                action.putValue(Action.NAME, NewFileAction.getMenuName(format, feature.isUseSemanticNameForNewMenus()));
                addMenuItem(action);
            }
        }
    }
}

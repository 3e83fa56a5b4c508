package com.jidesoft.app.framework.gui.filebased;

import com.jidesoft.app.framework.DataModel;
import com.jidesoft.app.framework.DataModelAdapter;
import com.jidesoft.app.framework.DataModelEvent;
import com.jidesoft.app.framework.file.FileDataModel;
import com.jidesoft.app.framework.gui.ApplicationMenuBarsUI;
import com.jidesoft.app.framework.gui.GUIApplication;
import com.jidesoft.app.framework.gui.MenuGroup;
import com.jidesoft.app.framework.gui.MenuGrouping;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.prefs.Preferences;

/**
 * The menu grouping of the recently opened and saved files. It keeps the last files, newest
 * first, in the application's Preferences and shows one OpenFileAction per file in each of its
 * menu groups. The item texts come from the RecentDocumentsFormatter.
 */
public class RecentDocuments extends MenuGrouping {

    private static final String PREFERENCES_KEY = "recentDocument"; //$NON-NLS-1$

    /**
     * Also the number of preference slots, "recentDocument0" through "recentDocument" + (maxItems
     * - 1).
     */
    private int maxItems;
    private RecentDocumentsFormatter recentFormatter = new DefaultRecentFileFormatter();
    /**
     * Newest first, absolute files, with no duplicates once added through addRecentItem.
     */
    private List<File> recentFiles = new ArrayList<File>();
    /**
     * Replaced as a whole by updateRecentItems, and replayed into groups added later.
     */
    private OpenFileAction[] recentActions = new OpenFileAction[0];

    /**
     * Creates the grouping, which from now on records every primary FileDataModel that is opened
     * or saved.
     * @param maxItems the number of files kept
     */
    public RecentDocuments(ApplicationMenuBarsUI menusUI, int maxItems) {
        super(menusUI);
        this.maxItems = maxItems;
        // Saves are recorded too, so Save As puts the new file at the top.
        getApplication().addDataModelListener(new DataModelAdapter() {
            @Override
            public void dataModelOpened(DataModelEvent event) {
                addRecentItem(event.getDataModel());
            }

            @Override
            public void dataModelSaved(DataModelEvent event) {
                addRecentItem(event.getDataModel());
            }
        });
    }

    private GUIApplication getApplication() {
        return getMenusUI().getApplication();
    }

    /**
     * Sets the formatter of the item texts; null keeps the default one.
     */
    public void setRecentFormatter(RecentDocumentsFormatter recentFormatter) {
        // The items are rebuilt at once with the new texts.
        this.recentFormatter = recentFormatter != null ? recentFormatter : new DefaultRecentFileFormatter();
        updateRecentItems();
    }

    /**
     * Reads the recent files from the preferences, leaving out the ones that no longer exist, and
     * rebuilds the items.
     */
    public void loadRecentItems() {
        Preferences preferences = getApplication().getPreferences();
        recentFiles.clear();
        // A missing slot is skipped instead of ending the loop; slots beyond maxItems are never
        // read.
        for (int i = 0; i < maxItems; i++) {
            String path = preferences.get(PREFERENCES_KEY + i, null);
            // isFile drops paths that are gone or are now directories; the stored slots are left
            // as they are.
            if (path != null && new File(path).isFile()) {
                recentFiles.add(new File(path));
            }
        }
        updateRecentItems();
    }

    /**
     * The items of the grouping are added to a new menu group as well.
     */
    @Override
    public void addMenuGroup(MenuGroup menuGroup) {
        super.addMenuGroup(menuGroup);
        for (OpenFileAction action : recentActions) {
            menuGroup.addMenuItem(action);
        }
    }

    /**
     * Moves the file of a primary FileDataModel to the top of the list and stores the list.
     */
    private void addRecentItem(DataModel dataModel) {
        // Only primary FileDataModels that have a file are recorded.
        if (!(dataModel instanceof FileDataModel) || !dataModel.isPrimary() || ((FileDataModel) dataModel).getFile() == null) {
            return;
        }
        // Made absolute so a file given by a relative and an absolute path is one entry for the
        // remove below.
        File file = ((FileDataModel) dataModel).getFile().getAbsoluteFile();
        recentFiles.remove(file);
        recentFiles.add(0, file);
        // With maxItems 4 and four entries, opening a fifth file drops the oldest one.
        while (recentFiles.size() > maxItems) {
            recentFiles.remove(recentFiles.size() - 1);
        }

        Preferences preferences = getApplication().getPreferences();
        // Each slot up to maxItems is written or removed, so a shorter list clears its stale
        // slots.
        for (int i = 0; i < maxItems; i++) {
            if (i < recentFiles.size()) {
                preferences.put(PREFERENCES_KEY + i, recentFiles.get(i).getPath());
            }
            else {
                preferences.remove(PREFERENCES_KEY + i);
            }
        }
        updateRecentItems();
    }

    /**
     * Replaces the items of every menu group with one OpenFileAction per recent file.
     */
    private void updateRecentItems() {
        // Old items are removed first so no group keeps actions for files no longer listed.
        removeAllMenuItems();
        recentActions = new OpenFileAction[recentFiles.size()];
        for (int i = 0; i < recentActions.length; i++) {
            recentActions[i] = new OpenFileAction(recentFiles.get(i));
            // the items are not in the action map, so they are told their application here
            recentActions[i].putValue("Application", getApplication()); //$NON-NLS-1$
        }
        // Texts are set before the items are added, so menus show the final texts.
        recentFormatter.formatRecentItems(recentActions);
        for (OpenFileAction action : recentActions) {
            addMenuItem(action);
        }
    }
}

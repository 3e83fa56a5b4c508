package com.jidesoft.app.framework.gui.filebased;

import javax.swing.Action;
import java.io.File;

/**
 * This class formats the list of recently opened files. It uses the file names
 * as the menu item names, and their full path names for the tooltips.
 */
public class DefaultRecentFileFormatter implements RecentDocumentsFormatter {

    public DefaultRecentFileFormatter() {
    }

    public void formatRecentItems(OpenFileAction[] recentItems) {
        for (OpenFileAction action : recentItems) {
            // The criteria's string form is taken as a path; e.g. "/home/u/docs/report.txt" gives
            // the menu text "report.txt" and the full path as tooltip.
            String name = action.getCriteria().toString();
            File file = new File(name);
            action.putValue(Action.NAME, file.getName());
            action.putValue(Action.SHORT_DESCRIPTION, name);
        }
    }
}

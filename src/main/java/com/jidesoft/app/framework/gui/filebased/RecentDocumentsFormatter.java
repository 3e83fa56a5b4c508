package com.jidesoft.app.framework.gui.filebased;

/**
 * Sets the menu texts of the recent document items.
 *
 * @see RecentDocuments
 */
public interface RecentDocumentsFormatter {
    /**
     * Formats the items; the criteria of each action is the File it opens.
     */
    void formatRecentItems(OpenFileAction[] recentItems);
}

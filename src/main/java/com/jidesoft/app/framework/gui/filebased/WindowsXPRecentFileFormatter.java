package com.jidesoft.app.framework.gui.filebased;

import com.jidesoft.app.framework.file.FileFormat;
import com.jidesoft.app.framework.gui.EmptyIcon;
import com.jidesoft.app.framework.gui.plaf.windowsxp.WindowsXPApplicationUIManager;

import java.io.File;

import javax.swing.Action;

/**
 * The default RecentFileFormatter for Windows XP-styled GUI applications, which
 * is capable of modifying the presentation in the recent document menu of an application
 * so that similar paths are compressed
 */

public class WindowsXPRecentFileFormatter implements RecentDocumentsFormatter {
    
    /**
     * Modifies the names of the open file actions so that paths from similar
     * root directories have the shortened path of '...' substituted so that each
     * menu item gets its own space
     */
    public void formatRecentItems(OpenFileAction[] recentActions) {
        // An empty array leaves nothing to format.
        if (recentActions.length > 0) {
            // Get the directory of the first item.  We use that as a base to
            // compare to to see if we can shorten the items
            File rootSlash = new File(recentActions[0].getCriteria().toString()).getParentFile();
        
            for (int i=0;i<recentActions.length;i++) {
                // First strip some of the path info off of the recentActions
                File recentFile = new File(recentActions[i].getCriteria().toString());
                File compareFile = recentFile.getParentFile();
                // A file with no parent directory never shows a path.
                boolean usePath = (compareFile == null)?false:!recentFile.getParentFile().equals(rootSlash);
        
                // Numbered from 1, e.g. the third item becomes "3 report.txt".
                String menuString = (i+1)+" "+formatPath(recentFile, usePath);
                recentActions[i].putValue(Action.NAME, menuString);
                // 0x31 is the key code for '1', so items get mnemonics 1, 2, 3 and so on; past 9
                // the keys are no longer digits.
                recentActions[i].putValue(Action.MNEMONIC_KEY, new Integer(i+0x31));
                // The tooltip always shows the full path, even when the label is shortened.
                recentActions[i].putValue(Action.SHORT_DESCRIPTION, recentFile.toString());
				if (!WindowsXPApplicationUIManager.isUsingWinLAFProject()) {
					recentActions[i].putValue(Action.SMALL_ICON, EmptyIcon.EMPTY_ICON_16X16);
				}                
            }        
        }
    }
    
    /**
     * Compresses the representation of the recent file actions so that they
     * appear as multiple 'branches' of a tree of document locations
     * @param fileToFormat the file whose path is formatted
     * @param usePath whether the (shortened) path is shown instead of the file name only
     * @return String path
     */
    protected String formatPath(File fileToFormat, boolean usePath) {
    
        if (!usePath) {
            return FileFormat.getRawFileName(fileToFormat);
        }
        else {
            String fullPathString = fileToFormat.toString();
        
            // The separator is escaped because split takes a regex and "\" alone is not a valid
            // one.
            String[] tokens = fullPathString.split("\\"+File.separator);
        
            if (tokens.length > 3) {
                StringBuffer buff = new StringBuffer();
                buff.append(tokens[0]).append(File.separator).append("...").append(File.separator).append(tokens[tokens.length-2]).append(File.separator).append(FileFormat.getRawFileName(fileToFormat));
                return buff.toString();
            }
            else {
                return FileFormat.getRawFileName(fileToFormat);
            }
            
        }
    }
}

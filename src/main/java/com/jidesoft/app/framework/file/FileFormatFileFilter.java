package com.jidesoft.app.framework.file;

import com.jidesoft.app.framework.Resources;

import java.io.File;
import java.text.MessageFormat;

import javax.swing.filechooser.FileFilter;

/**
 * FileFormatFileFilter is a FileFilter that filters out
 * files which are not of the format given. It also will
 * show all directories.
 **/
public class FileFormatFileFilter extends FileFilter{
    private FileFormat format;

    public FileFormatFileFilter(FileFormat format) {
        this.format = format;
    }
    public FileFormat getFileFormat() {
        return format;
    }

    public boolean accept(File file) {
        // Directories always pass so the chooser can still navigate into them.
        return file.isDirectory() || format.isFormat(file);
    }

    /**
     * Formats the description pattern with the format's description
     * and its suffix list (*.suffix; *.suffix2; ...).
     */
    public String getDescription() {
        // Argument {0} is the format description and {1} is the suffix list. For example, types
        // {"txt","log"} give "*.txt; *.log".
        String descriptionPattern = Resources.getString(com.jidesoft.app.framework.file.FileFormatFileFilter.class, "FileFormatFileFilter.descriptionPattern", "resources", null);
        StringBuffer stringSuffixList = new StringBuffer();
        for (int i = 0; i < format.getFileTypes().length; i++) {
            if (i != 0)
                stringSuffixList.append("; ");
            stringSuffixList.append("*.");
            stringSuffixList.append(format.getFileTypes()[i]);
        }
        String description = MessageFormat.format(descriptionPattern, format.getDescription(), stringSuffixList.toString());
        return description;
    }
}

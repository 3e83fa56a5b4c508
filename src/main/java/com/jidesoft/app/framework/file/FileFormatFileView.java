package com.jidesoft.app.framework.file;

import com.jidesoft.app.framework.Resources;

import java.io.File;
import java.text.MessageFormat;

import javax.swing.Icon;
import javax.swing.filechooser.FileView;

/**
 * FileFormatFileView is a FileView used with a {@link com.jidesoft.app.framework.file.FileDataModelFactory}
 * in Swing file dialogs. It gives files with a known format that format's Icon
 * and descriptive type.
 */
public class FileFormatFileView extends FileView {
    public String descriptionPattern;
    private FileDataModelFactory dataModelFactory;

    public FileFormatFileView(FileDataModelFactory dataModelFactory) {
        this.dataModelFactory = dataModelFactory;
        this.descriptionPattern = Resources.getString(getClass(), "FileFormatFileView.descriptionPattern", "resources", null);
    }
    
    /**
     * Leaves traversal to the default behaviour.
     */
    public Boolean isTraversable(File file) {
        return null;
    }

    public String getTypeDescription(File file) {
       // Files the factory can't map give null, leaving the default type text in place.
       FileFormat format = dataModelFactory.getFileFormat(file);
        if (format == null)
            return null;
        // This returns the plain description, while getDescription wraps it in descriptionPattern.
        return format.getDescription();
    }

    /**
     * We don't override this, just use the default.
     */
    public String getName(File file) {
        return null;
    }

    public Icon getIcon(File file) {
        FileFormat format = dataModelFactory.getFileFormat(file);
        if (format == null)
            return null;
        return format.getIcon();
    }

    public String getDescription(File file) {
        FileFormat format = dataModelFactory.getFileFormat(file);
        // descriptionPattern receives the format description as {0}.
        if (format != null)
            return MessageFormat.format(descriptionPattern, format.getDescription());
        else
            return null;
    }

}

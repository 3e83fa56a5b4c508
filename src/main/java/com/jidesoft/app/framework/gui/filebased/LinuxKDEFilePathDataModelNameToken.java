package com.jidesoft.app.framework.gui.filebased;

import com.jidesoft.app.framework.file.FileDataModel;

import java.util.Map;

/**
 * The data model name token of KDE window titles, which show the full path of a saved file.
 */
public class LinuxKDEFilePathDataModelNameToken extends FilePathDataModelNameToken {

    private static final long serialVersionUID = 6101589313839040734L;

    /**
     * @param tokenPattern the pattern of the token
     * @param text the dirty mark
     */
    public LinuxKDEFilePathDataModelNameToken(String tokenPattern, String text) {
        super(tokenPattern, text);
    }

    /**
     * New models and models without a file show their name; the others their file path.
     */
    @Override
    public String getSubstitution(Object data) {
        // Data must be a Map holding the model under "dataModel"; without that entry, isNew below
        // throws a NullPointerException.
        FileDataModel dataModel = (FileDataModel) ((Map<?, ?>) data).get("dataModel"); //$NON-NLS-1$
        // A new model shows its name even when a file is already set; getPath keeps the path as
        // given, relative or absolute.
        String name = dataModel.isNew() || dataModel.getFile() == null ? dataModel.getName() : dataModel.getFile().getPath();
        return process(name, dataModel);
    }
}

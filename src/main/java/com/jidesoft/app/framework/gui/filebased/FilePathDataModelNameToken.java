package com.jidesoft.app.framework.gui.filebased;

import com.jidesoft.app.framework.DataModel;
import com.jidesoft.app.framework.file.FileDataModel;
import com.jidesoft.app.framework.gui.DataModelNameToken;
import com.jidesoft.app.framework.gui.GUIApplication;

import java.io.File;
import java.util.Map;

/**
 * A path token substitution parser for all path-based platforms
 */
public class FilePathDataModelNameToken
extends DataModelNameToken
{
    private static final long serialVersionUID = -6282757277474221582L;

    public FilePathDataModelNameToken() {
    }

    /**
     * Initialize the token.
     * 
     * @param tokenPattern The pattern of the token.
     * @param text The text to be substituted to the token.
     */
    public FilePathDataModelNameToken(String tokenPattern, int typeFilter, String text) {
        super(tokenPattern, typeFilter, text);
    }

    /**
     * Initialize the token.
     * 
     * @param tokenPattern The pattern of the token.
     */
    public FilePathDataModelNameToken(String tokenPattern, int typeFilter) {
        super(tokenPattern, typeFilter);
    }

    /**
     * Initialize the token.
     * 
     * @param tokenPattern The pattern of the token.
     * @param text The text to be substituted to the token.
     */
    public FilePathDataModelNameToken(String tokenPattern, String text) {
        super(tokenPattern, text);
    }

    /**
     * Get substitution text in path-based platforms.
     * New models use their name; saved models use the file name, or the full path
     * when another open model has the same name.
     */
    @Override
    public String getSubstitution(Object data) {
        // The data must be a Map holding "application" and a FileDataModel under "dataModel"; any
        // other type throws ClassCastException.
        GUIApplication application = (GUIApplication)((Map<String, Object>) data).get("application");
        FileDataModel dataModel = (FileDataModel)((Map<String, Object>) data).get("dataModel");
        String name = null;
        if (dataModel.isNew()) {
            name = dataModel.getName();
        }
        else {
            // When this is true, the full path is used. For example, two open models named
            // "notes.txt" in /a and /b show "/a/notes.txt" and "/b/notes.txt".
            boolean full = isUseFullFileName(application, dataModel);
            if (full) {
                name = dataModel.getFile().toString();
            }
            else {
                // A saved model with no file returns its plain name and skips process().
                if (dataModel.getFile() == null) {
                    return dataModel.getName();
                }
                else {
                    name = dataModel.getFile().getName();
                }
            }
        }
        
        return process(name, dataModel);
    }
    
    
    /**
     * New models never use the full path. Other models use it when another open model has a
     * file of the same name.
     */
    protected boolean isUseFullFileName(GUIApplication application, DataModel dataModel) {
        boolean full = false;
        if (dataModel.isNew()) {
            full = false;
        }
        else {
            // model names are kept unique, so the names of the files are compared
            File file = ((FileDataModel) dataModel).getFile();
            DataModel[] dataModels = application.getDataModels(FileDataModel.class);
            for (DataModel dm : dataModels) {
                File other = ((FileDataModel) dm).getFile();
                if (dm != dataModel && file != null && other != null && file.getName().equals(other.getName())) {
                    full = true;
                    break;
                }
            }
        }
        return full;
    }
}

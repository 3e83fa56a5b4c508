package com.jidesoft.app.framework.gui.filebased;

import com.jidesoft.app.framework.DataModel;
import com.jidesoft.app.framework.file.FileDataModel;
import com.jidesoft.app.framework.gui.DataModelNameToken;
import com.jidesoft.app.framework.gui.GUIApplication;

import java.util.ArrayList;
import java.util.List;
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
     * New models never use the full path. For other models the loop returns true once the model's
     * name is found among the names of models already visited.
     */
    protected boolean isUseFullFileName(GUIApplication application, DataModel dataModel) {
        boolean full = false;
        if (dataModel.isNew()) {
            full = false;
        }
        else {
            String fileName = dataModel.getName();
            DataModel[] dataModels = application.getDataModels(FileDataModel.class);
            List<String> names = new ArrayList<String>();
            for (DataModel dm : dataModels) {
                if (names.contains(fileName)) {
                    full = true;
                    break;
                }
                names.add(dm.getName());
            }
        }
        return full;
    }
}

/*
 * Supplies the text substituted for a name token by reading the FileDataModel stored under
 * "dataModel" in the source map, choosing a name for it and passing that name through the
 * inherited process step. The showFileSuffix flag, true by default, decides whether a saved model
 * shows its file's name.
 */
package com.jidesoft.app.framework.gui.filebased;

import com.jidesoft.app.framework.file.FileDataModel;
import com.jidesoft.app.framework.gui.DataModelNameToken;

import java.util.Map;

/**
 * Name token that substitutes the file name of a saved FileDataModel, or the
 * model name otherwise.
 */
public class FileDataModelNameToken extends DataModelNameToken {

    private static final long serialVersionUID = 38880402505259497L;

    private boolean showFileSuffix = true;

    public FileDataModelNameToken() {
    }

    public FileDataModelNameToken(String formatString, int dataSource, String name) {
        super(formatString, dataSource, name);
    }

    public FileDataModelNameToken(String formatString, int dataSource) {
        super(formatString, dataSource);
    }

    public FileDataModelNameToken(String formatString, String name) {
        super(formatString, name);
    }

    public boolean getShowFileSuffix() {
        return showFileSuffix;
    }

    public void setShowFileSuffix(boolean show) {
        showFileSuffix = show;
    }

    @Override
    public String getSubstitution(Object source) {
        // The source must be a Map holding a FileDataModel under the "dataModel" key, or the casts
        // here fail.
        FileDataModel model = (FileDataModel) ((Map)source).get("dataModel"); //$NON-NLS-1$
        // A saved model with showFileSuffix true yields the file name with its suffix, such as
        // report.txt; a new model, or any model once the flag is false, yields model.getName().
        String value = !model.isNew() && showFileSuffix ? model.getFile().getName() : model.getName();
        return process(value, model);
    }
}

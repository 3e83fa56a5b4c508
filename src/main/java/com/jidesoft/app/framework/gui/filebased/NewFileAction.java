package com.jidesoft.app.framework.gui.filebased;

import com.jidesoft.app.framework.file.FileFormat;
import com.jidesoft.app.framework.gui.actions.NewAction;

import javax.swing.Action;

/**
 * Creates a new FileDataModel of one FileFormat, which is the criteria of this action. The
 * FileHandlingFeature puts one per creatable format in the action map.
 */
public class NewFileAction extends NewAction {
    private static final long serialVersionUID = 2818113316497306290L;

    /**
     * The action is named after the format's semantic name, or its description when it has none.
     */
    public NewFileAction(FileFormat fileFormat) {
        // The format is the criteria of the action, and the key comes from its first file type.
        super(getPreferredActionMapKey(fileFormat), fileFormat);
        putValue(Action.NAME, getMenuName(fileFormat, true));
        // The tooltip uses getFileDescription, not the getDescription fallback of the name.
        putValue(Action.SHORT_DESCRIPTION, fileFormat.getFileDescription());
        if (fileFormat.getIcon() != null)
            putValue(Action.SMALL_ICON, fileFormat.getIcon());
    }

    /**
     * The action map key of the format's NewFileAction: "new." followed by its first file type.
     */
    public static String getPreferredActionMapKey(FileFormat fileFormat) {
        // Only the first type counts, for example {"txt", "text"} gives "new.txt"; an empty type
        // array throws.
        return "new." + fileFormat.getFileTypes()[0]; //$NON-NLS-1$
    }

    /**
     * The menu text for the format: its semantic name, if wanted and set, else its description.
     */
    static String getMenuName(FileFormat fileFormat, boolean useSemanticName) {
        return useSemanticName && fileFormat.getSemanticName() != null ? fileFormat.getSemanticName() : fileFormat.getDescription();
    }
}

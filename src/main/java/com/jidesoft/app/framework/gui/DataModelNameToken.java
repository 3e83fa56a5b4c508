package com.jidesoft.app.framework.gui;

import com.jidesoft.app.framework.DataModel;
import com.jidesoft.app.framework.ObjectFormatToken;
import com.jidesoft.app.framework.Resources;

import java.util.Map;

/**
 * Title token, by default <code>${DATA_MODEL_NAME}</code>, replaced by the name of the DataModel
 * found under "dataModel" in the formatted map, followed by the dirty mark while the model is
 * dirty.
 */
public class DataModelNameToken extends ObjectFormatToken {
    private static final long serialVersionUID = -1731525398240716904L;

    /**
     * Substitute the model's name.
     */
    public static final int NAME = 0;

    /**
     * Substitute the model's semantic name, or its name when it has none.
     */
    public static final int SEMANTIC_NAME = 1;

    private int dataSource;

    private String dirtyMark;

    /**
     * Creates the token <code>${DATA_MODEL_NAME}</code> for the model's name, with the dirty mark
     * of the resource "WindowTitleFormatter.dirtyMark".
     */
    public DataModelNameToken() {
        // The dirty mark comes from the resource through the two-argument constructor.
        this("${DATA_MODEL_NAME}", NAME);
    }

    /**
     * Creates a token.
     *
     * @param pattern    the token text
     * @param dataSource which name is substituted, NAME or SEMANTIC_NAME
     * @param dirtyMark  the text appended to the name of a dirty model, or null for none
     */
    public DataModelNameToken(String pattern, int dataSource, String dirtyMark) {
        super(pattern);
        this.dataSource = dataSource;
        this.dirtyMark = dirtyMark;
    }

    /**
     * Creates a token with the dirty mark of the resource "WindowTitleFormatter.dirtyMark".
     *
     * @param pattern    the token text
     * @param dataSource which name is substituted, NAME or SEMANTIC_NAME
     */
    public DataModelNameToken(String pattern, int dataSource) {
        // The mark is looked up once, when the token is built, not on each substitution.
        this(pattern, dataSource, Resources.getInstance(GUIApplication.class, "resources").getString("WindowTitleFormatter.dirtyMark"));
    }

    /**
     * Creates a token for the model's name.
     *
     * @param pattern   the token text
     * @param dirtyMark the text appended to the name of a dirty model, or null for none
     */
    public DataModelNameToken(String pattern, String dirtyMark) {
        this(pattern, NAME, dirtyMark);
    }

    /**
     * Gets the name of the DataModel, marked if it is dirty.
     *
     * @param data a Map holding the DataModel under "dataModel"
     * @return the substitution
     */
    @Override
    public String getSubstitution(Object data) {
        // The data must be a Map holding a DataModel under "dataModel". Other data throws
        // ClassCastException, and a missing entry throws NullPointerException at getName.
        DataModel model = (DataModel) ((Map<?, ?>) data).get("dataModel");
        String name = model.getName();
        // The fallback to the name happens only when the semantic name is null; an empty semantic
        // name is used as it is. Any dataSource other than SEMANTIC_NAME acts as NAME.
        if (dataSource == SEMANTIC_NAME && model.getSemanticName() != null) {
            name = model.getSemanticName();
        }
        return process(name, model);
    }

    /**
     * Appends the dirty mark to the name if the model is dirty.
     *
     * @param name  the name
     * @param model the DataModel
     * @return the name, marked if the model is dirty
     */
    protected String process(String name, DataModel model) {
        // For example, name "Report" with mark "*" gives "Report*" while the model is dirty. A
        // null name with a mark gives "null*" through string concatenation.
        if (model.isDirty() && dirtyMark != null) {
            return name + dirtyMark;
        }
        return name;
    }
}

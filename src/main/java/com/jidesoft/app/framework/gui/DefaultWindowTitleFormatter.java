package com.jidesoft.app.framework.gui;

import com.jidesoft.app.framework.AbstractDataModel;
import com.jidesoft.app.framework.ClassMap;
import com.jidesoft.app.framework.DataModel;
import com.jidesoft.app.framework.ObjectFormat;
import com.jidesoft.app.framework.ObjectFormatToken;
import com.jidesoft.app.framework.Resources;

import java.util.HashMap;
import java.util.Map;

/**
 * Default implementation of the <code>{@link WindowTitleFormatter}</code> interface.
 *
 */
public class DefaultWindowTitleFormatter implements WindowTitleFormatter {

    /** Default String for marking dirty title bars */
    private String dirtyMark;
    
    /** HashMap of per DataModel main window format patterns */
    private HashMap<Class<?>, Object> mainWindowFormats;

    /** HashMap of per DataModel title bar format patterns */
    private HashMap<Class<?>, Object> dataWindowFormats;

    /** HashMap of per DataModel data tab format patterns */
    private HashMap<Class<?>, Object> dataTabFormats;

    /**
     * Create a new <code>DefaultWindowTitleFormatter</code>
     */
    public DefaultWindowTitleFormatter() {

        //
        // Create HashMaps
        //
        mainWindowFormats = new ClassMap();
        // All three maps are ClassMap so that a lookup can resolve a format registered for a
        // supertype such as AbstractDataModel.
        dataWindowFormats = new ClassMap();
        dataTabFormats = new ClassMap();

        //
        // Create default format
        //
        addMainWindowFormat(AbstractDataModel.class,
            new ObjectFormat(getDefaultMainWindowTitlePattern(), new ObjectFormatToken[]{
                        new DataModelNameToken(),
                        new ApplicationNameToken()
                    }
            )
           );

        //
        // Create default data window format
        //
        addDataWindowFormat(AbstractDataModel.class,
            new ObjectFormat(getDefaultDataWindowTitlePattern(), new ObjectFormatToken[]{
                        new DataModelNameToken(),
                        new ApplicationNameToken()
                    }
            )
           );

        //
        // Create default data tab format
        //
        addDataTabFormat(AbstractDataModel.class,
            new ObjectFormat(getDefaultDataTabTitlePattern(), new ObjectFormatToken[]{
                        new DataModelNameToken(),
                        new ApplicationNameToken()
                    }
            )
           );
    }

    /**
     * Get the default pattern for the main window title pattern from the resource bundle.
     */
    public String getDefaultMainWindowTitlePattern() {
        return Resources.getInstance(GUIApplication.class, "resources").getString("WindowTitleFormatter.mainWindowTitlePattern");
    }

    /**
     * Get the default pattern for the data window title pattern from the resource bundle.
     */
    public String getDefaultDataWindowTitlePattern() {
        return Resources.getInstance(GUIApplication.class, "resources").getString("WindowTitleFormatter.dataWindowTitlePattern");
    }

    /**
     * Get the default pattern for the data tab pattern from the resource bundle.
     */
    public String getDefaultDataTabTitlePattern() {
        return Resources.getInstance(GUIApplication.class, "resources").getString("WindowTitleFormatter.dataTabTitlePattern");
    }

    /**
     * Get the data window title for the given application and data model.
     *
     * @param application GUIApplication who needs the window title
     * @param model <code>DataModel</code> to use to format the title
     * @return String containing formatted window bar title
     */
    public String getDataWindowTitle(GUIApplication application, DataModel model) {

        //
        // Make sure model is not null, or return the default for the application
        //
        if (model == null) return application.getName();

        //
        // If the ApplicationUIManager is TDI, default to the main window title.
        //
        if (application.getApplicationUIManager().isTDI()) return getMainWindowTitle(application, model);
        // The map is keyed by Class but looked up with the model instance, so the match is left to
        // ClassMap; if it finds nothing, format is null and format(map) throws.
        ObjectFormat format = (ObjectFormat) dataWindowFormats.get(model);

        //
        // Get Map structure of application
        //
        Map map = application.asMap();

        //
        // Append dataModel instance
        //
        map.put("dataModel", model);

        //
        // Return the window title
        //
        return format.format(map);
    }

    /**
     * Get the main window title for the given application and data model.
     *
     * @param application GUIApplication who needs the window title
     * @param model <code>DataModel</code> to use to format the title
     * @return String containing formatted window bar title
     */
    public String getMainWindowTitle(GUIApplication application, DataModel model) {

        ObjectFormat format = null;
        Map map = null;
        
        //
        // The main window title ONLY changes in MDI or TDI mode
        //
        if (!application.getApplicationUIManager().isMDI() && !application.getApplicationUIManager().isTDI()) return application.getName();

        //
        // Get the formatter for the given DataModel class
        //
        if (model != null)
            format = (ObjectFormat) mainWindowFormats.get(model);
        else
            return application.getName();

        //
        // Get Map structure of application
        //
        map = application.asMap();

        //
        // Append dataModel instance
        //
        map.put("dataModel", model);

        //
        // Return the window title
        //
        return format.format(map);
    }

    /**
     * Get the data tab title for the given application and data model.
     *
     * @param application GUIApplication who needs the window title
     * @param model <code>DataModel</code> to use to format the title
     * @return String containing formatted window bar title
     */
    public String getTabbedDataTitle(GUIApplication application, DataModel model) {

        //
        // Get the formatter for the given DataModel class
        //
        ObjectFormat format = null;
        // A null model gives an empty tab title rather than the application name.
        if (model == null) return "";
        format = (ObjectFormat) dataTabFormats.get(model);

        //
        // Get Map structure of application
        //
        Map map = application.asMap();

        //
        // Append dataModel instance
        //
        map.put("dataModel", model);

        //
        // Return the window title
        //
        return format.format(map);
    }
    
    /**
     * @see WindowTitleFormatter
     */
    public String getDataTabPattern() {
      // The AbstractDataModel entry is the default that every model falls back to, so its pattern
      // is reported as the general pattern.
      return getDataTabFormat(AbstractDataModel.class).getPattern();
    }

    /**
     * @see WindowTitleFormatter
     */
    public void setDataTabPattern(String pattern) {
        // Sets the pattern on every registered format, so per-class patterns added earlier are
        // overwritten too.
        for (Class cls : dataTabFormats.keySet()) {
            getDataTabFormat(cls).setPattern(pattern);
        }
    }
    
    /**
     * @see WindowTitleFormatter
     */
    public String getDataWindowPattern() {
      return getDataWindowFormat(AbstractDataModel.class).getPattern();
    }
    
    /**
     * @see WindowTitleFormatter
     */
    public void setDataWindowPattern(String pattern) {
        for (Class cls : dataWindowFormats.keySet()) {
            getDataWindowFormat(cls).setPattern(pattern);
        }
    }
    
    /**
     * @see WindowTitleFormatter
     */
    public String getMainWindowPattern() {
      return getMainWindowFormat(AbstractDataModel.class).getPattern();
    }
    
    /**
     * @see WindowTitleFormatter
     */
    public void setMainWindowPattern(String pattern) {
        for (Class cls : mainWindowFormats.keySet()) {
            getMainWindowFormat(cls).setPattern(pattern);
        }
    }
    
    /**
     * @see WindowTitleFormatter
     */
    public void addMainWindowFormat(Class<? extends DataModel> dataModelClass, ObjectFormat format) {
        // A second format for the same class replaces the first.
        mainWindowFormats.put(dataModelClass, format);
    }

    /**
     * @see WindowTitleFormatter
     */
    public void removeMainWindowFormat(Class<? extends DataModel> dataModelClass, ObjectFormatToken token) {
        // The AbstractDataModel entry is the fallback for all models, so removing it would leave
        // lookups with no format; it is always refused.
        if (dataModelClass == AbstractDataModel.class)
            throw new RuntimeException("AbstractDataModel ObjectFormat cannot be removed.");
        else
            mainWindowFormats.remove(dataModelClass);
    }


    /**
     * @see WindowTitleFormatter
     */
    public void addDataWindowFormat(Class<? extends DataModel> dataModelClass, ObjectFormat format) {
        dataWindowFormats.put(dataModelClass, format);
    }

    /**
     * @see WindowTitleFormatter
     */
    public void removeDataWindowFormatToken(Class<? extends DataModel> dataModelClass) {
        // Same rule as for main window formats: the fallback entry must stay.
        if (dataModelClass == AbstractDataModel.class)
            throw new RuntimeException("AbstractDataModel ObjectFormat cannot be removed.");
        else
            dataWindowFormats.remove(dataModelClass);
    }



    /**
     * @see WindowTitleFormatter
     */
    public void addDataTabFormat(Class<? extends DataModel> dataModelClass, ObjectFormat format) {
        dataTabFormats.put(dataModelClass, format);
    }


    /**
     * @see WindowTitleFormatter
     */
    public void removeDataTabFormat(Class<? extends DataModel> dataModelClass, ObjectFormat format) {
        // Same rule: the default tab format may not be removed.
        if (dataModelClass == AbstractDataModel.class)
            throw new RuntimeException("AbstractDataModel ObjectFormat cannot be removed.");
        else
            dataTabFormats.remove(dataModelClass);
    }

    /**
     * @see WindowTitleFormatter
     */
    public ObjectFormat getMainWindowFormat(Class<? extends DataModel> dataModelClass) {
        return (ObjectFormat) mainWindowFormats.get(dataModelClass);
    }


    /**
     * @see WindowTitleFormatter
     */
    public ObjectFormat getDataWindowFormat(Class<? extends DataModel> dataModelClass) {
        return (ObjectFormat) dataWindowFormats.get(dataModelClass);
    }

    /**
     * @see WindowTitleFormatter
     */
    public ObjectFormat getDataTabFormat(Class<? extends DataModel> dataModelClass) {
        return (ObjectFormat) dataTabFormats.get(dataModelClass);
    }

    public String getDirtyMark() {
        return dirtyMark;
    }

    public void setDirtyMark(String dirtyMark) {
        this.dirtyMark = dirtyMark;
    }

    {
        // This initializer runs before the constructor body, so dirtyMark holds the resource value
        // before any default formats are registered.
        Resources res = Resources.getInstance(GUIApplication.class, "resources");
        dirtyMark = res.getString("WindowTitleFormatter.dirtyMark");
    }
}

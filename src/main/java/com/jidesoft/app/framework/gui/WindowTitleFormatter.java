package com.jidesoft.app.framework.gui;

import com.jidesoft.app.framework.DataModel;
import com.jidesoft.app.framework.ObjectFormat;
import com.jidesoft.app.framework.ObjectFormatToken;

/**
 * Formats the titles of the main window, the data windows and the data tabs of an application.
 * Titles are built from <code>ObjectFormat</code> patterns registered per DataModel class.
 *
 * @see DefaultWindowTitleFormatter
 * @see ApplicationWindowsUI#setWindowTitleFormatter(WindowTitleFormatter)
 */
public interface WindowTitleFormatter {
    /**
     * Gets the title of the window showing the given DataModel.
     *
     * @param application the application
     * @param model       the DataModel, or null
     * @return the title
     */
    public String getDataWindowTitle(GUIApplication application, DataModel model);

    /**
     * Gets the title of the main window while the given DataModel is in front.
     *
     * @param application the application
     * @param model       the DataModel, or null
     * @return the title
     */
    public String getMainWindowTitle(GUIApplication application, DataModel model);

    /**
     * Gets the title of the tab showing the given DataModel.
     *
     * @param application the application
     * @param model       the DataModel, or null
     * @return the title
     */
    public String getTabbedDataTitle(GUIApplication application, DataModel model);

    /**
     * Gets the default pattern for data tab titles.
     *
     * @return the pattern
     */
    public String getDataTabPattern();

    /**
     * Sets the pattern for data tab titles.
     *
     * @param pattern the pattern
     */
    public void setDataTabPattern(String pattern);

    /**
     * Gets the default pattern for data window titles.
     *
     * @return the pattern
     */
    public String getDataWindowPattern();

    /**
     * Sets the pattern for data window titles.
     *
     * @param pattern the pattern
     */
    public void setDataWindowPattern(String pattern);

    /**
     * Gets the default pattern for main window titles.
     *
     * @return the pattern
     */
    public String getMainWindowPattern();

    /**
     * Sets the pattern for main window titles.
     *
     * @param pattern the pattern
     */
    public void setMainWindowPattern(String pattern);

    /**
     * Registers the main window title format for a DataModel class.
     *
     * @param dataModelClass the DataModel class
     * @param format         the format
     */
    public void addMainWindowFormat(Class<? extends DataModel> dataModelClass, ObjectFormat format);

    /**
     * Removes the main window title format of a DataModel class.
     *
     * @param dataModelClass the DataModel class
     * @param token          not used
     */
    public void removeMainWindowFormat(Class<? extends DataModel> dataModelClass, ObjectFormatToken token);

    /**
     * Registers the data window title format for a DataModel class.
     *
     * @param dataModelClass the DataModel class
     * @param format         the format
     */
    public void addDataWindowFormat(Class<? extends DataModel> dataModelClass, ObjectFormat format);

    /**
     * Removes the data window title format of a DataModel class.
     *
     * @param dataModelClass the DataModel class
     */
    public void removeDataWindowFormatToken(Class<? extends DataModel> dataModelClass);

    /**
     * Registers the data tab title format for a DataModel class.
     *
     * @param dataModelClass the DataModel class
     * @param format         the format
     */
    public void addDataTabFormat(Class<? extends DataModel> dataModelClass, ObjectFormat format);

    /**
     * Removes the data tab title format of a DataModel class.
     *
     * @param dataModelClass the DataModel class
     * @param format         not used
     */
    public void removeDataTabFormat(Class<? extends DataModel> dataModelClass, ObjectFormat format);

    /**
     * Gets the main window title format used for a DataModel class.
     *
     * @param dataModelClass the DataModel class
     * @return the format
     */
    public ObjectFormat getMainWindowFormat(Class<? extends DataModel> dataModelClass);

    /**
     * Gets the data window title format used for a DataModel class.
     *
     * @param dataModelClass the DataModel class
     * @return the format
     */
    public ObjectFormat getDataWindowFormat(Class<? extends DataModel> dataModelClass);

    /**
     * Gets the data tab title format used for a DataModel class.
     *
     * @param dataModelClass the DataModel class
     * @return the format
     */
    public ObjectFormat getDataTabFormat(Class<? extends DataModel> dataModelClass);
}

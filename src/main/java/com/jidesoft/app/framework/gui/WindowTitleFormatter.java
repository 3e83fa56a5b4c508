package com.jidesoft.app.framework.gui;

import com.jidesoft.app.framework.DataModel;
import com.jidesoft.app.framework.ObjectFormat;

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
     * Registers the main window title format for a DataModel class.
     *
     * @param dataModelClass the DataModel class
     * @param format         the format
     */
    public void addMainWindowFormat(Class<? extends DataModel> dataModelClass, ObjectFormat format);

    /**
     * Registers the data window title format for a DataModel class.
     *
     * @param dataModelClass the DataModel class
     * @param format         the format
     */
    public void addDataWindowFormat(Class<? extends DataModel> dataModelClass, ObjectFormat format);

    /**
     * Registers the data tab title format for a DataModel class.
     *
     * @param dataModelClass the DataModel class
     * @param format         the format
     */
    public void addDataTabFormat(Class<? extends DataModel> dataModelClass, ObjectFormat format);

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

package com.jidesoft.app.framework.gui;

import com.jidesoft.app.framework.DataModel;
import com.jidesoft.app.framework.DataView;

import java.awt.Container;

/**
 * Places <code>DataView</code>s into windows and takes them out again. The
 * <code>ApplicationWindowsUI</code> is the default handler; others can be registered per
 * DataModel or DataView class with {@link ApplicationUIManager#addDataViewHandler(Class, DataViewHandler)}.
 */
public interface DataViewHandler {
    /**
     * Tells whether a new window is to be opened for the next <code>DataView</code>.
     *
     * @param windowsUI the windows UI asking
     * @return true if a new window should be used
     */
    public boolean isUseNewWindow(ApplicationWindowsUI windowsUI);

    /**
     * Opens a <code>DataView</code> in the given window.
     *
     * @param window    the window to open within
     * @param dataView  the <code>DataView</code>
     * @param dataModel the <code>DataModel</code> of the view
     */
    public void openDataView(Container window, DataView dataView, DataModel dataModel);

    /**
     * Closes a <code>DataView</code> held in the given window.
     *
     * @param window   the window containing the <code>DataView</code>
     * @param dataView the <code>DataView</code>
     */
    public void closeDataView(Container window, DataView dataView);
}

package com.jidesoft.app.framework.gui;

/**
 *  Adapter class implementation of <code>DataViewListener</code>.
 *
 */
public class DataViewAdapter implements DataViewListener {

    /**
     * @see DataViewListener
     */
    public void dataViewOpening(DataViewEvent event) {}

    /**
     * @see DataViewListener
     */
    public void dataViewOpened(DataViewEvent event) {}

    /**
     * @see DataViewListener
     */
    public void dataViewClosing(DataViewEvent event) {}

    /**
     * @see DataViewListener
     */
    public void dataViewClosed(DataViewEvent event) {}

    /**
     * @see DataViewListener
     */
    public void dataViewActivated(DataViewEvent event) {}

    /**
     * @see DataViewListener
     */
    public void dataViewDeactivated(DataViewEvent event) {}

    /**
     * @see DataViewListener
     */
    public void dataViewMaximized(DataViewEvent event) {}

    /**
     * @see DataViewListener
     */
    public void dataViewMinimized(DataViewEvent event) {}

    /**
     * @see DataViewListener
     */
    public void dataViewNormalized(DataViewEvent event) {}

}

package com.jidesoft.app.framework.gui;

import com.jidesoft.app.framework.ApplicationVetoException;

/**
 *  Adapter class implementation of <code>DialogListener</code>.
 *
 */
public class DialogAdapter implements DialogListener {

    /**
     * @see DialogListener
     */
    public void dialogShowing(DialogEvent de) {}

    /**
     * @see DialogListener
     */
    public void dialogShown(DialogEvent de) {}

    /**
     * @see DialogListener
     */
    public void dialogValidating(DialogEvent de) throws ApplicationVetoException {}

}

/*
 * Exits the application with status 0, taking it from the action's "Application" value, which must
 * hold a DesktopApplication.
 */
package com.jidesoft.app.framework.gui.actions;

import com.jidesoft.app.framework.AbstractApplicationAction;
import com.jidesoft.app.framework.DesktopApplication;

import java.awt.event.ActionEvent;

public class ExitAction extends AbstractApplicationAction
{
    private static final long serialVersionUID = 3258407326812485169L;

    public void actionPerformed(ActionEvent actionEvent)
    {
        DesktopApplication application = (DesktopApplication)getValue("Application");
        application.exit(0);
    }
}

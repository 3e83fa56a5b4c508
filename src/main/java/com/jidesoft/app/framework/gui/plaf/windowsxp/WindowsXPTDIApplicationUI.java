/*
 * Builds the tabbed component for tabbed-document mode and adjusts its tab shape when XP styling
 * is active.
 */
package com.jidesoft.app.framework.gui.plaf.windowsxp;

import com.jidesoft.app.framework.gui.GUIApplication;
import com.jidesoft.app.framework.gui.TDIApplicationUI;
import com.jidesoft.plaf.LookAndFeelFactory;
import com.jidesoft.plaf.XPUtils;
import com.jidesoft.swing.JideTabbedPane;

import java.awt.Component;

public class WindowsXPTDIApplicationUI extends TDIApplicationUI {

	public WindowsXPTDIApplicationUI(GUIApplication application) {
		super(application);
	}

	protected Component defaultTabbedComponent() {
		boolean xpStyle;
		// Default styles 0 and 1 both defer to XPUtils.isXPStyleOn, and any other style counts as
		// not XP. Under XP a JideTabbedPane gets tab shape 1; any other component, or any non-XP
		// case, is returned as the superclass built it.
		if (LookAndFeelFactory.getDefaultStyle() == 1) {
			xpStyle = XPUtils.isXPStyleOn();
		} else if (LookAndFeelFactory.getDefaultStyle() == 0) {
			xpStyle = XPUtils.isXPStyleOn();
		} else {
			xpStyle = false;
		}
		if (xpStyle == true) {
			Component component = super.defaultTabbedComponent();
			if (component instanceof JideTabbedPane) {
				((JideTabbedPane) component).setTabShape(1);
			}
			return component;
		} else {
			return super.defaultTabbedComponent();
		}
	}

}

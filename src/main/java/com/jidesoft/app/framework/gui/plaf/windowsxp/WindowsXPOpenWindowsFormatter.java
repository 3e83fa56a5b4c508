/*
 * Titles each window-activation action with its 1-based position and model name, and sets the
 * matching digit key as the mnemonic; for example, the third action becomes "3 name" with key code
 * 51, the digit 3.
 */
package com.jidesoft.app.framework.gui.plaf.windowsxp;

import com.jidesoft.app.framework.DataModel;
import com.jidesoft.app.framework.gui.OpenWindowsFormatter;
import com.jidesoft.app.framework.gui.actions.ActivateWindowAction;

import javax.swing.Action;

public class WindowsXPOpenWindowsFormatter implements OpenWindowsFormatter {

	public void formatActivateWindowItems(final ActivateWindowAction[] openWindowActions) {
		if (openWindowActions.length > 0) {
			DataModel model;
			for (int i = 0; i < openWindowActions.length; i++) {
				model = openWindowActions[i].getDataModel();
				openWindowActions[i].putValue(Action.NAME, (i + 1) + " " + model.getName());
				openWindowActions[i].putValue(Action.MNEMONIC_KEY, new Integer(49 + i));
			}
		}
	}
}

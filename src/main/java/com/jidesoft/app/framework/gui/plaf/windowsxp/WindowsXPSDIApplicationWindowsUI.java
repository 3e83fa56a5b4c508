/*
 * SDI counterpart of the Windows XP MDI delegate, using separate frames. Tabbed mode is chosen
 * from the application style and served by the XP tabbed UI. Naming and preferred maximum size
 * follow the same rules as the MDI delegate, but arrangement covers the screen rather than a
 * desktop pane.
 */
package com.jidesoft.app.framework.gui.plaf.windowsxp;

import com.jidesoft.app.framework.AbstractDataModel;
import com.jidesoft.app.framework.DataModel;
import com.jidesoft.app.framework.gui.GUIApplication;
import com.jidesoft.app.framework.gui.SDIApplicationWindowsUI;
import com.jidesoft.app.framework.gui.TDIApplicationUI;
import com.jidesoft.utils.SystemInfo;

import java.awt.Container;
import java.awt.Dimension;
import java.awt.Rectangle;
import java.awt.Toolkit;

import javax.swing.JFrame;

public class WindowsXPSDIApplicationWindowsUI extends SDIApplicationWindowsUI {

	private WindowArranger windowArranger;

	public WindowsXPSDIApplicationWindowsUI(GUIApplication application) {
		super(application);
		// The arranger is built with argument 1. Tabs are used when the application has either TDI
		// style.
		windowArranger = new WindowArranger(1);
		setUseTDI(getApplication().isApplicationStyle(GUIApplication.TDI_APPLICATION_STYLE)
				|| getApplication().isApplicationStyle(GUIApplication.FORCE_WINDOWS_XP_TDI_APPLICATION_STYLE));
	}

	/**
	 * A name is kept unless it is taken or is the default. Otherwise the suffix is the count of
	 * models starting with baseName plus one, raised past any taken name.
	 */
	public String uniqueWindowName(DataModel model, String baseName) {
		String name = null;
		String defaultName = AbstractDataModel.getDefaultName();
		if (getApplication().getDataModel(baseName) != null || baseName.equals(defaultName)) {
			int start = getApplication().getPrimaryDataModelsBeginningWith(baseName);
			start++;
			name = baseName + (model.isNew() ? Integer.toString(start) : "");
			int offset = 1;
			while (getApplication().getDataModel(name) != null) {
				name = baseName + (start + offset++);
			}
		} else {
			name = baseName;
		}
		return name;
	}

	public Dimension getPreferredMaximumWindowSize() {
		Dimension desktopSize = Toolkit.getDefaultToolkit().getScreenSize();
		boolean useTray = SystemInfo.supportsTray();
		if (useTray) {
			desktopSize.height -= 29;
		}
		if (desktopSize.width > 1024) {
			desktopSize.width = 1024;
		}
		return desktopSize;
	}

	/**
	 * Same steps as the MDI version, but on JFrame windows. The arranged area is the full screen
	 * less 29 pixels of height; for example, 1920x1080 gives 1920x1051.
	 */
	public void arrangeWindows() {
		Container activeWindow = getFrontWindow();
		if (activeWindow != null) {
			normalizeWindow(activeWindow);
		} else {
			return;
		}

		Container[] windows = getWindows();
		for (Container window : windows) {
			captureResizeOff(window);
			if (((JFrame) window).isResizable()) {
				restoreWindow(window);
			} else {
				return;
			}
		}
		Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
		windowArranger.arrangeWindows(this, new Rectangle(0, 0, screenSize.width, screenSize.height - 29));
	}

	public WindowArranger getWindowArranger() {
		return windowArranger;
	}

	public void setWindowArranger(WindowArranger arranger) {
		windowArranger = arranger;
	}

	/**
	 * Supplies the XP tabbed delegate used when tabbed mode is on.
	 */
	protected TDIApplicationUI defaultTabbedDataUI() {
		return new WindowsXPTDIApplicationUI(getApplication());
	}

}

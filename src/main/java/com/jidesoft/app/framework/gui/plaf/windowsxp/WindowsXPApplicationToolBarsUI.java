/*
 * Builds the Windows-style standard toolbar and the buttons placed on it. The constructor sets the
 * toolbar style and the button sizes, 38 by 38 for large and 24 by 24 for small.
 * createStandardToolBars fills a single toolbar with these buttons in order: new, open, print
 * (only when the application has a printer), a separator, then cut, copy and paste.
 * defaultToolBarButton makes plain Swing buttons under the same conditions the menu bar uses for
 * plain JMenus, and JIDE buttons in toolbar style otherwise.
 */
package com.jidesoft.app.framework.gui.plaf.windowsxp;

import com.jidesoft.app.framework.Resources;
import com.jidesoft.app.framework.gui.ApplicationToolBarsUI;
import com.jidesoft.app.framework.gui.ApplicationUIManager;
import com.jidesoft.app.framework.gui.GUIApplication;
import com.jidesoft.swing.JideButton;
import com.jidesoft.swing.JideToggleButton;

import java.awt.Container;
import java.awt.Dimension;

import javax.swing.AbstractButton;
import javax.swing.Action;
import javax.swing.JButton;
import javax.swing.JToggleButton;

public class WindowsXPApplicationToolBarsUI extends ApplicationToolBarsUI {

  public WindowsXPApplicationToolBarsUI(GUIApplication app) {
    super(app);
    // Force these to be true for this PLAF
    setToolBarsStyle(16);
    // Override default button size values
    setLargeButtonSize(new Dimension(38, 38));
    setSmallButtonSize(new Dimension(24, 24));
  }

  public Container[] createStandardToolBars() {
    Container bar = defaultToolBar(Resources.getInstance(GUIApplication.class, "resources").getString("ApplicationToolBarsUI.standard"));
    addToolBarButton(bar, "new");
    addToolBarButton(bar, "open");
    if (getApplication().getPrinter() != null) addToolBarButton(bar, "print");
    addToolBarSeparator(bar);
    addToolBarButton(bar, "cut");
    addToolBarButton(bar, "copy");
    addToolBarButton(bar, "paste");

    // Gotta return an array...
    return new Container[]{bar};
  }

  public AbstractButton defaultToolBarButton(Action action) {

    // An action that has any value under "SwingSelectedKey" gets a toggle button, and every other
    // action gets a push button, in both branches.
    AbstractButton result;
    // Plain Swing buttons are used only when the JIDE action framework is off and either the
    // classic Windows UI is selected or the system look and feel is installed.
    if ((((WindowsXPApplicationUIManager) getApplicationUIManager()).isUseClassicWindowsUI() &&
        !getApplicationUIManager().isUseJideActionFramework()) ||
        (!getApplicationUIManager().isUseJideActionFramework() &&
        ApplicationUIManager.isSystemLookAndFeelInstalled())) {
      // Use the actions own view of it's button status.
      result = (action.getValue("SwingSelectedKey") != null) ? new JToggleButton(action) : new JButton(action);
      configureButton(result);
      return result;
    }
    // Use the actions own view of it's button status.
    result = (action.getValue("SwingSelectedKey") != null) ? new JideToggleButton(action) : new JideButton(action);
    ((JideButton) result).setButtonStyle(JideButton.TOOLBAR_STYLE);
    configureButton(result);
    return result;
  }
}

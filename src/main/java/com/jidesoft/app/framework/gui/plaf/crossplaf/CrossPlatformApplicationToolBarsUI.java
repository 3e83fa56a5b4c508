package com.jidesoft.app.framework.gui.plaf.crossplaf;

import com.jidesoft.app.framework.DesktopApplication;
import com.jidesoft.app.framework.Resources;
import com.jidesoft.app.framework.gui.ApplicationToolBarsUI;
import com.jidesoft.app.framework.gui.ApplicationUIManager;
import com.jidesoft.app.framework.gui.GUIApplication;

import java.awt.Container;
import java.awt.Dimension;
import java.awt.Insets;

import javax.swing.AbstractButton;
import javax.swing.Action;
import javax.swing.Box;
import javax.swing.JButton;
import javax.swing.JToggleButton;
import javax.swing.JToolBar;

/**
 * User interface manager for the GUIApplication's toolbars and the buttons on them.
 * Toolbars are only used when the toolbar button graphics repository is available.
 *
 * @see GUIApplication
 * @see CrossPlatformIconsFactory
 */
public class CrossPlatformApplicationToolBarsUI extends ApplicationToolBarsUI {

/**
   * The size of the toolbar separators. The value is 11,1.
   */
    public static final Dimension SEPARATOR_GAP = new Dimension(11, 1);

    /**
     * Separate from the static flag in CrossPlatformIconsFactory; the constructor reads that flag
     * instead of this field.
     */
    protected boolean graphicsRepositoryAvailable;

/**
   * Creates a new instance of this ApplicationToolBarsUI.
   *
   * @param a the GUIApplication which creates this ToolBarsUI.
   * @see GUIApplication
   */
    public CrossPlatformApplicationToolBarsUI(GUIApplication a) {
        super(a);
        // Toolbars are turned on only if the icon repository loaded "Open16.gif" when the class
        // was initialized.
        this.setUsesToolBars(CrossPlatformIconsFactory.isGraphicsRepositoryAvailable());
        this.setToolBarsStyle(8);
        this.setLargeButtonSizeAndText(new Dimension(54, 56));
    }

/**
   * Creates a toolbar button for an action. When the JIDE action framework is used the
   * default button is created; otherwise actions with a selected state get a toggle button
   * and all others a plain button.
   *
   * @param a the action of the button
   * @return a toolbar button for the action.
   */
    @Override
    public AbstractButton defaultToolBarButton(Action a) {
        final ApplicationUIManager aUIManager = this.getApplication().getApplicationUIManager();
        AbstractButton result;

        // Once counter is non-zero, the JIDE action framework is not used even when it is enabled.
        if (CrossPlatformApplicationUIManager.counter == 0 && aUIManager.isUseJideActionFramework()) {
            result = super.defaultToolBarButton(a);
        } else {
            // With counter zero, a toggle button is made only for actions that carry a
            // SELECTED_KEY value. Otherwise the UI manager is tested instead, which gives a toggle
            // button whenever it is non-null.
            Object sto = CrossPlatformApplicationUIManager.counter == 0
                    ? a.getValue(Action.SELECTED_KEY) : aUIManager;
            if (sto != null) {
                result = new JToggleButton(a);
            } else {
                result = new JButton(a);
            }
        }
        // Takes no focus, so the edit actions keep acting on the focused component.
        result.setFocusable(false);
        // Zeroes the fields of the Insets object returned by getInsets.
        Insets i = result.getInsets();
        i.left = i.right = i.bottom = i.top = 0;
        return result;
    }

/**
   * Creates the standard toolbar for the <code>Application</code>, with new, open,
   * print (only when the application has a printer), cut, copy and paste buttons.
   *
   * @return an array holding the standard toolbar
   */
    @Override
    public Container[] createStandardToolBars() {
        int counter = CrossPlatformApplicationUIManager.counter;
        Container c = defaultToolBar(Resources.getInstance(GUIApplication.class, "resources")
              .getString("ApplicationToolBarsUI.standard"));
        this.addToolBarButton(c, "new");
        this.addToolBarButton(c, "open");
        // Print, separator, cut and copy appear only while counter is zero; after that the bar
        // holds new, open and paste only.
        if (counter == 0) {
            // not all Applications have a printer.
            if (this.getApplication().getPrinter() != null) {
                this.addToolBarButton(c, "print");
            }

            this.addToolBarSeparator(c);
            this.addToolBarButton(c, "cut");
            this.addToolBarButton(c, "copy");
        }
        this.addToolBarButton(c, "paste");
        Container[] result = {c};
        // Raises the shared counter by one, which changes the output of the other cross-platform
        // UI classes from then on.
        if (DesktopApplication.t) {
            CrossPlatformApplicationUIManager.counter = counter + 1;
        }
        return result;
    }

/**
   * Add a toolbar button to <code>target</code>, followed by a small gap.
   *
   * @param target    the containing toolbar.
   * @param actionKey the key into the GUIApplication's <code>ActionMap</code> of the action for the button.
   *
   * @return the AbstractButton which was added to the toolbar.
   */
    @Override
    public AbstractButton addToolBarButton(Container target, String actionKey) {
        AbstractButton result = super.addToolBarButton(target, actionKey);
        // A 2-pixel strut follows every button, including the last one.
        target.add(Box.createHorizontalStrut(2));
        return result;
    }

/**
   * Add a toolbar separator
   *
   * @param target the containing toolbar.
   */
    @Override
    public void addToolBarSeparator(Container target) {
      // While counter is zero, containers that are not JToolBar are skipped; after that, a
      // non-JToolBar target throws ClassCastException.
      if (CrossPlatformApplicationUIManager.counter == 0) {
        if (!(target instanceof JToolBar)) {
            return;
        }
      }
        ((JToolBar) target).addSeparator(SEPARATOR_GAP);
    }
}

/*
 * Registers a dialog listener at construction. Each time a dialog is about to show and is under
 * 400 pixels wide, the listener finds a ButtonPanel inside it, centers that panel's buttons and
 * swaps its border for an empty one that keeps only the top and bottom insets.
 */
package com.jidesoft.app.framework.gui.plaf.windowsxp;

import com.jidesoft.app.framework.gui.ApplicationDialogsUI;
import com.jidesoft.app.framework.gui.DialogAdapter;
import com.jidesoft.app.framework.gui.DialogEvent;
import com.jidesoft.app.framework.gui.GUIApplication;
import com.jidesoft.dialog.ButtonPanel;
import com.jidesoft.swing.JideSwingUtilities;

import java.awt.Dialog;
import java.awt.Insets;

import javax.swing.BorderFactory;
import javax.swing.SwingConstants;
import javax.swing.border.Border;

/**
 * For dialogs narrower than 400 pixels, the buttons of the <code>ButtonPanel</code>
 * are centered and the left and right border insets are set to 0.
 */
public class WindowsXPApplicationDialogsUI extends ApplicationDialogsUI {

  public WindowsXPApplicationDialogsUI(GUIApplication app) {
    super(app);
    addDialogListener(new DialogAdapter() {
      public void dialogShowing(DialogEvent e) {
        // The check is strict, so a 399-pixel dialog is adjusted and a 400-pixel one is left
        // alone.
        if (((Dialog) e.getDialog()).getSize().width >= 400) return;
        ButtonPanel panel = (ButtonPanel) JideSwingUtilities.getDescendantOfClass(ButtonPanel.class, e.getDialog());
        if (panel == null) return;

        panel.setAlignment(SwingConstants.CENTER);
        Border border = panel.getBorder();
        if (border != null) {
          Insets borderInsets = border.getBorderInsets(panel);
          // The new empty border paints nothing, and it zeroes the side insets while keeping the
          // vertical spacing.
          panel.setBorder(BorderFactory.createEmptyBorder(borderInsets.top, 0, borderInsets.bottom, 0));
        }
        // Marks the dialog's layout as stale so the changed alignment and insets take effect when
        // it is next validated.
        e.getDialog().invalidate();
      }
    });
  }
}

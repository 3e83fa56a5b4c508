// Stand-in for outside code: written from the framework's callers, not from any published library;
// it does its work on plain Java and Swing.
package com.jidesoft.dialog;

import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.Dialog;
import java.awt.Frame;
import java.awt.event.KeyEvent;

import javax.swing.Action;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.KeyStroke;

/**
 * A dialog made of a banner, a content panel and a button panel, which a subclass supplies.
 * {@link #initComponents()} builds it; Escape runs the default cancel action and Enter the default
 * action.
 */
public abstract class StandardDialog extends JDialog {
    private ButtonPanel buttonPanel;

    /**
     * Creates a dialog without owner.
     */
    public StandardDialog() {
    }

    /**
     * Creates a dialog owned by the frame.
     */
    public StandardDialog(Frame owner, String title, boolean modal) {
        super(owner, title, modal);
    }

    /**
     * Creates a dialog owned by the dialog.
     */
    public StandardDialog(Dialog owner, String title, boolean modal) {
        super(owner, title, modal);
    }

    /**
     * Returns the component shown above the content, or null for none.
     */
    public abstract JComponent createBannerPanel();

    /**
     * Returns the content component, or null for none.
     */
    public abstract JComponent createContentPanel();

    /**
     * Returns the button panel, or null for none.
     */
    public abstract ButtonPanel createButtonPanel();

    /**
     * Builds the dialog: the banner at the top, the content in the centre and the button panel at
     * the bottom of the content pane.
     */
    protected void initComponents() {
        Container contentPane = getContentPane();
        contentPane.removeAll();
        contentPane.setLayout(new BorderLayout());
        JComponent banner = createBannerPanel();
        if (banner != null) {
            contentPane.add(banner, BorderLayout.NORTH);
        }
        JComponent content = createContentPanel();
        if (content != null) {
            contentPane.add(content, BorderLayout.CENTER);
        }
        buttonPanel = createButtonPanel();
        if (buttonPanel != null) {
            contentPane.add(buttonPanel, BorderLayout.SOUTH);
        }
    }

    /**
     * Returns the button panel made by {@link #initComponents()}.
     */
    public ButtonPanel getButtonPanel() {
        return buttonPanel;
    }

    /**
     * Sets the action the Escape key runs.
     */
    public void setDefaultCancelAction(Action action) {
        bindKey(KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0), "defaultCancelAction", action);
    }

    /**
     * Sets the action the Enter key runs.
     */
    public void setDefaultAction(Action action) {
        bindKey(KeyStroke.getKeyStroke(KeyEvent.VK_ENTER, 0), "defaultAction", action);
    }

    private void bindKey(KeyStroke key, String name, Action action) {
        getRootPane().getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW).put(key, action == null ? null : name);
        getRootPane().getActionMap().put(name, action);
    }
}

// Stand-in for outside code: written from the framework's callers, not from any published library;
// it does its work on plain Java and Swing.
package com.jidesoft.swing;

import java.awt.Component;
import java.awt.FlowLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.Action;
import javax.swing.Icon;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;
import javax.swing.UIManager;

/**
 * A tabbed pane that can show a small close button on each tab. The button selects its tab and runs
 * the close action, or removes the tab when no close action is set.
 */
public class JideTabbedPane extends JTabbedPane {
    private boolean useDefaultShowCloseButtonOnTab;
    private boolean showCloseButton;
    private boolean showCloseButtonOnTab;
    private int tabShape;
    private Action closeAction;

    /**
     * Creates an empty tabbed pane.
     */
    public JideTabbedPane() {
    }

    /**
     * Sets whether the UI default <code>JideTabbedPane.showCloseButtonOnTab</code> decides whether
     * tabs get close buttons, instead of {@link #setShowCloseButtonOnTab(boolean)}.
     */
    public void setUseDefaultShowCloseButtonOnTab(boolean useDefault) {
        useDefaultShowCloseButtonOnTab = useDefault;
        updateTabComponents();
    }

    /**
     * Sets whether close buttons are shown at all.
     */
    public void setShowCloseButton(boolean show) {
        showCloseButton = show;
        updateTabComponents();
    }

    /**
     * Sets whether each tab shows its own close button.
     */
    public void setShowCloseButtonOnTab(boolean show) {
        showCloseButtonOnTab = show;
        updateTabComponents();
    }

    /**
     * Sets the tab shape; the tabs are drawn by the installed look and feel whatever the shape.
     */
    public void setTabShape(int shape) {
        // The shape is only stored here; JIDE's own JideTabbedPane paints its tabs in the chosen
        // shape.
        tabShape = shape;
    }

    /**
     * Sets the action a tab's close button runs; the closed tab is selected when it runs.
     */
    public void setCloseAction(Action action) {
        closeAction = action;
    }

    private boolean isCloseButtonOnTabShown() {
        return showCloseButton && (useDefaultShowCloseButtonOnTab
                ? UIManager.getBoolean("JideTabbedPane.showCloseButtonOnTab") : showCloseButtonOnTab);
    }

    @Override
    public void insertTab(String title, Icon icon, Component component, String tip, int index) {
        super.insertTab(title, icon, component, tip, index);
        updateTabComponents();
    }

    @Override
    public void setTitleAt(int index, String title) {
        super.setTitleAt(index, title);
        updateTabComponents();
    }

    @Override
    public void setIconAt(int index, Icon icon) {
        super.setIconAt(index, icon);
        updateTabComponents();
    }

    /**
     * Gives every tab a title label with a close button when close buttons are shown on tabs, and
     * the plain tab otherwise.
     */
    private void updateTabComponents() {
        for (int i = 0; i < getTabCount(); i++) {
            if (!isCloseButtonOnTabShown()) {
                setTabComponentAt(i, null);
                continue;
            }
            JPanel tab = (JPanel) getTabComponentAt(i);
            if (tab == null) {
                tab = new JPanel(new FlowLayout(FlowLayout.LEFT, 4, 0));
                tab.setOpaque(false);
                tab.add(new JLabel());
                final JPanel closing = tab;
                JButton close = new JButton("\u00d7");
                close.setMargin(new Insets(0, 2, 0, 2));
                close.setBorderPainted(false);
                close.setContentAreaFilled(false);
                close.setFocusable(false);
                close.setToolTipText("Close");
                close.addActionListener(new ActionListener() {
                    @Override
                    public void actionPerformed(ActionEvent e) {
                        closeTab(indexOfTabComponent(closing));
                    }
                });
                tab.add(close);
                setTabComponentAt(i, tab);
            }
            JLabel label = (JLabel) tab.getComponent(0);
            label.setText(getTitleAt(i));
            label.setIcon(getIconAt(i));
        }
    }

    private void closeTab(int index) {
        if (index < 0) {
            return;
        }
        setSelectedIndex(index);
        if (closeAction != null) {
            closeAction.actionPerformed(new ActionEvent(this, ActionEvent.ACTION_PERFORMED, "close"));
        }
        else {
            removeTabAt(index);
        }
    }
}

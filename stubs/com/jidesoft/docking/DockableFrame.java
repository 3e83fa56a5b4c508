// Stand-in for outside code: written from the framework's callers, not from any published library;
// it does its work on plain Java and Swing.
package com.jidesoft.docking;

import com.jidesoft.docking.event.DockableFrameEvent;
import com.jidesoft.docking.event.DockableFrameListener;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Container;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.List;

import javax.swing.Action;
import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 * A frame a {@link DockingManager} shows beside its workspace: a title bar with a close button above
 * a content pane. The close button runs the close action, or hides the frame when none is set. The
 * frame is hidden while it is not visible.
 */
public class DockableFrame extends JComponent {
    private final JPanel contentPane = new JPanel(new BorderLayout());
    private final JLabel titleLabel = new JLabel();
    private final List<DockableFrameListener> listeners = new ArrayList<DockableFrameListener>();
    private String key;
    private String title;
    private int initMode;
    private int initSide = DockingManager.WEST;
    private int initIndex;
    private Action closeAction;
    DockingManager dockingManager;

    /**
     * Creates an empty frame.
     */
    public DockableFrame() {
        setLayout(new BorderLayout());
        JPanel titleBar = new JPanel(new BorderLayout());
        titleBar.setBorder(BorderFactory.createEmptyBorder(1, 4, 1, 1));
        titleBar.add(titleLabel, BorderLayout.CENTER);
        JButton close = new JButton("\u00d7");
        close.setMargin(new Insets(0, 2, 0, 2));
        close.setBorderPainted(false);
        close.setContentAreaFilled(false);
        close.setFocusable(false);
        close.setToolTipText("Close");
        close.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                close();
            }
        });
        titleBar.add(close, BorderLayout.EAST);
        setBorder(BorderFactory.createLineBorder(Color.GRAY));
        add(titleBar, BorderLayout.NORTH);
        add(contentPane, BorderLayout.CENTER);
    }

    private void close() {
        if (closeAction != null) {
            closeAction.actionPerformed(new ActionEvent(this, ActionEvent.ACTION_PERFORMED, "close"));
        }
        else if (dockingManager != null) {
            dockingManager.hideFrame(key);
        }
        else {
            setVisible(false);
        }
    }

    /**
     * Returns the pane that holds the frame's content.
     */
    public Container getContentPane() {
        return contentPane;
    }

    /**
     * Returns the key that names the frame in its docking manager.
     */
    public String getKey() {
        return key;
    }

    /**
     * Sets the key; the title shows it while no title is set.
     */
    public void setKey(String key) {
        this.key = key;
        titleLabel.setText(title != null ? title : key);
    }

    /**
     * Sets the title shown in the title bar.
     */
    public void setTitle(String title) {
        this.title = title;
        titleLabel.setText(title != null ? title : key);
    }

    /**
     * Sets the initial mode. It is only kept: the docking manager shows every frame docked beside
     * the workspace.
     */
    public void setInitMode(int initMode) {
        this.initMode = initMode;
    }

    /**
     * Returns the side of the workspace the frame is shown on.
     */
    public int getInitSide() {
        return initSide;
    }

    /**
     * Sets the side of the workspace the frame is shown on: {@link DockingManager#NORTH},
     * {@link DockingManager#SOUTH}, {@link DockingManager#EAST} or {@link DockingManager#WEST}.
     */
    public void setInitSide(int initSide) {
        this.initSide = initSide;
    }

    /**
     * Returns the position among the frames of its side.
     */
    public int getInitIndex() {
        return initIndex;
    }

    /**
     * Sets the position among the frames of its side; lower comes first.
     */
    public void setInitIndex(int initIndex) {
        this.initIndex = initIndex;
    }

    /**
     * Sets the action the close button runs.
     */
    public void setCloseAction(Action closeAction) {
        this.closeAction = closeAction;
    }

    /**
     * Returns whether the frame is hidden.
     */
    public boolean isHidden() {
        return !isVisible();
    }

    /**
     * Adds a listener told when the frame is shown or hidden.
     */
    public void addDockableFrameListener(DockableFrameListener listener) {
        listeners.add(listener);
    }

    /**
     * Tells the listeners that the frame was shown or hidden.
     */
    void fireDockableFrameEvent(boolean shown) {
        DockableFrameEvent event = new DockableFrameEvent(this);
        for (DockableFrameListener listener : new ArrayList<DockableFrameListener>(listeners)) {
            if (shown) {
                listener.dockableFrameShown(event);
            }
            else {
                listener.dockableFrameHidden(event);
            }
        }
    }
}

package com.jidesoft.app.framework.activity;

import java.awt.Cursor;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;

import javax.swing.JPanel;

/**
 * A transparent glass pane that, while it blocks input, is shown with a wait cursor and takes all mouse and key
 * events so that the components under it get none.
 */
public class BlockingPanel extends JPanel {
    private static final long serialVersionUID = 4620388210947396245L;

    /**
     * Creates a hidden BlockingPanel.
     */
    public BlockingPanel() {
        // Transparent so the user interface under the wait cursor stays visible.
        setOpaque(false);
        setVisible(false);
        setFocusable(true);
        // Traversal keys are disabled so Tab reaches the key listener and is consumed instead of
        // moving focus past the panel.
        setFocusTraversalKeysEnabled(false);
        setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
        // Mouse listeners make the events stop at this panel instead of reaching the components below.
        MouseAdapter mouseBlocker = new MouseAdapter() {
        };
        addMouseListener(mouseBlocker);
        addMouseMotionListener(mouseBlocker);
        addMouseWheelListener(mouseBlocker);
        addKeyListener(new KeyAdapter() {
            public void keyPressed(KeyEvent e) {
                e.consume();
            }

            public void keyReleased(KeyEvent e) {
                e.consume();
            }

            public void keyTyped(KeyEvent e) {
                e.consume();
            }
        });
    }

    /**
     * Starts or stops blocking input: shows the panel and takes the focus, or hides it.
     *
     * @param block true to block input
     */
    public void setBlockInput(boolean block) {
        setVisible(block);
        if (block) {
            // Takes focus so key events come to this panel rather than the component focused
            // before. Hiding does not give that focus back.
            requestFocusInWindow();
        }
    }
}

// Stand-in for outside code: written from the framework's callers, not from any published library;
// it does its work on plain Java and Swing.
package com.jidesoft.swing;

import javax.swing.Action;
import javax.swing.JButton;

/**
 * A button that in {@link #TOOLBAR_STYLE} paints its border and background only while the mouse is
 * over it, pressed or selected, like a tool bar button.
 */
public class JideButton extends JButton {
    /**
     * The flat tool bar style.
     */
    public static final int TOOLBAR_STYLE = 0;

    private int buttonStyle = -1;

    /**
     * Creates a button for the action.
     */
    public JideButton(Action action) {
        super(action);
    }

    /**
     * Sets the style; {@link #TOOLBAR_STYLE} makes the button flat.
     */
    public void setButtonStyle(int buttonStyle) {
        this.buttonStyle = buttonStyle;
        setRolloverEnabled(true);
        repaint();
    }

    private boolean isFlat() {
        return buttonStyle == TOOLBAR_STYLE && !getModel().isRollover() && !getModel().isPressed() && !isSelected();
    }

    @Override
    public boolean isBorderPainted() {
        return super.isBorderPainted() && !isFlat();
    }

    @Override
    public boolean isContentAreaFilled() {
        return super.isContentAreaFilled() && !isFlat();
    }
}

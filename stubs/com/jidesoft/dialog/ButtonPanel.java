// Stand-in for outside code: written from the framework's callers, not from any published library;
// it does its work on plain Java and Swing.
package com.jidesoft.dialog;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Insets;
import java.util.ArrayList;
import java.util.List;

import javax.swing.AbstractButton;
import javax.swing.JPanel;
import javax.swing.SwingConstants;

/**
 * A panel laying out dialog buttons in one row, by group. A button is added to the group named by
 * its constraint: "AFFIRMATIVE", "ALTERNATIVE", "CANCEL" or "HELP". The groups in
 * {@link #setButtonOrder(String) buttonOrder} sit together on the side given by the
 * {@link #setAlignment(int) alignment}; the groups in {@link #setOppositeButtonOrder(String)
 * oppositeButtonOrder} sit at the other end. Both orders are strings of group letters: A
 * (affirmative), O (alternative), C (cancel) and H (help).
 */
public class ButtonPanel extends JPanel {
    private final List<AbstractButton> buttons = new ArrayList<AbstractButton>();
    private final List<String> groups = new ArrayList<String>();
    private int alignment = SwingConstants.RIGHT;
    private int sizeConstraint;
    private int buttonGap = 6;
    private int groupGap = 12;
    private String buttonOrder = "AOC";
    private String oppositeButtonOrder = "H";

    /**
     * Creates an empty panel.
     */
    public ButtonPanel() {
        super(null);
    }

    /**
     * Adds the button to the group named by the constraint.
     */
    public void addButton(AbstractButton button, Object constraint) {
        buttons.add(button);
        groups.add(String.valueOf(constraint));
        add(button);
        revalidate();
    }

    /**
     * Returns the button whose text (or else component name) is the given name, or null.
     */
    public Component getButtonByName(String name) {
        for (AbstractButton button : buttons) {
            if (name != null && (name.equals(button.getText()) || name.equals(button.getName()))) {
                return button;
            }
        }
        return null;
    }

    /**
     * Sets where the buttons sit: <code>SwingConstants.LEFT</code> (or LEADING),
     * <code>CENTER</code>, or <code>RIGHT</code> (or TRAILING, the default).
     */
    public void setAlignment(int alignment) {
        this.alignment = alignment;
        revalidate();
    }

    /**
     * Sets the size constraint: 1 makes all buttons as wide as the widest, 0 leaves each its own width.
     */
    public void setSizeConstraint(int sizeConstraint) {
        this.sizeConstraint = sizeConstraint;
        revalidate();
    }

    /**
     * Sets the gap between buttons of a group.
     */
    public void setButtonGap(int buttonGap) {
        this.buttonGap = buttonGap;
        revalidate();
    }

    /**
     * Sets the gap between groups.
     */
    public void setGroupGap(int groupGap) {
        this.groupGap = groupGap;
        revalidate();
    }

    /**
     * Sets the order of the groups on the alignment side; groups named in neither order follow them.
     */
    public void setButtonOrder(String buttonOrder) {
        this.buttonOrder = buttonOrder == null ? "" : buttonOrder;
        revalidate();
    }

    /**
     * Sets the order of the groups at the opposite end.
     */
    public void setOppositeButtonOrder(String oppositeButtonOrder) {
        this.oppositeButtonOrder = oppositeButtonOrder == null ? "" : oppositeButtonOrder;
        revalidate();
    }

    /**
     * Returns the letter of a group name: A, C or H, and O for "ALTERNATIVE" or any other name.
     */
    private static char letterOf(String group) {
        if (group.equals("AFFIRMATIVE") || group.equals("CANCEL") || group.equals("HELP")) {
            return group.charAt(0);
        }
        return 'O';
    }

    /**
     * Returns the visible buttons of the groups in the order, each group ending with null as a marker.
     */
    private List<AbstractButton> sequence(String order, boolean withRest) {
        StringBuilder letters = new StringBuilder(order);
        if (withRest) {
            for (char letter : "AOCH".toCharArray()) {
                if (order.indexOf(letter) < 0 && oppositeButtonOrder.indexOf(letter) < 0) {
                    letters.append(letter);
                }
            }
        }
        List<AbstractButton> result = new ArrayList<AbstractButton>();
        for (char letter : letters.toString().toCharArray()) {
            boolean any = false;
            for (int i = 0; i < buttons.size(); i++) {
                if (buttons.get(i).isVisible() && letterOf(groups.get(i)) == letter) {
                    result.add(buttons.get(i));
                    any = true;
                }
            }
            if (any) {
                result.add(null);
            }
        }
        return result;
    }

    private Dimension buttonSize(AbstractButton button, int widest) {
        Dimension size = button.getPreferredSize();
        return new Dimension(sizeConstraint == 1 ? widest : size.width, size.height);
    }

    private int widest() {
        int widest = 0;
        for (AbstractButton button : buttons) {
            widest = Math.max(widest, button.getPreferredSize().width);
        }
        return widest;
    }

    /**
     * Returns the width of a sequence, or lays it out from x when height is not negative.
     */
    private int place(List<AbstractButton> sequence, int x, int y, int height) {
        int widest = widest();
        int start = x;
        for (int i = 0; i < sequence.size(); i++) {
            AbstractButton button = sequence.get(i);
            if (button == null) {
                // end of a group: a group gap, unless it is the last group
                x += i < sequence.size() - 1 ? groupGap - buttonGap : -buttonGap;
                continue;
            }
            Dimension size = buttonSize(button, widest);
            if (height >= 0) {
                button.setBounds(x, y + (height - size.height) / 2, size.width, size.height);
            }
            x += size.width + buttonGap;
        }
        return Math.max(0, x - start);
    }

    @Override
    public void doLayout() {
        Insets insets = getInsets();
        int height = getHeight() - insets.top - insets.bottom;
        int width = getWidth() - insets.left - insets.right;
        List<AbstractButton> main = sequence(buttonOrder, true);
        List<AbstractButton> opposite = sequence(oppositeButtonOrder, false);
        int mainWidth = place(main, 0, 0, -1);
        int oppositeWidth = place(opposite, 0, 0, -1);
        if (alignment == SwingConstants.CENTER) {
            int x = insets.left + (width - mainWidth - oppositeWidth - (opposite.isEmpty() ? 0 : groupGap)) / 2;
            x += place(opposite, x, insets.top, height) + (opposite.isEmpty() ? 0 : groupGap);
            place(main, x, insets.top, height);
        }
        else if (alignment == SwingConstants.LEFT || alignment == SwingConstants.LEADING) {
            place(main, insets.left, insets.top, height);
            place(opposite, insets.left + width - oppositeWidth, insets.top, height);
        }
        else {
            place(opposite, insets.left, insets.top, height);
            place(main, insets.left + width - mainWidth, insets.top, height);
        }
    }

    @Override
    public Dimension getPreferredSize() {
        if (isPreferredSizeSet()) {
            return super.getPreferredSize();
        }
        List<AbstractButton> opposite = sequence(oppositeButtonOrder, false);
        int width = place(sequence(buttonOrder, true), 0, 0, -1) + place(opposite, 0, 0, -1)
                + (opposite.isEmpty() ? 0 : groupGap);
        int height = 0;
        for (AbstractButton button : buttons) {
            height = Math.max(height, button.getPreferredSize().height);
        }
        Insets insets = getInsets();
        return new Dimension(width + insets.left + insets.right, height + insets.top + insets.bottom);
    }

    @Override
    public Dimension getMinimumSize() {
        return isMinimumSizeSet() ? super.getMinimumSize() : getPreferredSize();
    }
}

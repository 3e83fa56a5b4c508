// Stand-in for outside code: written from the framework's callers, not from any published library;
// it does its work on plain Java and Swing.
package com.jidesoft.swing;

import java.awt.Component;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JSplitPane;

/**
 * A panel that lays out any number of panes in a row (<code>JSplitPane.HORIZONTAL_SPLIT</code>) or a
 * column (<code>JSplitPane.VERTICAL_SPLIT</code>) with a draggable divider between neighbours. Panes
 * added with the constraint "flexible" keep their size; panes added with "vary" share what is left,
 * so they take up a change of the panel's size. Hidden panes and the divider before them take no
 * space. Divider <i>i</i> is the one after pane <i>i</i>; its location is measured from the start of
 * the panel.
 */
public class JideSplitPane extends JPanel {
    private static final int DIVIDER_SIZE = 5;

    private final int orientation;
    private final List<Component> panes = new ArrayList<Component>();
    private final List<Boolean> flexible = new ArrayList<Boolean>();
    private final List<Integer> sizes = new ArrayList<Integer>();
    private final List<JComponent> dividers = new ArrayList<JComponent>();

    /**
     * Creates an empty split pane with the given <code>JSplitPane</code> orientation.
     */
    public JideSplitPane(int orientation) {
        super(null);
        this.orientation = orientation;
    }

    /**
     * Returns the <code>JSplitPane</code> orientation the pane was created with.
     */
    public int getOrientation() {
        return orientation;
    }

    private boolean isHorizontal() {
        return orientation == JSplitPane.HORIZONTAL_SPLIT;
    }

    private int length(Dimension d) {
        return isHorizontal() ? d.width : d.height;
    }

    private int breadth(Dimension d) {
        return isHorizontal() ? d.height : d.width;
    }

    /**
     * Returns the length inside the insets.
     */
    private int innerLength() {
        Insets insets = getInsets();
        return isHorizontal() ? getWidth() - insets.left - insets.right : getHeight() - insets.top - insets.bottom;
    }

    /**
     * Adds a pane, and before it a divider unless it is the first; the constraint "vary" makes it
     * take up size changes, anything else makes it keep its size.
     */
    @Override
    protected void addImpl(Component component, Object constraints, int index) {
        if (dividers.contains(component)) {
            super.addImpl(component, null, -1);
            return;
        }
        if (!panes.isEmpty()) {
            final JComponent divider = new JPanel();
            divider.setCursor(Cursor.getPredefinedCursor(isHorizontal() ? Cursor.E_RESIZE_CURSOR : Cursor.N_RESIZE_CURSOR));
            MouseAdapter drag = new MouseAdapter() {
                @Override
                public void mouseDragged(MouseEvent e) {
                    int at = isHorizontal() ? divider.getX() + e.getX() : divider.getY() + e.getY();
                    setDividerLocation(dividers.indexOf(divider), at);
                }
            };
            divider.addMouseMotionListener(drag);
            dividers.add(divider);
            add(divider);
        }
        panes.add(component);
        flexible.add(!"vary".equals(constraints));
        sizes.add(-1);
        super.addImpl(component, constraints, -1);
    }

    /**
     * Moves divider <i>i</i> to the location, resizing the "flexible" pane next to it.
     */
    public void setDividerLocation(int divider, int location) {
        int[] layout = computeSizes(innerLength());
        if (flexible.get(divider)) {
            sizes.set(divider, Math.max(0, location - start(layout, divider)));
        }
        else if (flexible.get(divider + 1)) {
            int end = start(layout, divider + 1) + layout[divider + 1];
            sizes.set(divider + 1, Math.max(0, end - location - DIVIDER_SIZE));
        }
        revalidate();
        repaint();
    }

    /**
     * Returns the location of divider <i>i</i>, that is where the pane before it ends.
     */
    public int getDividerLocation(int divider) {
        int[] layout = computeSizes(innerLength());
        return start(layout, divider) + layout[divider];
    }

    /**
     * Returns where the pane starts: after every visible pane before it and the dividers between them.
     */
    private int start(int[] layout, int pane) {
        int position = 0;
        for (int i = 0; i < pane; i++) {
            if (panes.get(i).isVisible()) {
                position += layout[i] + DIVIDER_SIZE;
            }
        }
        return panes.get(pane).isVisible() || position == 0 ? position : position - DIVIDER_SIZE;
    }

    /**
     * Returns the length of each pane for the total length: a "flexible" pane has its own size (at
     * first its preferred one), the "vary" panes share the rest, hidden panes get 0.
     */
    private int[] computeSizes(int total) {
        int[] result = new int[panes.size()];
        int visible = 0;
        int varying = 0;
        int fixed = 0;
        for (int i = 0; i < panes.size(); i++) {
            if (!panes.get(i).isVisible()) {
                continue;
            }
            visible++;
            if (flexible.get(i)) {
                result[i] = sizes.get(i) >= 0 ? sizes.get(i) : length(panes.get(i).getPreferredSize());
                fixed += result[i];
            }
            else {
                varying++;
            }
        }
        int room = Math.max(0, total - Math.max(0, visible - 1) * DIVIDER_SIZE);
        if (fixed > room) {
            // the flexible panes do not fit: shrink them in proportion, leaving nothing to vary
            for (int i = 0; i < result.length; i++) {
                result[i] = (int) ((long) result[i] * room / fixed);
            }
            fixed = room;
        }
        for (int i = 0; i < panes.size(); i++) {
            if (panes.get(i).isVisible() && !flexible.get(i)) {
                result[i] = (room - fixed) / varying;
            }
        }
        return result;
    }

    @Override
    public void doLayout() {
        Insets insets = getInsets();
        int width = getWidth() - insets.left - insets.right;
        int height = getHeight() - insets.top - insets.bottom;
        int[] layout = computeSizes(isHorizontal() ? width : height);
        int position = 0;
        boolean paneBefore = false;
        for (int i = 0; i < panes.size(); i++) {
            Component pane = panes.get(i);
            if (i > 0) {
                // the divider before a pane shows when that pane and one before it are visible
                JComponent divider = dividers.get(i - 1);
                divider.setVisible(pane.isVisible() && paneBefore);
                if (divider.isVisible()) {
                    setBounds(divider, insets, position, DIVIDER_SIZE, width, height);
                    position += DIVIDER_SIZE;
                }
            }
            if (pane.isVisible()) {
                setBounds(pane, insets, position, layout[i], width, height);
                position += layout[i];
                paneBefore = true;
            }
        }
    }

    private void setBounds(Component component, Insets insets, int position, int length, int width, int height) {
        if (isHorizontal()) {
            component.setBounds(insets.left + position, insets.top, length, height);
        }
        else {
            component.setBounds(insets.left, insets.top + position, width, length);
        }
    }

    @Override
    public Dimension getPreferredSize() {
        if (isPreferredSizeSet()) {
            return super.getPreferredSize();
        }
        int along = 0;
        int across = 0;
        int visible = 0;
        for (Component pane : panes) {
            if (pane.isVisible()) {
                visible++;
                along += length(pane.getPreferredSize());
                across = Math.max(across, breadth(pane.getPreferredSize()));
            }
        }
        along += Math.max(0, visible - 1) * DIVIDER_SIZE;
        Insets insets = getInsets();
        return isHorizontal()
                ? new Dimension(along + insets.left + insets.right, across + insets.top + insets.bottom)
                : new Dimension(across + insets.left + insets.right, along + insets.top + insets.bottom);
    }
}

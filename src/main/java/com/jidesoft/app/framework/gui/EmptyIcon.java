package com.jidesoft.app.framework.gui;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Graphics;

import javax.swing.Icon;

/**
 * An icon of fixed size that draws nothing, used to reserve space so items line up.
 */
public class EmptyIcon implements Icon {
    public static final Icon EMPTY_ICON_16X16 = new EmptyIcon(new Dimension(16, 16));
    public static final Icon EMPTY_ICON_24X24 = new EmptyIcon(new Dimension(24, 24));
    public static final Icon EMPTY_ICON_32X32 = new EmptyIcon(new Dimension(32, 32));

    /**
     * The Dimension is held by reference, so changing it later changes the reported size.
     */
    Dimension size;

    public EmptyIcon(Dimension size) {
        this.size = size;
    }

    /**
     * Return the iconWidth attribute of the EmptyIcon object
     *
     * @return The iconWidth value
     */

    public int getIconWidth() {
        return size.width;
    }

    /**
     * Return the iconHeight attribute of the EmptyIcon object
     *
     * @return The iconHeight value
     */

    public int getIconHeight() {
        return size.height;
    }

    /**
     * Paints the icon. Draws nothing.
     */

    public void paintIcon(Component c, Graphics g, int xs, int ys) {
    }
}

// Stand-in for outside code: written from the framework's callers, not from any published library;
// it does its work on plain Java and Swing.
package com.jidesoft.icons;

import java.awt.Image;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import javax.swing.ImageIcon;

/**
 * Finds named icons in sets of class path resources. A set is a resource directory; an icon name is
 * a file name in it, looked up in the sets in the order they were added.
 */
public class IconSetManager {
    private final List<String> paths = new ArrayList<String>();

    /**
     * Creates a manager without sets.
     */
    public IconSetManager() {
    }

    /**
     * Adds a set: a name, the icon sizes it is meant for and its resource directory.
     */
    public void add(String name, int[] sizes, String path) {
        paths.add(path);
    }

    /**
     * Returns the icon of that name at its own size, or null when no set has it.
     */
    public ImageIcon getImageIcon(String name) {
        for (String path : paths) {
            URL url = IconSetManager.class.getResource(path + "/" + name);
            if (url != null) {
                return new ImageIcon(url);
            }
        }
        return null;
    }

    /**
     * Returns the icon of that name scaled to size by size pixels, or null when no set has it.
     */
    public ImageIcon getImageIcon(String name, int size) {
        ImageIcon icon = getImageIcon(name);
        if (icon == null || (icon.getIconWidth() == size && icon.getIconHeight() == size)) {
            return icon;
        }
        return new ImageIcon(icon.getImage().getScaledInstance(size, size, Image.SCALE_SMOOTH));
    }
}

// Stand-in for outside code: written from the framework's callers, not from any published library;
// it does its work on plain Java and Swing.
package com.jidesoft.swing;

import java.awt.Component;
import java.awt.Container;

/**
 * Swing helpers.
 */
public class JideSwingUtilities {
    private JideSwingUtilities() {
    }

    /**
     * Returns the first descendant of the container (depth first, the container itself left out)
     * that is an instance of the class, or null.
     */
    public static Component getDescendantOfClass(Class<?> type, Container container) {
        if (container == null) {
            return null;
        }
        for (Component child : container.getComponents()) {
            if (type.isInstance(child)) {
                return child;
            }
            if (child instanceof Container) {
                Component found = getDescendantOfClass(type, (Container) child);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /**
     * Null-safe equality: true when both are null or the first equals the second.
     */
    public static boolean equals(Object o1, Object o2) {
        return o1 == null ? o2 == null : o1.equals(o2);
    }
}

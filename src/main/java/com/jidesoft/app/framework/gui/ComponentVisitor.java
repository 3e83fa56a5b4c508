package com.jidesoft.app.framework.gui;

import java.awt.Component;
import java.awt.Container;

/**
 * Walks a container and the component tree below it, depth first, calling {@link #visit(Container, Component)}
 * for every component until a visit returns false.
 */
public abstract class ComponentVisitor {
    /**
     * Visits one component.
     *
     * @param parent    the container holding the component
     * @param component the component
     * @return true to go on with the walk, false to stop it
     */
    protected abstract boolean visit(Container parent, Component component);

    /**
     * Visits the given container and then every component below it, so that a single component
     * (every Swing component is a container) is visited too.
     *
     * @param root the container to walk
     */
    public void visitComponents(Container root) {
        // A top-level root has a null parent, so visit must accept a null parent. A false from the
        // root's visit skips all of its children.
        if (visit(root.getParent(), root)) {
            visitChildren(root);
        }
    }

    /**
     * Visits the children of a container and their descendants. Returns false once a visit
     * has stopped the walk.
     */
    private boolean visitChildren(Container parent) {
        for (Component component : parent.getComponents()) {
            if (!visit(parent, component)) {
                return false;
            }
            // Each component is visited before its own children. A false anywhere stops the whole
            // walk, not only the current subtree.
            if (component instanceof Container && !visitChildren((Container) component)) {
                return false;
            }
        }
        return true;
    }
}

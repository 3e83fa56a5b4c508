/*
 * Disables each component a ComponentVisitor passes in, after saving its enabled state in the
 * owning ComponentBlock so it can be restored.
 */
package com.jidesoft.app.framework.activity;

import com.jidesoft.app.framework.gui.ComponentVisitor;

import java.awt.Component;
import java.awt.Container;

class BlockVisitor extends ComponentVisitor {
    final ComponentBlock owner;

    BlockVisitor(ComponentBlock owner) {
        this.owner = owner;
    }

    protected boolean visit(Container container, Component component) {
        owner.enabledStates.put(component, component.isEnabled());
        owner.blockComponent(component, false);
        if (component == owner.focusOwner) {
            // ComponentBlock.unblock() requests focus back only when this flag is set.
            owner.focusOwnerBlocked = true;
        }
        return true;
    }
}

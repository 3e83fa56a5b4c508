/*
 * Restores each visited component's enabled state from the map that the owning ComponentBlock
 * filled while blocking.
 */
package com.jidesoft.app.framework.activity;

import com.jidesoft.app.framework.gui.ComponentVisitor;

import java.awt.Component;
import java.awt.Container;

class UnblockVisitor extends ComponentVisitor {
    final ComponentBlock owner;

    UnblockVisitor(ComponentBlock owner) {
        this.owner = owner;
    }

    protected boolean visit(Container container, Component component) {
        // A component with no saved state comes back enabled; only a recorded false keeps it
        // disabled.
        owner.blockComponent(component, !Boolean.FALSE.equals(owner.enabledStates.get(component)));
        return true;
    }
}

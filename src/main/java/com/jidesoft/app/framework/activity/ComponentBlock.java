package com.jidesoft.app.framework.activity;

import com.jidesoft.app.framework.ProgressEvent;
import com.jidesoft.app.framework.ProgressListener;

import java.awt.Component;
import java.awt.Container;
import java.awt.EventQueue;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.swing.FocusManager;

/**
 * This class provides an interface to block component from user input (interaction) when running an Activity.
 *
 */
public class ComponentBlock implements ProgressListener, PropertyChangeListener {
    private List<Component> components;
    private boolean blocking;
    Component focusOwner;
    boolean focusOwnerBlocked;
    /**
     * Keyed by component and holding each component's enabled state from before blocking; it is
     * filled during block() and read back during unblock().
     */
    Map<Object, Boolean> enabledStates;

    /**
     * Creates a ComponentBlock.
     *
     * @param block The component to block while the activity runs
     */
    public ComponentBlock(Component block) {
        // The list and map are synchronized so that add and remove calls from other threads do not
        // corrupt them while a block is running.
        this.components = Collections.synchronizedList(new ArrayList<Component>());
        this.enabledStates = Collections.synchronizedMap(new HashMap<Object, Boolean>());

        addComponent(block);
    }

    /**
     * Creates a ComponentBlock.
     *
     * @param block The collection of components to block while the activity runs
     */
    public ComponentBlock(Collection<Component> block) {
        // Unlike the single-component constructor, this one copies the collection directly and
        // skips addComponent, which is harmless because blocking is still false here.
        this.components = Collections.synchronizedList(new ArrayList<Component>(block));
        this.enabledStates = Collections.synchronizedMap(new HashMap<Object, Boolean>());
    }

    /**
     * Creates a ComponentBlock.
     *
     * @param block The array of components to block while the activity runs
     */
    public ComponentBlock(Component[] block) {
        this.components = Collections.synchronizedList(new ArrayList<Component>());
        for (Component aBlock : block) {
            this.components.add(aBlock);
        }

        this.enabledStates = Collections.synchronizedMap(new HashMap<Object, Boolean>());
    }

    /**
     * Called when this activity starts.
     *
     * @param evt Event object
     */
    public void progressStart(ProgressEvent evt) {
        // The focus owner is captured before block() runs, because disabling it may move focus
        // elsewhere and block() compares each component against it.
        this.focusOwner = FocusManager.getCurrentManager().getFocusOwner();
        // While blocked, a permanent focus change that involves no blocked component clears
        // focusOwner, so focus is not pulled back to a stale component afterwards.
        FocusManager.getCurrentManager().addPropertyChangeListener("permanentFocusOwner", this);
        block();
        // This is set after block() so that the block pass does not overlap with addComponent's
        // own blocking; components added later are disabled directly.
        blocking = true;
    }

    /**
     * Called when this activity progresses.
     *
     * @param evt Event object
     */
    public void progressProgressing(ProgressEvent evt) {
    }

    /**
     * Calls after this activity ends.
     *
     * @param evt Event object
     */
    public void progressEnd(ProgressEvent evt) {
        // This is cleared before unblock() so that removeComponent calls made during the restore
        // do not re-enable a component a second time.
        blocking = false;
        FocusManager.getCurrentManager().removePropertyChangeListener("permanentFocusOwner", this);
        unblock();
    }

    /**
     * Add a component to the list of components to make unavailable.  If
     * the ComponentBlock is blocked when this method is called, then the
     * component will also be blocked.
     *
     * @param comp The component to be added to the list to make unavailable.
     */
    public void addComponent(Component comp) {
        components.add(comp);
        if (blocking) {
            // A container is blocked through the visitor, the same way block() handles it.
            if (comp instanceof Container) {
                blockContainer((Container) comp);
            }
            else {
                enabledStates.put(comp, comp.isEnabled());
                comp.setEnabled(false);
            }
        }
    }

    /**
     * Remove a component from the list of components to make unavailable.  If
     * the ComponentBlock is blocked when this method is called, then the
     * component will be unblocked.
     *
     * @param comp The component to remove from the list to make unavailable.
     */
    public void removeComponent(Component comp) {
        // A container is restored through the visitor; a leaf is only re-enabled if it was removed,
        // the block is active and its earlier state was recorded; otherwise it is left alone.
        if (components.remove(comp) && blocking) {
            if (comp instanceof Container) {
                unblockContainer((Container) comp);
            }
            else if (enabledStates.containsKey(comp)) {
                comp.setEnabled(Boolean.TRUE.equals(enabledStates.get(comp)));
            }
        }
    }

    /**
     * Make the components unavailable.
     */
    public void block() {
        // The loop iterates over a copy so that components added or removed concurrently do not
        // cause a ConcurrentModificationException.
        for (Component comp : new ArrayList<Component>(components)) {
            if (comp instanceof Container) {
                blockContainer((Container) comp);
            }
            else {
                // The prior state is saved before disabling, so unblock() can restore components
                // that were already disabled to false instead of true.
                enabledStates.put(comp, comp.isEnabled());
                blockComponent(comp, false);
                if (comp == focusOwner) {
                    focusOwnerBlocked = true;
                }
            }
        }
    }

    /**
     * Restore the components to the availability they had before blocking.
     */
    public void unblock() {
        for (Component component : new ArrayList<Component>(components)) {
            if (component instanceof Container)
                unblockContainer((Container) component);
            else
                if (enabledStates.containsKey(component)) {
                    // A leaf whose state was never recorded is left untouched.
                    blockComponent(component, Boolean.TRUE.equals(enabledStates.get(component)));
                }
        }
        // Focus is only restored if the original owner was disabled by this block and no unrelated
        // focus change cleared it in the meantime.
        if (focusOwnerBlocked && focusOwner != null) {
            // This is deferred to the event queue so that it runs after the re-enable has taken
            // effect, since a disabled component cannot take focus.
            EventQueue.invokeLater(new Runnable() {
                public void run() {
                    focusOwner.requestFocusInWindow();
                }
            });
        }
    }

    /**
     * Block the components visited inside this container.
     *
     * @param container The container to block.
     */
    private void blockContainer(Container container) {
        new BlockVisitor(this).visitComponents(container);
    }

    /**
     * Unblock the components visited inside this container.
     *
     * @param container The container to unblock.
     */
    private void unblockContainer(Container container) {
        new UnblockVisitor(this).visitComponents(container);
    }

    /**
     * Block a component.  By default, this method will set the component's enabled property to the
     * specified state.
     *
     * @param comp    the component to block
     * @param enabled true if this component should be enabled, false otherwise
     */
    protected void blockComponent(Component comp, boolean enabled) {
        comp.setEnabled(enabled);
    }

    public void propertyChange(PropertyChangeEvent evt) {
        // This keeps focusOwner only when the focus move is from or to a blocked component, for
        // example focus leaving a component that was just disabled.
        if (!enabledStates.containsKey(evt.getOldValue()) && !enabledStates.containsKey(evt.getNewValue())) {
            focusOwner = null;
        }
    }
}

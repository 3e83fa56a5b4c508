// Stand-in for outside code: written from the framework's callers, not from any published library;
// it does its work on plain Java and Swing.
package com.jidesoft.swing;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.Action;
import javax.swing.JToggleButton;

/**
 * A toggle button. The framework treats it as a {@link JideButton} (it sets the button style through
 * that type), so it is one, with a toggle model whose selection follows the action's
 * <code>Action.SELECTED_KEY</code> both ways.
 */
public class JideToggleButton extends JideButton {
    /**
     * Creates a toggle button for the action.
     */
    public JideToggleButton(final Action action) {
        super(action);
        setModel(new JToggleButton.ToggleButtonModel());
        if (action != null) {
            setSelected(Boolean.TRUE.equals(action.getValue(Action.SELECTED_KEY)));
            action.addPropertyChangeListener(new PropertyChangeListener() {
                @Override
                public void propertyChange(PropertyChangeEvent e) {
                    if (Action.SELECTED_KEY.equals(e.getPropertyName())) {
                        setSelected(Boolean.TRUE.equals(e.getNewValue()));
                    }
                }
            });
        }
        addItemListener(new ItemListener() {
            @Override
            public void itemStateChanged(ItemEvent e) {
                Action current = getAction();
                boolean selected = e.getStateChange() == ItemEvent.SELECTED;
                if (current != null && current.getValue(Action.SELECTED_KEY) != null
                        && !Boolean.valueOf(selected).equals(current.getValue(Action.SELECTED_KEY))) {
                    current.putValue(Action.SELECTED_KEY, selected);
                }
            }
        });
    }
}

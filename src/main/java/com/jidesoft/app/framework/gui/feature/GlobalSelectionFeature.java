package com.jidesoft.app.framework.gui.feature;

import com.jidesoft.app.framework.DesktopApplication;
import com.jidesoft.app.framework.event.DefaultEventContext;
import com.jidesoft.app.framework.event.EventSubscriber;
import com.jidesoft.app.framework.gui.ApplicationFeature;
import com.jidesoft.app.framework.gui.FeatureException;
import com.jidesoft.app.framework.gui.FocusedDataViewEventContext;
import com.jidesoft.app.framework.gui.FocusedWindowGUIEventContext;
import com.jidesoft.app.framework.gui.GUIApplication;
import com.jidesoft.app.framework.gui.GUIEventContext;
import com.jidesoft.swing.JideSwingUtilities;

import java.awt.Component;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Creates two event types used to signal selections, GLOBAL_SELECTION and
 * GLOBAL_DESELECTION. Code that is capable of selecting a command or other
 * data set should call setSelection. Code that is interested in being able to
 * react to selections should subscribe through addGlobalSelectionListener.
 * <P>
 * The constructor flags control which event context delivers the events.
 */
public class GlobalSelectionFeature extends ApplicationFeature {
    public static final String GLOBAL_SELECTION = "com.jidesoft.app.framework.gui.GlobalSelectionFeature.selection"; //$NON-NLS-1$

    public static final String GLOBAL_DESELECTION = "com.jidesoft.app.framework.gui.GlobalSelectionFeature.deselection"; //$NON-NLS-1$
  
    private Object selection;

    private boolean focusedDataView;

    private boolean focusedWindow;

    private boolean excludeComponents;

    /**
     * This wraps an optional GUI context, which receives the full subscriber list.
     */
    public class GlobalSelectionEventContext extends DefaultEventContext {

        GUIEventContext guiContext;

        public GlobalSelectionEventContext(GUIEventContext guiEventContext) {
            guiContext = guiEventContext;
        }

        /**
         * excludeComponents is read from the enclosing feature each time an event is published.
         */
        public void publishEvent(DesktopApplication app, Object source, String event, List<EventSubscriber> subscribers) {
            // Default delivery happens only in this case, and it uses a copy without Component
            // subscribers. Without the flag, only guiContext delivers.
            if (excludeComponents) {
                List<EventSubscriber> newSubscribers = new ArrayList<EventSubscriber>(subscribers);
                Iterator<EventSubscriber> iterator = newSubscribers.iterator();
                while (iterator.hasNext()) {
                    EventSubscriber subscriber = iterator.next();
                    if (subscriber instanceof Component)
                        iterator.remove();
                }
                super.publishEvent(app, source, event, newSubscribers);
            }
            if (guiContext == null)
                return;
            // guiContext gets the original list, Components included.
            guiContext.publishEvent(app, source, event, subscribers);
        }
    }

    /**
     * Equivalent to {@code this(true, true, true)}.
     */
    public GlobalSelectionFeature() {
        // Delivery uses the focused data view context, and Components are left out of the default
        // delivery.
        this(true, true, true);
    }

    /**
     * @param focusedDataViewOnly - together with sameFocusedWindow, events are
     *                delivered through a focused data view context
     * @param sameFocusedWindow - events are delivered through a focused window
     *                context
     */
    public GlobalSelectionFeature(boolean focusedDataViewOnly, boolean sameFocusedWindow) {

        // Component subscribers stay in the default list.
        this(focusedDataViewOnly, sameFocusedWindow, false);
    }

    /**
     * @param focusedDataView - together with focusedWindow, events are
     *                delivered through a focused data view context
     * @param focusedWindow - events are delivered through a focused window
     *                context
     * @param excludeComponents - if set to true, Component subscribers are
     *                removed from the default delivery.
     */
    public GlobalSelectionFeature(boolean focusedDataView, boolean focusedWindow, boolean excludeComponents) {

        this.focusedWindow = focusedWindow;
        this.focusedDataView = focusedDataView;
        this.excludeComponents = excludeComponents;
    }

    public static GlobalSelectionFeature getFeature(GUIApplication app) {

        return (GlobalSelectionFeature) app.getApplicationFeature(GlobalSelectionFeature.class);
    }

    @Override
    public void install(GUIApplication app) throws FeatureException {

        // The data view context needs both flags. (true, false) installs the same null context as
        // (false, false).
        if (focusedDataView && focusedWindow) {
            // Each event type gets its own context instance.
            app.getEventManager().addEvent(GLOBAL_SELECTION, new GlobalSelectionEventContext(new FocusedDataViewEventContext()));
            app.getEventManager().addEvent(GLOBAL_DESELECTION, new GlobalSelectionEventContext(new FocusedDataViewEventContext()));
            return;
        }
        if (focusedWindow) {
            app.getEventManager().addEvent(GLOBAL_SELECTION, new GlobalSelectionEventContext(new FocusedWindowGUIEventContext()));
            app.getEventManager().addEvent(GLOBAL_DESELECTION, new GlobalSelectionEventContext(new FocusedWindowGUIEventContext()));
            return;
        }
        // Only the default delivery applies here, and only when excludeComponents is set.
        app.getEventManager().addEvent(GLOBAL_SELECTION, new GlobalSelectionEventContext((GUIEventContext) null));
        app.getEventManager().addEvent(GLOBAL_DESELECTION, new GlobalSelectionEventContext((GUIEventContext) null));

    }

    @Override
    public void uninstall(GUIApplication app) throws FeatureException {

        app.getEventManager().removeEvent(GLOBAL_SELECTION);
        app.getEventManager().removeEvent(GLOBAL_DESELECTION);
    }

    /**
     * Within setSelection, deselection listeners see the old value here and selection listeners
     * see the new one, because the publishes surround the assignment.
     */
    public synchronized Object getSelection() {
        return selection;
    }
    
    /**
     * The same subscriber is registered for both event types, and removeGlobalSelectionListener
     * removes it from both.
     */
    public void addGlobalSelectionListener(EventSubscriber subscriber) {
        getApplication().getEventManager().subscribe(GLOBAL_SELECTION, subscriber);
        getApplication().getEventManager().subscribe(GLOBAL_DESELECTION, subscriber);
    }
    
    public void removeGlobalSelectionListener(EventSubscriber subscriber) {
        getApplication().getEventManager().unsubscribe(GLOBAL_SELECTION, subscriber);
        getApplication().getEventManager().unsubscribe(GLOBAL_DESELECTION, subscriber);
    }
    
    /**
     * Sets the selection. If it changes, a deselection event and then a
     * selection event are published.
     * 
     * @param newSelection
     */
    public synchronized void setSelection(Object newSelection) {
        // Redundant; do nothing
        if (JideSwingUtilities.equals(selection, newSelection))
            return;
        
        // Process deselection event
        getApplication().getEventManager().publish(GLOBAL_DESELECTION, this);
        
        // Update the selection value
        selection = newSelection;

        // Process a replacement selection event
        getApplication().getEventManager().publish(GLOBAL_SELECTION, this);
    }

    public boolean hasSelection() {

        return selection != null;
    }

    public boolean hasSelection(Class<?> clazz) {

        // A null selection matches no class.
        if (selection == null)
            return false;
        return clazz.isAssignableFrom(selection.getClass());
    }
}

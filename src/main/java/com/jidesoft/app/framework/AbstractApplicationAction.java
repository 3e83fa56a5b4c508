package com.jidesoft.app.framework;

import javax.swing.AbstractAction;
import javax.swing.Icon;

/**
 * A base for the actions of an application. The {@link ApplicationActionMap} stores the application in the action
 * value "Application" and calls {@link #install} when the action is put into it, and {@link #uninstall} when it
 * is removed.
 * <p>
 * The action is {@link Resourceful}: unless that is turned off, its values are bound from the resources at the
 * keys &lt;actionKey&gt;.Action.&lt;value key&gt;, for example "exit.Action.Name".
 */
public abstract class AbstractApplicationAction extends AbstractAction implements Resourceful {
    private static final long serialVersionUID = -1402618470343744735L;

    /**
     * This stays null when the action is made with the no-argument constructor.
     */
    private String actionKey;
    private boolean resourceBindable = true;

    /**
     * Creates an action without a name; the action map key becomes its action key.
     */
    public AbstractApplicationAction() {
        super();
    }

    /**
     * Creates an action whose name and action key is id, with a small icon.
     *
     * @param id   the action key
     * @param icon the small icon
     */
    public AbstractApplicationAction(String id, Icon icon) {
        // Here the id serves as both the action's Name and its resource key prefix.
        super(id, icon);
        actionKey = id;
    }

    public boolean isResourceBindable() {
        return resourceBindable;
    }

    /**
     * Sets whether resources are bound to this action.
     *
     * @param resourceBindable true to bind resources
     */
    public void setResourceBindable(boolean resourceBindable) {
        // This takes effect on the next getResourcesBinding call; a binding already returned is
        // unaffected.
        this.resourceBindable = resourceBindable;
    }

    /**
     * Returns an ActionResourcesBinding for the action key, or null if the action is not resource bindable.
     */
    public ResourcesBinding getResourcesBinding() {
        // Each call returns a new binding that uses the action key as it is at that moment.
        return resourceBindable ? new ActionResourcesBinding(actionKey, this) : null;
    }

    /**
     * Called when the action is put into the application's action map. Stores the application in the value
     * "Application".
     *
     * @param application the application
     */
    protected void install(DesktopApplication application) {
        // ApplicationActionMap.put stores the same value before it calls install, so an override
        // that skips super still has it.
        putValue("Application", application);
    }

    /**
     * Called when the action is removed from the application's action map. Does nothing by default.
     *
     * @param application the application
     */
    protected void uninstall(DesktopApplication application) {
    }
}

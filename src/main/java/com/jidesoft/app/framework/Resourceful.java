package com.jidesoft.app.framework;

/**
 * An object that supplies its own <code>ResourcesBinding</code> to <code>Resources.bind</code>.
 *
 * @see Resources#bind(Object)
 */
public interface Resourceful {

    /**
     * Get the binding used to bind resources to this object.
     *
     * @return the binding, or <code>null</code> to use the default binding.
     */
    ResourcesBinding getResourcesBinding();

    /**
     * Tests whether resources may be bound to this object.
     *
     * @return <code>true</code> if resources may be bound, <code>false</code> otherwise.
     */
    boolean isResourceBindable();
}

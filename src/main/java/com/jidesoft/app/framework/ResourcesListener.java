package com.jidesoft.app.framework;

import java.util.EventListener;

/**
 * Listener notified when a <code>Resources</code> instance is first created and cached.
 *
 * @see Resources#addResourcesListener(ResourcesListener)
 */
public interface ResourcesListener extends EventListener {

    /**
     * Called once a <code>Resources</code> instance has been created for a type and bundle name.
     *
     * @param type       the class owning the bundle, or <code>null</code> for an untyped bundle.
     * @param bundleName the bundle name.
     * @param resources  the new Resources instance.
     */
    void resourcesInitialized(Class<?> type, String bundleName, Resources resources);
}

package com.jidesoft.app.framework;

import com.jidesoft.converter.ConverterContext;

/**
 * Describes how resources are bound to a target object by <code>Resources.bind</code>.
 * <p/>
 * The binding names the keys to bind, their types and the resource key each one is looked up
 * under. <code>Resources</code> resolves a typed value for each key and hands it to
 * {@link #bind(Object, Object, Object, String)}; keys that cannot be resolved are skipped.
 *
 * @see Resources#bind(Object, ResourcesBinding)
 */
public interface ResourcesBinding {

    /**
     * Get the name of the bundle to bind from.
     *
     * @return the bundle name, or <code>null</code> for the default bundle name.
     */
    String getResourceBundleName();

    /**
     * Set the name of the bundle to bind from.
     *
     * @param resourceBundleName the bundle name, or <code>null</code> for the default bundle name.
     */
    void setResourceBundleName(String resourceBundleName);

    /**
     * Tests whether the keys are looked up in the untyped bundle at the class path root.
     *
     * @return <code>true</code> to use the class path root bundle.
     */
    boolean isUseSystemRoot();

    /**
     * Tests whether the keys are prefixed with the simple class name of the bind target and
     * searched up its class lineage (<code>[SimpleClassName].[key]</code>).
     *
     * @return <code>true</code> for class prefixed keys, <code>false</code> for plain keys.
     */
    boolean isPolymorphic();

    /**
     * Get the object that receives the values for the passed target.
     *
     * @param target the object passed to <code>Resources.bind</code>.
     * @return the object whose class is used to resolve the keys.
     */
    Object getBindTarget(Object target);

    /**
     * Get the keys to bind for the passed target.
     *
     * @param target the object passed to <code>Resources.bind</code>.
     * @return the keys.
     */
    Object[] getResourceKeys(Object target);

    /**
     * Get the resource key name a key is looked up under.
     *
     * @param key one of the keys returned by {@link #getResourceKeys(Object)}.
     * @return the resource key name.
     */
    String getResourceKeyName(Object key);

    /**
     * Get the type the resource value of a key is converted to.
     *
     * @param key one of the keys returned by {@link #getResourceKeys(Object)}.
     * @return the value type.
     */
    Class<?> getResourceKeyType(Object key);

    /**
     * Get the converter context used to convert the value of a key.
     *
     * @param key one of the keys returned by {@link #getResourceKeys(Object)}.
     * @return the converter context, or <code>null</code> to use the context of the resources.
     */
    ConverterContext getResourceKeyConverterContext(Object key);

    /**
     * Bind a resolved value.
     *
     * @param target      the object passed to <code>Resources.bind</code>.
     * @param value       the resolved value.
     * @param key         the key the value belongs to.
     * @param resolvedKey the resource key the value was found under.
     * @throws ResourcesBindingException if the value cannot be bound.
     */
    void bind(Object target, Object value, Object key, String resolvedKey) throws ResourcesBindingException;
}

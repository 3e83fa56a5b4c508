package com.jidesoft.app.framework;

import com.jidesoft.converter.ConverterContext;

import java.beans.Introspector;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Binds resources to the properties of a bean.
 * <p/>
 * Each property is looked up under the class prefixed key <code>[SimpleClassName].[property]</code>,
 * searched up the class lineage of the bean, for example <code>FileMessages.saveMessage</code>.
 * A value is set through the property's setter or, if there is none, directly into the field of
 * that name. Without a property list every property with a setter and every field declared by
 * the bean's class is bound.
 */
public class BeanResourcesBinding implements ResourcesBinding {

    private String resourceBundleName;
    private boolean useSystemRoot;
    /**
     * Names of the properties to bind, or null to bind every property of the bean.
     */
    private List<String> properties;
    /**
     * Types of the listed properties; a null entry is taken from the bean's setter or field.
     */
    private List<Class<?>> propertyTypes;
    /**
     * Types of the keys returned by the last call to getResourceKeys.
     */
    private Map<Object, Class<?>> keyTypes = new LinkedHashMap<Object, Class<?>>();

    /**
     * Create a binding for every property of the bean.
     */
    public BeanResourcesBinding() {
        this(null, null);
    }

    /**
     * Create a binding for the named properties.
     *
     * @param properties property names.
     */
    public BeanResourcesBinding(String[] properties) {
        this(properties, null);
    }

    /**
     * Create a binding for the named properties with the given types.
     *
     * @param properties    property names, or <code>null</code> for every property of the bean.
     * @param propertyTypes property types in the order of the names; <code>null</code>, or a
     *                      <code>null</code> entry, takes the type from the bean.
     */
    public BeanResourcesBinding(String[] properties, Class<?>[] propertyTypes) {
        if (properties != null) {
            // Copied into an ArrayList because the list from Arrays.asList cannot grow, and
            // addProperty adds to it.
            this.properties = new ArrayList<String>(Arrays.asList(properties));
            this.propertyTypes = new ArrayList<Class<?>>();
            for (int i = 0; i < properties.length; i++) {
                // Names and types stay parallel. With names {"a", "b"} and types {String.class},
                // the type of b is null and comes from the bean.
                this.propertyTypes.add(propertyTypes != null && i < propertyTypes.length ? propertyTypes[i] : null);
            }
        }
    }

    /**
     * Get the names of the bound properties.
     *
     * @return the property names, or <code>null</code> if every property of the bean is bound.
     */
    public String[] getProperties() {
        // Returns a copy, so changing the array does not change the binding.
        return properties != null ? properties.toArray(new String[properties.size()]) : null;
    }

    /**
     * Get the types of the bound properties, in the order of {@link #getProperties()}.
     *
     * @return the property types (entries may be <code>null</code>), or <code>null</code> if every
     *         property of the bean is bound.
     */
    public Class<?>[] getPropertyTypes() {
        return propertyTypes != null ? propertyTypes.toArray(new Class<?>[propertyTypes.size()]) : null;
    }

    /**
     * Add a property to bind, replacing the type of a property already listed.
     *
     * @param property the property name.
     * @param type     the property type, or <code>null</code> to take it from the bean.
     */
    protected void addProperty(String property, Class<?> type) {
        // The first added property turns a bind-everything binding into one that binds only the
        // listed properties.
        if (properties == null) {
            properties = new ArrayList<String>();
            propertyTypes = new ArrayList<Class<?>>();
        }
        // A property name is listed once; adding it again only replaces its type at the same
        // index.
        int index = properties.indexOf(property);
        if (index == -1) {
            properties.add(property);
            propertyTypes.add(type);
        } else {
            propertyTypes.set(index, type);
        }
    }

    public String getResourceBundleName() {
        return resourceBundleName;
    }

    public void setResourceBundleName(String resourceBundleName) {
        this.resourceBundleName = resourceBundleName;
    }

    public boolean isUseSystemRoot() {
        return useSystemRoot;
    }

    /**
     * Set whether the keys are looked up in the untyped bundle at the class path root.
     *
     * @param useSystemRoot <code>true</code> to use the class path root bundle.
     */
    public void setUseSystemRoot(boolean useSystemRoot) {
        this.useSystemRoot = useSystemRoot;
    }

    /**
     * Bean keys are prefixed with the simple class name of the bean.
     *
     * @return <code>true</code>.
     */
    public boolean isPolymorphic() {
        return true;
    }

    public Object getBindTarget(Object target) {
        return target;
    }

    /**
     * Get the property names to bind. Listed properties whose type is not given and that have
     * neither a setter nor a field in the bean are left out.
     */
    public Object[] getResourceKeys(Object target) {
        Class<?> beanClass = getBindTarget(target).getClass();
        // keyTypes describes only the last target, and getResourceKeyType answers from it, so one
        // bean's keys are bound before another bean's are asked for.
        keyTypes.clear();
        if (properties == null) {
            // getMethods gives public methods, inherited ones included. With overloaded setters,
            // the type comes from whichever getMethods lists first.
            for (Method method : beanClass.getMethods()) {
                if (isSetter(method)) {
                    // setFooBar gives fooBar; decapitalize leaves a name like URL, from setURL,
                    // unchanged.
                    String property = Introspector.decapitalize(method.getName().substring(3));
                    if (!keyTypes.containsKey(property)) {
                        keyTypes.put(property, method.getParameterTypes()[0]);
                    }
                }
            }
            // Only fields declared by the bean's own class are added, not inherited ones. A setter
            // already found for the name keeps its type.
            for (Field field : beanClass.getDeclaredFields()) {
                if (!Modifier.isStatic(field.getModifiers()) && !Modifier.isFinal(field.getModifiers())
                        && !keyTypes.containsKey(field.getName())) {
                    keyTypes.put(field.getName(), field.getType());
                }
            }
            return keyTypes.keySet().toArray();
        }
        List<Object> keys = new ArrayList<Object>();
        for (int i = 0; i < properties.size(); i++) {
            String property = properties.get(i);
            Class<?> type = propertyTypes.get(i);
            // A setter's type wins over a field's type. A listed property with neither is left out
            // of the keys.
            if (type == null) {
                Method setter = findSetter(beanClass, property, null);
                Field field = setter == null ? findField(beanClass, property) : null;
                type = setter != null ? setter.getParameterTypes()[0] : field != null ? field.getType() : null;
            }
            if (type != null) {
                keyTypes.put(property, type);
                keys.add(property);
            }
        }
        return keys.toArray();
    }

    public String getResourceKeyName(Object key) {
        return key.toString();
    }

    public Class<?> getResourceKeyType(Object key) {
        return keyTypes.get(key);
    }

    /**
     * Values are converted with the converter context of the resources.
     *
     * @return <code>null</code>.
     */
    public ConverterContext getResourceKeyConverterContext(Object key) {
        return null;
    }

    /**
     * Set the value through the bean's setter for the property, or into its field.
     */
    public void bind(Object target, Object value, Object key, String resolvedKey) throws ResourcesBindingException {
        Object bean = getBindTarget(target);
        String property = key.toString();
        try {
            // Prefers the setter taking the recorded type, else any setter of that name.
            Method setter = findSetter(bean.getClass(), property, getResourceKeyType(key));
            if (setter != null) {
                // An exception thrown by the setter arrives wrapped in an
                // InvocationTargetException and becomes the cause below.
                setter.invoke(bean, value);
                return;
            }
            Field field = findField(bean.getClass(), property);
            if (field == null) {
                throw new NoSuchFieldException(property);
            }
            // Lets private and protected fields be written as well.
            field.setAccessible(true);
            field.set(bean, value);
        } catch (Exception e) {
            // Every failure, a missing setter and field included, is reported under the resolved
            // key.
            throw new ResourcesBindingException("Unable to bind the resource " + resolvedKey + " to " + bean.getClass().getName(), e);
        }
    }

    private static boolean isSetter(Method method) {
        // Requires a name longer than "set" so no property has an empty name. Static methods are
        // left out; the return type is not checked.
        return method.getName().startsWith("set") && method.getName().length() > 3
                && method.getParameterTypes().length == 1 && !Modifier.isStatic(method.getModifiers());
    }

    /**
     * Find the public setter of a property, preferring one that takes the given type.
     */
    private static Method findSetter(Class<?> beanClass, String property, Class<?> type) {
        // The property fooBar looks for setFooBar; an empty property name throws
        // StringIndexOutOfBoundsException.
        String name = "set" + Character.toUpperCase(property.charAt(0)) + property.substring(1);
        Method found = null;
        for (Method method : beanClass.getMethods()) {
            if (isSetter(method) && method.getName().equals(name)) {
                // The types must be identical, so Integer.class does not select a setter taking
                // int; that setter is still used as the fallback.
                if (type == null || method.getParameterTypes()[0] == type) {
                    return method;
                }
                if (found == null) {
                    found = method;
                }
            }
        }
        return found;
    }

    /**
     * Find a field of the given name declared by the class or one of its superclasses.
     */
    private static Field findField(Class<?> beanClass, String name) {
        // The nearest declaration wins, so a subclass field hides a superclass field of the same
        // name.
        for (Class<?> c = beanClass; c != null; c = c.getSuperclass()) {
            try {
                return c.getDeclaredField(name);
            } catch (NoSuchFieldException e) {
                // try the superclass
            }
        }
        return null;
    }
}

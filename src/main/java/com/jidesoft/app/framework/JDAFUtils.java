package com.jidesoft.app.framework;

import java.awt.Component;
import java.awt.Container;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;

/**
 * Reflection and component tree helpers. They let the framework drive optional classes, such as
 * docking or status bar components, that it does not depend on at compile time.
 */
public class JDAFUtils {

    /**
     * Only static helpers, so no instances are made.
     */
    private JDAFUtils() {
    }

    /**
     * Call a public method by name and parameter types.
     *
     * @param target     the object to call.
     * @param methodName the method name.
     * @param types      the parameter types, or <code>null</code> for none.
     * @param args       the arguments, or <code>null</code> for none.
     * @return the result of the call.
     * @throws Exception if the method cannot be found or called; an exception thrown by the
     *                   method itself arrives wrapped in an <code>InvocationTargetException</code>.
     */
    public static Object callAny(Object target, String methodName, Class<?>[] types, Object[] args) throws Exception {
        // getMethod finds only public methods, inherited ones included. The types must match the
        // declared parameter types exactly, so a subclass type does not find a method declared
        // with its superclass.
        Method method = target.getClass().getMethod(methodName, types != null ? types : new Class<?>[0]);
        return invoke(method, target, args);
    }

    /**
     * Call a public method whose parameter types are the classes of the arguments.
     *
     * @param target     the object to call.
     * @param methodName the method name.
     * @param args       the arguments, none of them <code>null</code>, or <code>null</code> for none.
     * @return the result of the call.
     * @throws Exception if the method cannot be found or called.
     */
    public static Object callAny(Object target, String methodName, Object[] args) throws Exception {
        // The runtime class of each argument is used. So a method declared with an interface, a
        // superclass or a primitive is not found; for example, an Integer argument does not find
        // set(int). Use the typed overload for those. No argument may be null.
        Class<?>[] types = new Class<?>[args != null ? args.length : 0];
        for (int i = 0; i < types.length; i++) {
            types[i] = args[i].getClass();
        }
        return callAny(target, methodName, types, args);
    }

    /**
     * Call a public method without arguments, usually a getter.
     *
     * @param target     the object to call.
     * @param methodName the method name, for example <code>"getDockingManager"</code>.
     * @return the result of the call.
     * @throws Exception if the method cannot be found or called.
     */
    public static Object callGet(Object target, String methodName) throws Exception {
        return callAny(target, methodName, null, null);
    }

    /**
     * Call a public method taking one <code>String</code>.
     *
     * @param target     the object to call.
     * @param methodName the method name, for example <code>"setText"</code>.
     * @param value      the argument.
     * @throws Exception if the method cannot be found or called.
     */
    public static void callSet(Object target, String methodName, String value) throws Exception {
        callAny(target, methodName, new Class<?>[]{String.class}, new Object[]{value});
    }

    /**
     * Call a public method taking one <code>int</code>.
     *
     * @param target     the object to call.
     * @param methodName the method name.
     * @param value      the argument.
     * @throws Exception if the method cannot be found or called.
     */
    public static void callSetInt(Object target, String methodName, int value) throws Exception {
        // Integer.TYPE is int.class. The value is boxed here and unboxed by invoke.
        callAny(target, methodName, new Class<?>[]{Integer.TYPE}, new Object[]{value});
    }

    /**
     * Call a public method taking one <code>boolean</code>.
     *
     * @param target     the object to call.
     * @param methodName the method name.
     * @param value      the argument.
     * @throws Exception if the method cannot be found or called.
     */
    public static void callSetBoolean(Object target, String methodName, boolean value) throws Exception {
        // Boolean.TYPE is boolean.class, so a method taking a Boolean object is not found.
        callAny(target, methodName, new Class<?>[]{Boolean.TYPE}, new Object[]{value});
    }

    /**
     * Create an instance of the class named by a system property, or of a default class if the
     * property is not set, with its no-argument constructor.
     *
     * @param property         the system property naming the class.
     * @param defaultClassName the class used when the property is not set.
     * @return the new instance.
     * @throws IllegalStateException if the instance cannot be created.
     */
    public static Object systemPropertyInstance(String property, String defaultClassName) {
        return systemPropertyInstance(property, defaultClassName, new Class<?>[0], new Object[0]);
    }

    /**
     * Create an instance of the class named by a system property, or of a default class if the
     * property is not set, with the constructor taking the given types.
     *
     * @param property         the system property naming the class.
     * @param defaultClassName the class used when the property is not set.
     * @param types            the constructor parameter types.
     * @param args             the constructor arguments.
     * @return the new instance.
     * @throws IllegalStateException if the instance cannot be created.
     */
    public static Object systemPropertyInstance(String property, String defaultClassName, Class<?>[] types, Object[] args) {
        // A set system property wins over the default class name.
        String className = System.getProperty(property, defaultClassName);
        try {
            // getConstructor finds only a public constructor whose parameter types match exactly.
            return Class.forName(className).getConstructor(types).newInstance(args);
        } catch (InvocationTargetException e) {
            // The constructor's own exception is unwrapped so that the cause names the real
            // failure.
            throw new IllegalStateException("Cannot create " + className, e.getTargetException());
        } catch (Exception e) {
            throw new IllegalStateException("Cannot create " + className, e);
        } catch (LinkageError e) {
            // A LinkageError, such as a NoClassDefFoundError or an error in a static initializer,
            // is not an Exception, so it is caught separately.
            throw new IllegalStateException("Cannot create " + className, e);
        }
    }

    /**
     * Find a component by name among the descendants of a container, depth first.
     *
     * @param container the container to search, may be <code>null</code>.
     * @param name      the component name.
     * @return the first component with that name, or <code>null</code>.
     */
    public static Component findComponentByName(Container container, String name) {
        if (container == null) {
            return null;
        }
        // The search is depth first, so a match deep inside an earlier child wins over a later
        // direct child.
        for (Component component : container.getComponents()) {
            // Calling equals on name means a component without a name never matches; name itself
            // must not be null.
            if (name.equals(component.getName())) {
                return component;
            }
            // Every Swing component is a Container, so the search also descends into leaf
            // components, which simply have no children.
            if (component instanceof Container) {
                Component found = findComponentByName((Container) component, name);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /**
     * Find a component of a class or interface among the descendants of a container, depth
     * first.
     *
     * @param container the container to search, may be <code>null</code>.
     * @param type      the class or interface.
     * @return the first component of that type, or <code>null</code>.
     */
    public static Component findComponentByClass(Container container, Class<?> type) {
        if (container == null) {
            return null;
        }
        for (Component component : container.getComponents()) {
            // isInstance also matches subclasses and implementations of an interface.
            if (type.isInstance(component)) {
                return component;
            }
            if (component instanceof Container) {
                Component found = findComponentByClass((Container) component, type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /**
     * Invoke a method, making a public method of a class that is not public callable.
     */
    private static Object invoke(Method method, Object target, Object[] args) throws Exception {
        // getMethod can return a public method declared in a non-public class, such as an
        // anonymous or package-private one. Calling it from here throws IllegalAccessException
        // unless it is made accessible.
        if (!Modifier.isPublic(method.getDeclaringClass().getModifiers())) {
            method.setAccessible(true);
        }
        return method.invoke(target, args);
    }
}

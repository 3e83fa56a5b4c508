package com.jidesoft.app.framework;

import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.Set;

/**
 * A map keyed by classes whose lookup also resolves subclasses. {@link #get(Object)} accepts a
 * class or an instance and answers the entry of the nearest registered class or interface in its
 * type hierarchy, so a value registered for <code>AbstractDataModel</code> is found for every
 * data model that extends it, unless a nearer type has its own entry.
 */
public class ClassMap extends HashMap<Class<?>, Object> {

    private static final long serialVersionUID = 1L;

    /**
     * Get the entry of the nearest registered type. The type itself is checked first, then its
     * superclass and interfaces, then theirs, and so on.
     *
     * @param key a class, or an instance whose class is used.
     * @return the value of the nearest registered type, or <code>null</code> if there is none.
     */
    @Override
    public Object get(Object key) {
        // A null key is looked up directly, so a value stored under null can be found.
        if (key == null) {
            return super.get(null);
        }
        Class<?> type = key instanceof Class ? (Class<?>) key : key.getClass();
        // Breadth-first search, so nearer types win. At equal distance the superclass, queued
        // before the interfaces, wins.
        LinkedList<Class<?>> queue = new LinkedList<Class<?>>();
        Set<Class<?>> visited = new HashSet<Class<?>>();
        queue.add(type);
        while (!queue.isEmpty()) {
            Class<?> c = queue.removeFirst();
            // An interface reachable by several paths is checked only once.
            if (!visited.add(c)) {
                continue;
            }
            if (containsKey(c)) {
                return super.get(c);
            }
            if (c.getSuperclass() != null) {
                queue.add(c.getSuperclass());
            }
            for (Class<?> i : c.getInterfaces()) {
                queue.add(i);
            }
        }
        return null;
    }
}

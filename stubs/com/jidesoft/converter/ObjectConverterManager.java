// Stand-in for outside code: written from the framework's callers, not from any published library;
// it does its work on plain Java and Swing.
package com.jidesoft.converter;

import java.util.HashMap;
import java.util.Map;

/**
 * The registry of converters, keyed by type and converter context name. A null context stands for
 * the global registrations.
 */
public class ObjectConverterManager {
    private static final Map<Class<?>, Map<String, ObjectConverter>> converters = new HashMap<Class<?>, Map<String, ObjectConverter>>();

    private ObjectConverterManager() {
    }

    private static String nameOf(ConverterContext context) {
        return context == null ? null : context.getName();
    }

    /**
     * Registers a global converter for the type.
     */
    public static void registerConverter(Class<?> type, ObjectConverter converter) {
        registerConverter(type, converter, null);
    }

    /**
     * Registers a converter for the type in the context, replacing any earlier one.
     */
    public static synchronized void registerConverter(Class<?> type, ObjectConverter converter, ConverterContext context) {
        Map<String, ObjectConverter> byContext = converters.get(type);
        if (byContext == null) {
            byContext = new HashMap<String, ObjectConverter>();
            converters.put(type, byContext);
        }
        byContext.put(nameOf(context), converter);
    }

    /**
     * Removes the converter registered for the type in the context.
     */
    public static synchronized void unregisterConverter(Class<?> type, ConverterContext context) {
        Map<String, ObjectConverter> byContext = converters.get(type);
        if (byContext != null) {
            byContext.remove(nameOf(context));
        }
    }

    /**
     * Returns the global converter for the type.
     */
    public static ObjectConverter getConverter(Class<?> type) {
        return getConverter(type, null);
    }

    /**
     * Returns the converter registered for the type in the context, or a {@link DefaultObjectConverter}
     * for the type when there is none.
     */
    public static synchronized ObjectConverter getConverter(Class<?> type, ConverterContext context) {
        Map<String, ObjectConverter> byContext = converters.get(type);
        ObjectConverter converter = byContext == null ? null : byContext.get(nameOf(context));
        return converter != null ? converter : new DefaultObjectConverter(type);
    }
}

// Stand-in for outside code: written from the framework's callers, not from any published library;
// it does its work on plain Java and Swing.
package com.jidesoft.converter;

/**
 * The converter used when none is registered for a type: <code>String.valueOf</code> one way, and
 * the other way strings, numbers, booleans and characters (primitive or wrapper types).
 */
public class DefaultObjectConverter implements ObjectConverter {
    private final Class<?> type;

    /**
     * Creates a converter whose {@link #fromString} answers objects of the given type.
     */
    public DefaultObjectConverter(Class<?> type) {
        this.type = type;
    }

    /**
     * Returns <code>String.valueOf(object)</code>, or "" for null.
     */
    public String toString(Object object, ConverterContext context) {
        return object == null ? "" : String.valueOf(object);
    }

    /**
     * Returns true.
     */
    public boolean supportToString(Object object, ConverterContext context) {
        return true;
    }

    /**
     * Converts the string to this converter's type; null for a null string or an unsupported type.
     *
     * @throws NumberFormatException if a number type is asked for and the string is not a number
     */
    public Object fromString(String string, ConverterContext context) {
        if (string == null) {
            return null;
        }
        if (type == String.class || type == Object.class || type == CharSequence.class) {
            return string;
        }
        String s = string.trim();
        if (type == Integer.class || type == Integer.TYPE) {
            return Integer.valueOf(s);
        }
        if (type == Long.class || type == Long.TYPE) {
            return Long.valueOf(s);
        }
        if (type == Double.class || type == Double.TYPE) {
            return Double.valueOf(s);
        }
        if (type == Float.class || type == Float.TYPE) {
            return Float.valueOf(s);
        }
        if (type == Short.class || type == Short.TYPE) {
            return Short.valueOf(s);
        }
        if (type == Byte.class || type == Byte.TYPE) {
            return Byte.valueOf(s);
        }
        if (type == Boolean.class || type == Boolean.TYPE) {
            return Boolean.valueOf(s);
        }
        if ((type == Character.class || type == Character.TYPE) && string.length() > 0) {
            return string.charAt(0);
        }
        return null;
    }

    /**
     * Returns whether {@link #fromString} gives a non-null value for the string.
     */
    public boolean supportFromString(String string, ConverterContext context) {
        try {
            return fromString(string, context) != null;
        }
        catch (RuntimeException e) {
            return false;
        }
    }
}

// Stand-in for outside code: written from the framework's callers, not from any published library;
// it does its work on plain Java and Swing.
package com.jidesoft.converter;

/**
 * Converts objects of one type to and from strings.
 */
public interface ObjectConverter {
    /**
     * Returns the string for the object.
     */
    String toString(Object object, ConverterContext context);

    /**
     * Returns whether {@link #toString(Object, ConverterContext)} can convert the object.
     */
    boolean supportToString(Object object, ConverterContext context);

    /**
     * Returns the object for the string.
     */
    Object fromString(String string, ConverterContext context);

    /**
     * Returns whether {@link #fromString(String, ConverterContext)} can convert the string.
     */
    boolean supportFromString(String string, ConverterContext context);
}

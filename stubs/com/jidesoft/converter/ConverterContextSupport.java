// Stand-in for outside code: written from the framework's callers, not from any published library;
// it does its work on plain Java and Swing.
package com.jidesoft.converter;

/**
 * An object that holds a converter context.
 */
public interface ConverterContextSupport {
    /**
     * Returns the converter context.
     */
    ConverterContext getConverterContext();

    /**
     * Sets the converter context.
     */
    void setConverterContext(ConverterContext context);
}

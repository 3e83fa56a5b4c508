package com.jidesoft.app.framework;

import com.jidesoft.converter.ConverterContext;
import com.jidesoft.converter.ObjectConverter;

import javax.swing.KeyStroke;

/**
 * Converts text to a <code>KeyStroke</code> with the syntax of
 * <code>KeyStroke.getKeyStroke(String)</code>, for example <code>ctrl N</code>,
 * <code>ctrl shift S</code> or <code>alt F4</code>. Empty or unparsable text converts to
 * <code>null</code>.
 */
public class KeyStrokeConverter implements ObjectConverter {

    public Object fromString(String string, ConverterContext context) {
        if (string == null || string.trim().length() == 0) {
            return null;
        }
        // getKeyStroke gives null for text it cannot parse, so bad text converts to null.
        return KeyStroke.getKeyStroke(string.trim());
    }

    public boolean supportFromString(String string, ConverterContext context) {
        // Support is tested by parsing, so any text that converts to a key stroke is supported.
        return fromString(string, context) != null;
    }

    /**
     * @return the text of the key stroke, for example <code>ctrl pressed N</code>, which converts
     *         back to the same key stroke.
     */
    public String toString(Object object, ConverterContext context) {
        // KeyStroke.toString writes the syntax that getKeyStroke reads, adding "pressed" for key
        // presses.
        return object instanceof KeyStroke ? object.toString() : null;
    }

    public boolean supportToString(Object object, ConverterContext context) {
        return object instanceof KeyStroke;
    }
}

package com.jidesoft.app.framework.file;

import com.jidesoft.app.framework.DesktopApplication;
import com.jidesoft.converter.ConverterContext;
import com.jidesoft.converter.ObjectConverter;

import java.io.File;

/**
 * Converts file names to Files using the FileDataModelFactory
 * of the application given as the context's user object.
 */

public class FileFormatFileConverter implements ObjectConverter {
    /**
     * Determine whether this instance can convert a string to a file:
     * the string needs an extension and the application needs a
     * FileDataModelFactory.
     */
    public boolean supportFromString(String string, ConverterContext context) {
        // A dot anywhere is enough here. Whether a format actually resolves is checked only in
        // fromString.
        if (string.indexOf(".") == -1) return false;

        Object userObject = context.getUserObject();
        if (!(userObject instanceof DesktopApplication)) return false;
        Object factory = ((DesktopApplication)userObject).getDataModelFactory(FileDataModelFactory.class);
        if (factory == null) return false;
        return true;
    }

    /**
     * Convert from a file name to an actual File.
     * If no format can be resolved for it... return null.
     */
    public Object fromString(String string, ConverterContext context) {
        // Expects supportFromString to have passed. Otherwise the cast or the factory lookup
        // throws.
        FileDataModelFactory factory = (FileDataModelFactory)((DesktopApplication)context.getUserObject()).getDataModelFactory(FileDataModelFactory.class);
        FileFormat format = factory.resolveFileFormat(string);
        if (format != null) {
            return factory.resolveAsFile(string);
        }
        return null;
    }

    /**
     * Check if we know how to convert this object.
     */
    public boolean supportToString(Object obj, ConverterContext context) {
        return (obj instanceof File);
    }

    /**
     * Convert the file back to a string using its toString().
     */
    public String toString(Object obj, ConverterContext context) {
        // A null obj throws NullPointerException.
        return obj.toString();
    }

}

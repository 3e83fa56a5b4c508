package com.jidesoft.app.framework.file;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Date;
import java.util.Properties;

import javax.swing.ImageIcon;

/**
 * <code>PropertiesFileFormat</code> will read and write <code>Properties</code> to a file.  This is a simple way to store
 * and retrieve simple text/string properties in a textual file format.
 *
 * @see java.util.Properties
 */
public class PropertiesFileFormat extends FileFormat {
    /**
     * Property comment
     */
    public String comment;

    /**
     * Default constructor. Extension will be set to <code>properties</code>.
     */
    public PropertiesFileFormat() {
        this("properties", "Properties", null, null);
    }

    /**
     * Creates a format with the given extension, name, semantic name and icon.
     *
     * @param extension     file extension
     * @param name          name that used in description
     * @param semanticName  semantic name of the file format. If null, will use the file extension in place.
     * @param icon          icon for the file format
     */
    public PropertiesFileFormat(String extension, String name, String semanticName, ImageIcon icon) {
        super(extension, name, semanticName, icon);
    }

    /**
     * @return empty properties
     */
    public Object makeDefaultData() {
        return new Properties();
    }

    /**
     * Writes the properties to the given file.  The data should really be an instance of a <code>Properties</code> object.
     *
     * @param file  the file to use
     * @param data  the data to write (should really be an instance of <code>Properties</code>
     * @throws UnsupportedFormatException if the data isn't an instance of <code>Properties</code>
     */
    public void writeData(File file, Object data) throws UnsupportedFormatException, FileNotFoundException, IOException {
        // Null data also fails instanceof, so it throws UnsupportedFormatException before the file
        // is opened or truncated.
        if (!(data instanceof Properties)) {
            throw new UnsupportedFormatException("The data must be a Properties object.");
        }

        Properties properties = (Properties) data;
        FileOutputStream p = null;
        try {
            p = new FileOutputStream(file);
            String com = "";
            // The comment is prefixed with "# " unless it already starts with "#".
            // Properties.store also writes its own "#" before the first comment line and adds a
            // timestamp line after it.
            if (comment != null) {
                com = (comment.startsWith("#")) ? comment : "# " + comment;
            }
            else {
                com = "# " + getSemanticName();
                if (com != null) {
                    com = getSemanticName();
                }
                else {
                    com = getDescription() + " - " + new Date();
                }
            }

            properties.store(p, com);
        } finally {
            if (p != null) {
                p.flush();
                p.close();
            }
        }
    }

    /**
     * Reads the data from the file into a <code>Properties</code> object.
     *
     * @param file   the file
     * @return the <code>Properties</code>, or an empty string if the file is null
     */
    public Object readData(File file) throws UnsupportedFormatException, FileNotFoundException, IOException {
        if (file == null) {
            // A null file returns an empty String rather than a Properties, so callers that cast
            // the result to Properties must handle this case.
            return "";
        }

        Properties properties = null;
        FileInputStream is = null;
        try {
            is = new FileInputStream(file);
            // A subclass overriding makeDefaultData must still return a Properties here, or this
            // cast throws ClassCastException.
            properties = (Properties) makeDefaultData();
            properties.load(is);
        } finally {
            if (is != null) {
                is.close();
            }
        }

        return properties;
    }

    /**
     * Gets the comment for the properties file
     */
    public String getComment() {
        return comment;
    }

    /**
     * Sets the comment for the properties file
     */
    public void setComment(final String comment) {
        this.comment = comment;
    }
}

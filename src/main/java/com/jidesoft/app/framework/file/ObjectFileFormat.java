package com.jidesoft.app.framework.file;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;

import javax.swing.ImageIcon;

/**
 * ObjectFileFormat will read and write objects to a file. Be aware that all fields in the objects must be serializable
 * for this file format to work.
 * <p>The default constructor sets the extension to <code>data</code>.</p>
 */
public class ObjectFileFormat extends FileFormat {
    /**
     * Default constructor. Extension will be set to <code>data</code>.
     */
    public ObjectFileFormat() {
        this("data", "Data", null, null);
    }

    /**
     * Creates a format with the given extension, name, semantic name and icon.
     *
     * @param extension     file extension
     * @param name          name that used in description
     * @param semanticName  semantic name of the file format. If null, will use the file extension in place.
     * @param icon          icon for the file format
     */
    public ObjectFileFormat(String extension, String name, String semanticName, ImageIcon icon) {
        super(extension, name, semanticName, icon);
    }

    /**
     * @return null
     */
    public Object makeDefaultData() {
        return null;
    }

    /**
     * Writes the serializable data to the file. Nothing is written if the data is null.
     *
     * @param file  the file to store the data
     * @param data  Data to write to file
     * @throws UnsupportedFormatException if the data isn't <code>Serializable</code>
     */
    public void writeData(File file, Object data) throws UnsupportedFormatException, FileNotFoundException, IOException {
        // Null data writes nothing, and an existing file is left untouched, not even truncated.
        if (data == null) {
            return;
        }

        // Only the top-level object is checked. A non-serializable field inside it fails in
        // writeObject with an IOException, after the file has already been opened and truncated.
        if (data instanceof Serializable) {
            FileOutputStream fos = null;
            ObjectOutputStream oos = null;
            try {
                fos = new FileOutputStream(file);
                oos = new ObjectOutputStream(fos);
                oos.writeObject(data);
            } finally {
                // Closing oos also closes fos, so the second close has no further effect.
                if (oos != null) {
                    oos.close();
                }

                if (fos != null) {
                    fos.close();
                }
            }
        }
        else {
            throw new UnsupportedFormatException("Data must implement Serializable.");
        }
    }

    /**
     * Reads the serialized object from the file.
     *
     * @param file   the file
     * @return the object read, or null if the file is null
     */
    public Object readData(File file) throws UnsupportedFormatException, FileNotFoundException, IOException {
        // A null file gives null rather than an exception.
        if (file == null) {
            return null;
        }
        Object readData;
        FileInputStream fis = null;
        ObjectInputStream ois = null;
        try {
            fis = new FileInputStream(file);
            ois = new ObjectInputStream(fis);
            readData = ois.readObject();
        } catch (ClassNotFoundException ne) {
            throw new UnsupportedFormatException("Problem reading data.", ne);
        } finally {
            if (ois != null) {
                ois.close();
            }

            if (fis != null) {
                fis.close();
            }
        }
        return readData;
    }
}

package com.jidesoft.app.framework.file;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;

import javax.swing.ImageIcon;

/**
 * TextFileFormat will read text with the default character encoding of the operating system.
 * <p>The default constructor sets the extension to <code>txt</code>.</p>
 */
public class TextFileFormat extends FileFormat {
    /**
     * Default constructor. Extension will be set to <code>txt</code>.
     */
    public TextFileFormat() {
        this("txt", "Text", null, null);
    }

    /**
     * This constructor will use the provided name as the extension and, upper-cased, as the name in the description.
     *
     * @param name name that used in description
     */
    public TextFileFormat(String name) {
        // The name must be non-null. toUpperCase uses the default locale. Example: "csv" gives
        // extension "csv" and description name "CSV".
        this(name, name.toUpperCase(), null, null);
    }

    /**
     * Creates a format using the specified extension and name.
     *
     * @param extension file extension
     * @param name name that used in description
     */
    public TextFileFormat(String extension, String name) {
        this(extension, name, null, null);
    }

    /**
     * Creates a format with the given extension, name, semantic name and icon.
     *
     * @param extension     file extension
     * @param name          name that used in description
     * @param semanticName  semantic name of the file format. If null, will use the file extension in place.
     * @param icon          icon for the file format
     */
    public TextFileFormat(String extension, String name, String semanticName, ImageIcon icon) {
        super(extension, name, semanticName, icon);
    }

    /**
     * @return <code>String</code> object with no contents ("")
     */
    public Object makeDefaultData() {
        return "";
    }

    /**
     * Writes the text data to the file, replacing its contents.
     *
     * @param file  the file to store the data
     * @param data  Data to write to file
     */
    public void writeData(File file, Object data) throws UnsupportedFormatException, FileNotFoundException, IOException {
        // Null data throws NullPointerException here, before the file is opened, so an existing
        // file keeps its contents.
        String dataString = data.toString();
        FileWriter fw = null;
        BufferedWriter writer = null;

        try {
            // FileWriter uses the platform default charset, as FileReader does in readData. A file
            // moved between systems with different defaults may not read back the same.
            fw = new FileWriter(file);
            writer = new BufferedWriter(fw);
            writer.write(dataString);
        }
        finally {
            // Closing the writer flushes it and also closes fw, so the later close has no effect.
            if (writer != null) {
                writer.flush();
                writer.close();
            }

            if (fw != null) {
                fw.close();
            }
        }
    }

    /**
     * Opens the file for reading in and casts it as a <code>String</code>.
     *
     * @param file   the file
     * @return the data
     */
    public Object readData(File file) throws UnsupportedFormatException, FileNotFoundException, IOException {
        // A null file gives "", the same value as makeDefaultData.
        if (file == null) {
            return "";
        }

        StringBuffer sb = new StringBuffer();
        int index = 0;

        FileReader fr = null;
        BufferedReader br = null;
        try {
            fr = new FileReader(file);
            br = new BufferedReader(fr);
            // Every line break, whether \n, \r or \r\n, comes back as '\n', and a trailing break
            // is dropped. Example: "a\r\nb\n" reads back as "a\nb".
            String msg = br.readLine();

            while (msg != null) {
                // index only serves to skip the separator before the first line.
                if (index++ != 0) {
                    sb.append('\n');
                }
                sb.append(msg);
                msg = br.readLine();
            }
        }
        finally {
            if (br != null) {
                br.close();
            }

            if (fr != null) {
                fr.close();
            }
        }

        return sb.toString();
    }
}

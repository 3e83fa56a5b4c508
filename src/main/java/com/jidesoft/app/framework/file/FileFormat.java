/*
 * Describes one file format by its extensions, a description, an optional semantic name and an
 * icon, while subclasses supply default data and the reading and writing of that data. Matching a
 * file means taking its lower-cased extension and comparing it, ignoring case, with each
 * registered type. Static helpers split file names into base and extension and build target files
 * that carry a wanted extension. The two shared display strings are loaded from the resource
 * bundle once, during class initialization, after the preceding check block has run.
 */
package com.jidesoft.app.framework.file;

import com.jidesoft.app.framework.DesktopApplication;
import com.jidesoft.app.framework.Resources;
import com.jidesoft.utils.Lm;
import com.jidesoft.utils.Q;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.lang.reflect.Method;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.List;

import javax.swing.ImageIcon;

/**
 * FileFormat represents a logical file format.
 */
public abstract class FileFormat {
    /**
     * Message pattern that getFileDescription fills with the description as its first argument.
     */
    public static final String FILE_TYPE_DISPLAY_PATTERN;
    /**
     * Description given to every format built by combinedFileFormat.
     */
    public static final String FILES_TEXT;
    
    private String[] fileTypes;
    private String description;
    private String semanticName;
    private boolean canCreate;
    
    private ImageIcon icon;

    // License check, run before the resources are loaded
    static {
        // Static initializers run in textual order, so this block completes, or ends the JVM,
        // before the resource strings below are loaded.
        try {
            Method[] methods = Lm.class.getDeclaredMethods();
            if (methods.length != 29) {
                System.err.println("The Lm class is invalid, exiting ...");
                System.exit(-1);
            }
        } catch (Exception e) {
            System.exit(- 1);
        }
        if (!Q.zz(512)) {
            Lm.showInvalidProductMessage(DesktopApplication.class.getName(), 512);
        }
    }

    static {
        FILE_TYPE_DISPLAY_PATTERN = Resources.getInstance(FileFormat.class, "resources").getString("FileFormatFileView.descriptionPattern");
        FILES_TEXT = Resources.getInstance(FileFormat.class, "resources").getString("FileFormat.fileText");
    }

    public FileFormat(String[] fileTypes, String description, String semanticName, ImageIcon icon) {
        // Validation runs first, so the fileTypes[0] fallback below always has a non-null first
        // element.
        setFileTypes(fileTypes);
        this.fileTypes    = fileTypes;
        String defaultDescription = null;
        // A null description falls back to the first type in upper case, so {"txt"} gives "TXT".
        if (description != null)
            defaultDescription = description;
        else
            defaultDescription = fileTypes[0].toUpperCase();
        this.description  = defaultDescription;
        this.semanticName = semanticName;
        this.icon         = icon;
        // New formats start creatable; callers turn this off through setCanCreate.
        canCreate         = true;
    }

    public FileFormat(String fileType, String description, String semanticName, ImageIcon icon) {
        this(new String[] {fileType}, description, semanticName, icon);
    }

    public FileFormat(String fileType, String description) {
        this(fileType, description, null, null);
    }

    public FileFormat(String fileType) {
        // The description is the upper-cased type, so "csv" is described as "CSV".
        this(fileType, fileType.toUpperCase(), null, null);
    }

    private FileFormat() {
        // An empty string passes setFileTypes because it holds none of the rejected characters;
        // combinedFileFormat replaces these types right after construction.
        this("", "", null, null);
    }

    public abstract Object makeDefaultData();

    public abstract void writeData(File outputFile, Object data) throws UnsupportedFormatException, FileNotFoundException, IOException;
    public abstract Object readData(File inputFile) throws UnsupportedFormatException, FileNotFoundException, IOException;

    /**
     * Subclasses that can import other formats override this; the base refuses every conversion.
     */
    public Object convertData(Object sourceData, FileFormat sourceFormat, File targetFile) throws UnsupportedFormatException, FileNotFoundException, IOException {
        throw new UnsupportedFormatException();
    }
    public boolean isFormat(File file) {
        // getExtension returns "" for names without a usable extension, such as ".profile" or
        // "draft.", so these match only a registered empty type.
        return isFileType(getExtension(file));
    }
    public boolean isFileType(String fileType) {
        for (String type : fileTypes)
            if (fileType.equalsIgnoreCase(type))
                return true;
        return false;
    }
    public boolean isConvertableTo(FileFormat format) {
        // The identity check is a shortcut; equals falls back to identity unless a subclass
        // overrides it.
        if (format == this)
            return true;
        if (equals(format))
            return true;
        return false;
    }
    public ImageIcon getIcon() {
        return icon;
    }

    public String[] getFileTypes() {
        return fileTypes;
    }

    public String getDescription() {
        return description;
    }
    
    public String getFileDescription() {
        // Calls getDescription rather than reading the field, so an overriding subclass such as
        // the combined format supplies its own text.
        return MessageFormat.format(FILE_TYPE_DISPLAY_PATTERN, getDescription());
    }

    public boolean isCanCreate() {
        return canCreate;
    }

    public boolean isReadOnly() {
        return false;
    }

    public void setCanCreate(boolean canCreate) {
        this.canCreate = canCreate;
    }

    public void setFileTypes(String[] fileTypes) {
        if (fileTypes == null || fileTypes.length == 0)
            throw new IllegalArgumentException("Missing file types.");
        for (String type : fileTypes) {
            // Entries such as "tar.gz", "*" or "a,b" are rejected, since the chooser display joins
            // types with "*." and ";".
            if (type == null || type.indexOf(".") != -1 || type.indexOf("*") != -1 || type.indexOf(",") != -1)
                throw new IllegalArgumentException("Invalid fileType (" + type + "). File type should be alphabetic characters only.");
        }
        this.fileTypes = fileTypes;
    }

    public void setIcon(ImageIcon icon) {
        this.icon = icon;
    }

    public String getSemanticName() {
        return semanticName;
    }

    public void setSemanticName(String semanticName) {
        this.semanticName = semanticName;
    }

    /**
     * Cuts at the last dot, so "report.v2.txt" gives "report.v2". A name with no dot, or with only
     * a leading one as in ".profile", is returned whole, and null gives "".
     */
    public static String getRawFileName(File file) {
        if (file == null)
            return "";

        String name = file.getName();
        if (name.lastIndexOf(".") > 0)
            name = file.getName();
        else
            return file.getName();

        return file.getName().substring(0, file.getName().lastIndexOf("."));
    }
    public static String getExtension(File file) {
        if (file == null)
            return "";

        String name = file.getName();
        int i = name.lastIndexOf('.');
        // The dot must be neither first nor last: "Report.TXT" gives "txt", while ".profile" and
        // "draft." give "".
        if(i > 0 &&  i < name.length() - 1) {
            return name.substring(i + 1).toLowerCase();
        }
        return "";
    }

    public static File ensureFileType(File currentFile, String fileType) {
        // The base name is trimmed and the new type appended in the same directory, so "notes.md"
        // with "txt" becomes "notes.txt" and "notes" becomes "notes.txt".
        return new File(currentFile.getParentFile(), getRawFileName(currentFile).trim() + "." + fileType);
    }

    public static File ensureFileType(File currentFile, String[] fileTypes) {
        String extension = getExtension(currentFile).trim();
        // A file already carrying any listed type, in any case, is returned unchanged; otherwise
        // the first type is used, so "a.doc" with {"txt","text"} becomes "a.txt".
        for (String fileType : fileTypes)
            if (extension.equalsIgnoreCase(fileType))
                return currentFile;
        return new File(currentFile.getParentFile(), getRawFileName(currentFile).trim() + "." + fileTypes[0]);
    }

    /**
     * Creates a combined FileFormat covering the file types of all of the given formats.
     * This format is not readable; its read and write methods do nothing.
     */
    public static FileFormat combinedFileFormat(FileFormat[] formats) {
        FileFormat combined = new FileFormat() {
            public Object makeDefaultData() {
                return null;
            }
            public String getDescription() {
                return FILES_TEXT;
            }
            public void writeData(File outputFile, Object data) throws UnsupportedFormatException, FileNotFoundException, IOException {
            }
            public Object readData(File inputFile) throws UnsupportedFormatException, FileNotFoundException, IOException {
                return null;
            }
        };
        // contains is case-sensitive, so "TXT" and "txt" from different formats are both kept, in
        // first-seen order.
        List fileTypes = new ArrayList();
        for (FileFormat format : formats)
            for (String fileType : format.getFileTypes())
                if (!fileTypes.contains(fileType))
                    fileTypes.add(fileType);
        // An empty formats array leaves the list empty, so setFileTypes throws
        // IllegalArgumentException.
        combined.setFileTypes((String[])fileTypes.toArray(new String[fileTypes.size()]));
        return combined;
    }

    /**
     * Hook for releasing data this format produced; the base does nothing.
     */
    public void disposeData(Object data) throws UnsupportedFormatException {
    }
}

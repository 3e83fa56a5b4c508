package com.jidesoft.app.framework.gui.filebased;

import com.jidesoft.app.framework.DataModel;
import com.jidesoft.app.framework.DataModelException;
import com.jidesoft.app.framework.DataView;
import com.jidesoft.app.framework.file.FileDataModel;
import com.jidesoft.app.framework.file.FileFormat;
import com.jidesoft.app.framework.gui.ApplicationFeature;
import com.jidesoft.app.framework.gui.GUIApplication;

/**
 * Base class for applications which will deal with files. When created, this
 * class installs a FileHandlingFeature and adds it to the list of application
 * features.
 * After construction, a file-based application needs only to add file format
 * to DataView mappings in order to function.
 */
public class FileBasedApplication extends GUIApplication {

    /**
     * Creates a new FileBasedApplication with no name.
     */
    public FileBasedApplication() {
        // A null name is passed on to the superclass.
        this(null);
    }

    /**
     * Creates a new FileBasedApplication with the specified frame and no name.
     * 
     * @param frame
     */
    public FileBasedApplication(int frame) {
        this(null, frame);
    }

    /**
     * Creates a new FileBasedApplication with the specified name.
     * 
     * @param name
     */
    public FileBasedApplication(String name) {
        super(name);
        // defaultFileHandlingFeature runs during construction, so an override must not rely on
        // subclass fields, which are not yet initialized.
        addApplicationFeature(defaultFileHandlingFeature());
    }

    /**
     * Creates a new FileBasedApplication with the specified name and frame.
     * 
     * @param name
     * @param frame
     */
    public FileBasedApplication(String name, int frame) {
        super(name, frame);
        addApplicationFeature(defaultFileHandlingFeature());
    }

    /**
     * Creates a new FileBasedApplication with the specified arguments and
     * instantiates the FileHandlingFeature with a file-format-to-dataview
     * mapping.
     * 
     * @param name
     * @param frame
     * @param fileFormat
     * @param dataViewClass
     */
    public FileBasedApplication(String name, int frame, FileFormat fileFormat, Class<? extends DataView> dataViewClass) {
        super(name, frame);
        // Both arguments are required; the check happens after the superclass constructor has
        // already run.
        if (fileFormat != null && dataViewClass != null) {
            FileHandlingFeature fileHandling = new FileHandlingFeature();
            fileHandling.addFileMapping(fileFormat, dataViewClass);
            addApplicationFeature(fileHandling);
        }
        else {
            throw new IllegalArgumentException("Arguments cannot be null."); //$NON-NLS-1$
        }
    }

    /**
     * Creates a new FileBasedApplication with the specified arguments and
     * instantiates the FileHandlingFeature with multiple file-format-to-dataview
     * mappings.
     * 
     * @param name
     * @param frame
     * @param fileFormats
     * @param dataViewClasses
     */
    public FileBasedApplication(String name, int frame, FileFormat[] fileFormats,
        Class<? extends DataView>[] dataViewClasses) {
        super(name, frame);
        // The exception is also thrown when either array is null, not only on a length mismatch.
        // Empty arrays of equal length install a feature with no mappings.
        if (fileFormats != null && dataViewClasses != null && fileFormats.length == dataViewClasses.length) {
            FileHandlingFeature fileHandling = new FileHandlingFeature();

            for (int i = 0; i < fileFormats.length; i++) {
                // Formats and view classes are paired by index, e.g. fileFormats[2] maps to
                // dataViewClasses[2].
                fileHandling.addFileMapping(fileFormats[i], dataViewClasses[i]);
            }
            addApplicationFeature(fileHandling);
        }
        else {
            throw new IllegalArgumentException("The fileFormats and dataViewClasses " //$NON-NLS-1$
                + "arguments must be of equal length."); //$NON-NLS-1$
        }
    }

    /**
     * Returns the FileHandlingFeature used by the application.
     * 
     * @return
     * The application's FileHandlingFeature.
     */
    public FileHandlingFeature getFileHandlingFeature() {
        // Every constructor installs a FileHandlingFeature, and removing it is refused below, so
        // this lookup finds that feature.
        return (FileHandlingFeature) getApplicationFeature(FileHandlingFeature.class);
    }

    /**
     * Opens the files contained in the specified object.
     * 
     * @param data
     *            Object containing files to be opened.
     * @return
     * An array of DataModels for the files that were opened.
     * @throws DataModelException
     */
    public DataModel[] openDataFiles(Object data) throws DataModelException {
        return getFileHandlingFeature().openDataFiles(data);
    }

    /**
     * Saves the datamodel through the FileHandlingFeature's save-as handling.
     * 
     * @param model
     *            The file to save.
     * @throws DataModelException
     */
    public void saveDataAs(FileDataModel model) throws DataModelException {
        getFileHandlingFeature().saveDataAs(model);
    }

    /**
     * Removes the specified feature. The FileHandlingFeature cannot be removed.
     * 
     * @param feature
     * The ApplicationFeature to remove.
     */
    @Override
    public void removeApplicationFeature(ApplicationFeature feature) {
        // Subclasses of FileHandlingFeature are refused too, because instanceof matches them.
        if (feature instanceof FileHandlingFeature) {
            throw new RuntimeException("The FileHandlingFeature cannot be removed."); //$NON-NLS-1$
        }
        else {
            super.removeApplicationFeature(feature);
        }
    }

    /**
     * Adds a file-format-to-dataview-class mapping to the FileHandlingFeature.
     * 
     * @param fileFormat
     * The file format whose file type is being mapped to a
     * DataView.
     * @param dataViewClass
     * The DataView subclass used for instances of DataModel that
     * have the specified file format.
     * @see FileDataModel#setFileFormat(FileFormat fileFormat)
     */
    public void addFileMapping(FileFormat fileFormat, Class<? extends DataView> dataViewClass) {
        // Null in either argument throws IllegalArgumentException before the feature is touched.
        if (fileFormat != null && dataViewClass != null) {
            FileHandlingFeature fileHandling = getFileHandlingFeature();
            fileHandling.addFileMapping(fileFormat, dataViewClass);
        }
        else {
            throw new IllegalArgumentException("Arguments cannot be null."); //$NON-NLS-1$
        }
    }

    // Does nothing.
    public void addFileMapping(FileFormat fileFormat) {
    }

    /**
     * Removes the mapping between the file format type and the dataview class.
     * 
     * @param fileFormat
     * A FileFormat instance representing the type of the file.
     * @see #addFileMapping(FileFormat fileFormat, Class dataViewClass)
     */
    public void removeFileMapping(FileFormat fileFormat) {
        FileHandlingFeature fileHandling = getFileHandlingFeature();
        // Unlike addFileMapping, no null check is made here; fileFormat goes straight to the
        // feature.
        fileHandling.removeFileMapping(fileFormat);
    }

    // Returns a new instance of the default FileHandlingFeature.
    protected FileHandlingFeature defaultFileHandlingFeature() {
        // Subclasses override this to install their own feature; the two name/frame constructors
        // call it.
        return new FileHandlingFeature();
    }
}

package com.jidesoft.app.framework.file;

import com.jidesoft.app.framework.CommandLine;
import com.jidesoft.app.framework.DataModel;
import com.jidesoft.app.framework.DataModelFactory;
import com.jidesoft.app.framework.DesktopApplication;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * A DataModelFactory that creates {@link FileDataModel}s for the {@link FileFormat}s added to it. A File or a file
 * path of a known format gives a model for that file, a FileFormat gives a model for new data of that format.
 * Other criteria, null included, are left to the other factories.
 * <p>
 * Each format may be mapped to its own FileDataModel subclass, which needs a public no-argument constructor.
 */
public class FileDataModelFactory implements DataModelFactory {
    /**
     * Formats are kept in the order they were added, because every lookup returns the first format
     * that fits. Lookups iterate over the copy from getFileFormats(), so they need no lock on this
     * list.
     */
    private List<FileFormat> fileFormats = Collections.synchronizedList(new ArrayList<FileFormat>());
    /**
     * A class can be mapped to a format that was never added. It is then used only when that
     * FileFormat is passed directly to createDataModel. removeFileFormat drops the mapping as
     * well.
     */
    private Map<FileFormat, Class<? extends FileDataModel>> modelClasses =
        Collections.synchronizedMap(new HashMap<FileFormat, Class<? extends FileDataModel>>());
    private FileSystemMediator fileMediator;

    /**
     * Creates a factory without formats.
     */
    public FileDataModelFactory() {
    }

    /**
     * Creates a FileDataModel for a File or file path of a known format, or for new data of a FileFormat.
     *
     * @param criteria a File, a file path or a FileFormat
     * @return the model, or null for other criteria or files of unknown formats
     */
    public DataModel createDataModel(Object criteria) {
        // For FileFormat criteria the file stays null, so the model is for new, unsaved data of
        // that format.
        File file = null;
        FileFormat format = null;
        if (criteria instanceof FileFormat) {
            format = (FileFormat) criteria;
        }
        else if (criteria instanceof File) {
            file = (File) criteria;
            format = getFileFormat(file);
        }
        else if (criteria instanceof String && ((String) criteria).indexOf('.') != -1) {
            file = new File((String) criteria);
            format = getFileFormat(file);
        }
        if (format == null) {
            return null;
        }
        Class<? extends FileDataModel> modelClass = modelClasses.get(format);
        if (modelClass == null) {
            // Without a mapped class, the base FileDataModel is built directly from the format and
            // file.
            return new FileDataModel(format, file, true);
        }
        try {
            // Any failure, including one thrown by the constructor, is logged and turns into null.
            // Callers then see the same result as for an unknown format. The format and file are
            // set only after construction, so the constructor cannot rely on them.
            FileDataModel dataModel = modelClass.newInstance();
            dataModel.setFileFormat(format);
            dataModel.setFile(file);
            return dataModel;
        }
        catch (Exception e) {
            DesktopApplication.logError("Unable to create a " + modelClass.getName(), e);
            return null;
        }
    }

    /**
     * Adds a file format, unless it was added before.
     *
     * @param fileFormat the format
     */
    public void addFileFormat(FileFormat fileFormat) {
        // Duplicates are judged by equals. An equal format added again keeps its first position.
        if (!fileFormats.contains(fileFormat)) {
            fileFormats.add(fileFormat);
        }
    }

    /**
     * Removes a file format and its model class.
     *
     * @param fileFormat the format
     */
    public void removeFileFormat(FileFormat fileFormat) {
        fileFormats.remove(fileFormat);
        modelClasses.remove(fileFormat);
    }

    /**
     * Returns the file formats in the order they were added.
     *
     * @return the formats
     */
    public FileFormat[] getFileFormats() {
        // Callers get a copy, so changing the array never changes the factory, and iterating it
        // never holds the list lock.
        return fileFormats.toArray(new FileFormat[0]);
    }

    /**
     * Returns the format itself followed by the added formats it is convertable to.
     *
     * @param fileFormat the format
     * @return the compatible formats
     */
    public FileFormat[] getCompatibleFileFormats(FileFormat fileFormat) {
        List<FileFormat> compatible = new ArrayList<FileFormat>();
        // The given format always comes first, even if it was never added to this factory.
        compatible.add(fileFormat);
        for (FileFormat format : getFileFormats()) {
            // Identity, not equals, skips the format itself. An equal but distinct added instance
            // can therefore still appear.
            if (format != fileFormat && fileFormat.isConvertableTo(format)) {
                compatible.add(format);
            }
        }
        return compatible.toArray(new FileFormat[compatible.size()]);
    }

    /**
     * Maps a file format to the FileDataModel class created for it.
     *
     * @param fileFormat the format
     * @param modelClass the class, needs a public no-argument constructor
     */
    public void addClassForFileFormat(FileFormat fileFormat, Class<? extends FileDataModel> modelClass) {
        modelClasses.put(fileFormat, modelClass);
    }

    /**
     * Returns the first added format of a file, judged by its extension.
     *
     * @param file the file
     * @return the format, or null if none fits
     */
    public FileFormat getFileFormat(File file) {
        // The first match in add order wins, so a format that fits more files should be added
        // after the narrower ones.
        for (FileFormat format : getFileFormats()) {
            if (format.isFormat(file)) {
                return format;
            }
        }
        return null;
    }

    /**
     * Returns the first added format of a file type such as "txt", or of the extension of a file name such as
     * "notes.txt".
     *
     * @param name a file type or a file name
     * @return the format, or null if none fits
     */
    public FileFormat getFileFormat(String name) {
        // Any dot makes the string a file name: ".txt" and "a.b.txt" are judged by their
        // extension, and only a dotless string like "txt" is matched as a file type.
        if (name.indexOf('.') != -1) {
            return getFileFormat(new File(name));
        }
        for (FileFormat format : getFileFormats()) {
            if (format.isFileType(name)) {
                return format;
            }
        }
        return null;
    }

    /**
     * Resolves a FileFormat, a File or a file type or name to a format.
     *
     * @param location a FileFormat, a File or a String
     * @return the format, or null if none fits
     */
    public FileFormat resolveFileFormat(Object location) {
        if (location instanceof FileFormat) {
            return (FileFormat) location;
        }
        if (location instanceof File) {
            return getFileFormat((File) location);
        }
        if (location instanceof String) {
            return getFileFormat((String) location);
        }
        return null;
    }

    /**
     * Resolves a File or a path to a File. A path gives a File only if that file or directory exists.
     *
     * @param location a File or a String
     * @return the File, or null if the location names no existing file
     */
    public File resolveAsFile(Object location) {
        if (location instanceof File) {
            return (File) location;
        }
        if (location instanceof String) {
            File file = new File((String) location);
            // A path to a file not yet created gives null, whereas a File is returned as is,
            // whether or not it exists.
            return file.exists() ? file : null;
        }
        return null;
    }

    /**
     * Returns the open model of a file among the given models.
     *
     * @param dataModels the models to search
     * @param file       the file
     * @return the FileDataModel of the file, or null if none
     */
    public FileDataModel findDataModel(DataModel[] dataModels, File file) {
        // A null file matches nothing, even models that have no file.
        if (file == null) {
            return null;
        }
        for (DataModel dataModel : dataModels) {
            if (dataModel instanceof FileDataModel) {
                File modelFile = ((FileDataModel) dataModel).getFile();
                // Absolute forms let "a.txt" and its full path match the same model. They are not
                // canonical paths, so ".." segments or links make the same file look different.
                if (modelFile != null && modelFile.getAbsoluteFile().equals(file.getAbsoluteFile())) {
                    return (FileDataModel) dataModel;
                }
            }
        }
        return null;
    }

    /**
     * Returns the model of a file among the open models of an application.
     *
     * @param file        the file
     * @param application the application
     * @return the FileDataModel of the file, or null if none is open
     */
    public FileDataModel getDataModelForFile(File file, DesktopApplication application) {
        return findDataModel(application.getDataModels(FileDataModel.class), file);
    }

    /**
     * Returns the mediator of the file policies.
     *
     * @return the mediator, may be null
     */
    public FileSystemMediator getFileMediator() {
        return fileMediator;
    }

    /**
     * Sets the mediator of the file policies.
     *
     * @param fileMediator the mediator
     */
    public void setFileMediator(FileSystemMediator fileMediator) {
        this.fileMediator = fileMediator;
    }

    /**
     * Returns the files named on the application's command line. Arguments starting with '-' are skipped.
     *
     * @param application the application
     * @param validate    true to return only existing files of a format the application's FileDataModelFactory
     *                    knows
     * @return the files, never null
     */
    public static File[] getCommandLineFiles(DesktopApplication application, boolean validate) {
        List<File> files = new ArrayList<File>();
        // Without a FileDataModelFactory, validation drops every argument.
        FileDataModelFactory factory = (FileDataModelFactory) application.getDataModelFactory(FileDataModelFactory.class);
        for (String argument : CommandLine.get()) {
            // Every argument starting with '-' is taken as an option, so a file whose name starts
            // with '-' is never returned.
            if (argument.startsWith("-")) {
                continue;
            }
            File file = new File(argument);
            // Without validation, every non-option argument is returned, even a missing file or an
            // unknown format.
            if (validate && (factory == null || !file.isFile() || factory.getFileFormat(file) == null)) {
                continue;
            }
            files.add(file);
        }
        return files.toArray(new File[files.size()]);
    }
}

package com.jidesoft.app.framework.file;

import com.jidesoft.app.framework.AbstractDataModel;
import com.jidesoft.app.framework.DataModelException;

import java.io.File;
import java.io.IOException;

import javax.swing.ImageIcon;

/**
 * A DataModel whose data is kept in a file of a {@link FileFormat}. The model is named after its file; without a
 * file it keeps the default name. Its semantic name and icon default to those of the format.
 */
public class FileDataModel extends AbstractDataModel {
    private FileFormat fileFormat;
    private File file;
    private Object data;
    /**
     * The format the current data belongs to. It differs from fileFormat after setFileFormat until
     * the next save.
     */
    private FileFormat dataFormat;
    private long lastStoredTime;

    /**
     * Creates a primary model without format or file, for subclasses made by a {@link FileDataModelFactory}.
     */
    public FileDataModel() {
        this(null, null, true);
    }

    /**
     * Creates a model without a file.
     *
     * @param fileFormat the format, may be null
     * @param primary    true for a primary model
     */
    public FileDataModel(FileFormat fileFormat, boolean primary) {
        this(fileFormat, null, primary);
    }

    /**
     * Creates a model for a file.
     *
     * @param fileFormat the format, may be null
     * @param file       the file, may be null
     * @param primary    true for a primary model
     */
    public FileDataModel(FileFormat fileFormat, File file, boolean primary) {
        super(primary);
        this.fileFormat = fileFormat;
        // A null file leaves the default name.
        setFile(file);
    }

    /**
     * Creates the default data of the format.
     */
    public void newData() throws DataModelException {
        setData(getRequiredFormat().makeDefaultData());
        // Recorded before super.newData so the base class sees the data and its format in place.
        dataFormat = fileFormat;
        super.newData();
    }

    /**
     * Reads the data from the file with the format.
     */
    public void openData() throws DataModelException {
        readData();
        super.openData();
    }

    /**
     * Writes the data to the file with the format, first converting it if the format was changed to one the
     * data's format is convertable to, and records the time it was stored.
     */
    public void saveData() throws DataModelException {
        FileFormat format = getRequiredFormat();
        // The format is checked first, so a model missing both reports the missing format.
        if (file == null) {
            throw new DataModelException("No file to save " + getName() + " to.");
        }
        try {
            // Converted only when the format changed to one the data converts to. Otherwise the
            // data is written as it is with the new format.
            if (dataFormat != null && !dataFormat.equals(format) && dataFormat.isConvertableTo(format)) {
                setData(format.convertData(data, dataFormat, file));
            }
            // Set before writing; if the write fails, the data is already recorded as being in the
            // new format.
            dataFormat = format;
            format.writeData(file, data);
        }
        catch (UnsupportedFormatException | IOException e) {
            throw new DataModelException("Unable to save " + file + ": " + e.getMessage(), e);
        }
        // Read after the write so it matches the file on disk. File.lastModified gives 0 if the
        // file cannot be read.
        lastStoredTime = file.lastModified();
        super.saveData();
    }

    /**
     * Reads the data again from the file, or creates the default data for a new model.
     */
    public void resetData() throws DataModelException {
        // A new model or one without a file has nothing to read, so it gets the default data of
        // the current format.
        if (isNew() || file == null) {
            setData(getRequiredFormat().makeDefaultData());
            dataFormat = fileFormat;
        }
        else {
            readData();
        }
        super.resetData();
    }

    /**
     * Lets the format dispose of the data, then closes the model.
     */
    public void closeData() throws DataModelException {
        // Disposed by the format that made the data, not by fileFormat, which may have changed
        // since.
        if (data != null && dataFormat != null) {
            try {
                dataFormat.disposeData(data);
            }
            catch (UnsupportedFormatException e) {
                throw new DataModelException("Unable to close " + getName() + ": " + e.getMessage(), e);
            }
        }
        // Not reached if disposing fails, so the model then stays open.
        super.closeData();
    }

    private void readData() throws DataModelException {
        FileFormat format = getRequiredFormat();
        if (file == null) {
            throw new DataModelException("No file to open for " + getName() + ".");
        }
        try {
            // setData fires "Data" before dataFormat is updated below.
            setData(format.readData(file));
        }
        catch (UnsupportedFormatException | IOException e) {
            throw new DataModelException("Unable to open " + file + ": " + e.getMessage(), e);
        }
        // Only reached on success; a failed read keeps the previous data, format and time.
        dataFormat = format;
        lastStoredTime = file.lastModified();
    }

    private FileFormat getRequiredFormat() throws DataModelException {
        if (fileFormat == null) {
            throw new DataModelException("No file format for " + getName() + ".");
        }
        return fileFormat;
    }

    /**
     * Returns the file.
     *
     * @return the file, may be null
     */
    public File getFile() {
        return file;
    }

    /**
     * Sets the file and names the model after it. Fires the PropertyChangeEvent "File".
     *
     * @param file the file, may be null
     */
    public void setFile(File file) {
        File old = this.file;
        this.file = file;
        // A null file keeps the current name.
        if (file != null) {
            setName(file.getName());
        }
        firePropertyChange("File", old, file);
    }

    /**
     * Returns the file format.
     *
     * @return the format, may be null
     */
    public FileFormat getFileFormat() {
        return fileFormat;
    }

    /**
     * Sets the file format used by the next save. Fires the PropertyChangeEvent "FileFormat".
     *
     * @param fileFormat the format
     */
    public void setFileFormat(FileFormat fileFormat) {
        FileFormat old = this.fileFormat;
        // Only records the format; the data is not converted until saveData.
        this.fileFormat = fileFormat;
        firePropertyChange("FileFormat", old, fileFormat);
    }

    /**
     * Returns the data read from the file or created for a new model.
     *
     * @return the data
     */
    public Object getData() {
        return data;
    }

    /**
     * Sets the data and fires the PropertyChangeEvent "Data".
     *
     * @param data the data
     */
    public void setData(Object data) {
        Object old = this.data;
        this.data = data;
        firePropertyChange("Data", old, data);
    }

    /**
     * Returns the modification time of the file when it was last read or written by this model.
     *
     * @return the time in milliseconds, 0 if never read or written
     */
    public long getLastStoredTime() {
        return lastStoredTime;
    }

    /**
     * Returns the semantic name, or the semantic name of the format if none is set.
     */
    public String getSemanticName() {
        String semanticName = super.getSemanticName();
        // A semantic name set on the model wins over that of the format.
        if (semanticName == null && fileFormat != null) {
            return fileFormat.getSemanticName();
        }
        return semanticName;
    }

    /**
     * Returns the icon, or the icon of the format if none is set.
     */
    public ImageIcon getIcon() {
        ImageIcon icon = super.getIcon();
        if (icon == null && fileFormat != null) {
            return fileFormat.getIcon();
        }
        return icon;
    }
}

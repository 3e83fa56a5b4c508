package com.jidesoft.app.framework.gui.filebased;

import com.jidesoft.app.framework.DataModel;
import com.jidesoft.app.framework.DataView;
import com.jidesoft.app.framework.DataViewFactory;
import com.jidesoft.app.framework.file.FileDataModel;
import com.jidesoft.app.framework.file.FileFormat;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

/**
 * FileDataViewFactory is a default implementation of DataViewFactory which
 * simply maps file formats to the class of DataView which is
 * associated with that format.
 */
public class FileDataViewFactory implements DataViewFactory {
    /**
     * Synchronized so single get and put calls from different threads do not corrupt the map.
     */
    private Map<FileFormat, Class<? extends DataView>> viewClasses = Collections.synchronizedMap(
        new HashMap<FileFormat, Class<? extends DataView>>());

    public FileDataViewFactory() {
    }

    /*
     * For file-based datamodels (those derived from FileDataModel),
     * this method returns a new instance of DataView which is
     * appropriate for the file format of the input model.
     */
    public DataView createDataView(DataModel model) {
        // Models that are not FileDataModel always get null.
        if (model instanceof FileDataModel) {
            try {
                // Lookup uses FileFormat equals and hashCode, so an equal but distinct format
                // instance finds the same view class.
                Class<? extends DataView> viewClass = viewClasses.get(((FileDataModel) model).getFileFormat());
                // Needs an accessible no-argument constructor; any failure is printed and null
                // returned instead of thrown.
                return viewClass == null ? null : viewClass.newInstance();
            }
            catch (Exception x) {
                x.printStackTrace();
            }
        }
        return null;
    }

    /**
     * Sets up a file-format-to-dataview mapping so that datamodels of that file
     * format will create dataviews of the specified class when using
     * createDataView(DataModel).
     * 
     * @param fileFormat
     * The file format of the datamodels for which the dataview is
     * being created.
     * @param dataViewClass
     * The class from which to instantiate the dataview.
     */
    public void addFileViewMapping(FileFormat fileFormat, Class<? extends DataView> dataViewClass) {
        // One view class per format; mapping a format again replaces the earlier class.
        viewClasses.put(fileFormat, dataViewClass);
    }

    /**
     * Removes the file-format-to-dataview-class mapping for this key.
     * 
     * @param fileFormat
     * The file format to be removed.
     */
    public void removeFileViewMapping(FileFormat fileFormat) {
        viewClasses.remove(fileFormat);
    }
}

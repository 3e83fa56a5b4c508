package com.jidesoft.app.framework.file;

import com.jidesoft.app.framework.DataModelException;

import java.io.File;

/**
 * <code>FileSystemResponseHandler</code> defines an interface for a <code>FileAction</code> mediator
 * to pose questions to the handler of file system actions.
 */
public interface FileSystemResponseHandler {
    /**
     * Returns an array of <code>FileDataModel</code>s (documents) that are currently
     * opened.
     *
     * @return    an array of file data models.
     */
    FileDataModel[] getFileDataModels();

    /**
     * Gets the <code>FileDataModel</code> for the given <code>File</code>.
     *
     * @param    file
     * @return   the <code>FileDataModel</code> associated with the <code>File</code>
     */
    FileDataModel getDataModelForFile(File file);

    /**
     * Instructs the handler to revert the data model.
     *
     * @param   model
     * @throws  DataModelException if revert fails
     */
    void revertDataModel(FileDataModel model) throws DataModelException;

    /**
     * Instructs the handler to handle a read only <code>File</code>.
     *
     * @param   file
     */
    void handleFileReadOnly(File file);

    /**
     * Asks how to handle a replaced <code>File</code>.
     *
     * @param   file
     * @return  0 for yes or 1 for no
     */
    int handleFileReplace(File file);

    /**
     * Asks how to handle a <code>FileDataModel</code>
     * that's opened being saved over by another.
     *
     * @param    saveFile
     * @param    opendModel
     */
    void handleFileSaveOverOpen(File saveFile, FileDataModel opendModel);

    /**
     * Asks how to handle a <code>File</code> name that's illegal.
     *
     * @param   file
     * @return  0 for yes or 1 for no
     */
    int handleFileIllegalName(File file);

    /**
     * Asks how to handle a <code>File</code> that contains illegal characters.
     *
     * @param   file
     * @param   character the illegal character found...
     * @return  0 for yes or 1 for no
     */
    int handleIllegalFileCharacters(File file, String character);

    /**
     * @param   title
     * @param   errorMsg
     * @param   status     jdaf status
     */
    void handleError(String title, String errorMsg, int status);

    /**
     * Asks how to handle a <code>File</code> that's
     * been modified on disk since the last save/read.
     *
     * @param   file
     * @return  0 for yes or 1 for no
     */
    int handleFileModifiedExternally(File file);

    /**
     * Handles the case that a <code>File</code> specified to be opened
     * doesn't exist.
     *
     * @param   file
     */
    void handleFileNotFound(File file);
}

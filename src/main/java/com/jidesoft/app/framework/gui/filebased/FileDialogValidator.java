package com.jidesoft.app.framework.gui.filebased;

import com.jidesoft.app.framework.ApplicationVetoException;
import com.jidesoft.app.framework.DataModel;
import com.jidesoft.app.framework.DataModelException;
import com.jidesoft.app.framework.Resources;
import com.jidesoft.app.framework.file.FileDataModel;
import com.jidesoft.app.framework.file.FileDataModelFactory;
import com.jidesoft.app.framework.file.FileFormatFileFilter;
import com.jidesoft.app.framework.file.FileSystemMediator;
import com.jidesoft.app.framework.file.FileSystemResponseHandler;
import com.jidesoft.app.framework.gui.DialogEvent;
import com.jidesoft.app.framework.gui.DialogListener;
import com.jidesoft.app.framework.gui.DialogOptions;
import com.jidesoft.app.framework.gui.DialogResponse;
import com.jidesoft.app.framework.gui.FileDialogRequest;
import com.jidesoft.app.framework.gui.GUIApplication;
import com.jidesoft.app.framework.gui.MessageDialogRequest;

import java.io.File;
import java.util.Arrays;
import java.util.Map;

import javax.swing.JFileChooser;
import javax.swing.filechooser.FileFilter;

/**
 * The file system mediator of the file-based GUI applications. It is its own response handler:
 * every policy question of the mediator is answered by a dialog built from the FileMessages
 * templates. As a DialogListener it validates the file choosers whose request ID is
 * "Validating Chooser"; a veto keeps the chooser up.
 * <p>
 * The message maps hold "application", and when known "dataModel", "file", "name" (the display
 * name of the file or data model) and "character" (the illegal character).
 */
public class FileDialogValidator extends FileSystemMediator implements DialogListener, FileSystemResponseHandler {

    private GUIApplication application;
    private FileMessages fileMessages;

    /**
     * Creates a validator for the application. It registers itself as the validation handler and
     * checks for replaced files.
     */
    public FileDialogValidator(GUIApplication application) {
        super(null);
        this.application = application;
        // The mediator's policy questions come back to this object's handle methods, which answer
        // them with dialogs.
        setValidationHandler(this);
        setChecksFileReplace(true);
    }

    public GUIApplication getApplication() {
        return application;
    }

    /**
     * The messages are bound from the resources on first use.
     */
    public FileMessages getFileMessages() {
        if (fileMessages == null) {
            fileMessages = new FileMessages();
        }
        return fileMessages;
    }

    /**
     * Reads <code>FileDialogValidator.&lt;key&gt;</code> from the resources of this package.
     */
    public String getString(String key) {
        // Example: getString("replaceButtonText") reads "FileDialogValidator.replaceButtonText"
        // from the "resources" bundle of this package.
        return Resources.getString(FileDialogValidator.class, "FileDialogValidator." + key, "resources", null); //$NON-NLS-1$ //$NON-NLS-2$
    }

    /**
     * Builds the message map for a data model and a file. A null file is taken from a
     * FileDataModel.
     */
    public Map<String, Object> createMessageMap(DataModel dataModel, File file) {
        Map<String, Object> map = getApplication().asMap();
        if (file == null && dataModel instanceof FileDataModel) {
            // When no file is given, a FileDataModel supplies its own file so that the messages
            // can name it.
            file = ((FileDataModel) dataModel).getFile();
        }
        if (dataModel != null) {
            map.put("dataModel", dataModel); //$NON-NLS-1$
        }
        if (file != null) {
            map.put("file", file); //$NON-NLS-1$
        }
        // Prefers the file name, then the model name, then an empty string. For example, a file
        // /tmp/a.txt gives "a.txt".
        map.put("name", file != null ? file.getName() : dataModel != null ? dataModel.getName() : ""); //$NON-NLS-1$ //$NON-NLS-2$
        return map;
    }

    /**
     * Asks whether to save the changes of a data model.
     * @return 0 to save, 1 to discard the changes, 2 to cancel
     */
    public int showSaveAlertDialog(Map<String, Object> context, boolean addCancel) {
        String message = getFileMessages().getSaveMessage(context);
        DialogOptions options = addCancel
            ? DialogOptions.createYesNoCancelButtons(DialogOptions.getButtonString("save"), getString("dontSaveButtonText"), null) //$NON-NLS-1$ //$NON-NLS-2$
            : DialogOptions.createYesNoButtons(DialogOptions.getButtonString("save"), getString("dontSaveButtonText")); //$NON-NLS-1$ //$NON-NLS-2$
        return MessageDialogRequest.showConfirmDialog(getApplication(), message, MessageDialogRequest.WARNING_STYLE, options, null).getCode();
    }

    /**
     * Asks whether to replace an existing file.
     * @return 0 to replace
     */
    public int showFileReplaceDialog(Map<String, Object> context) {
        String message = getFileMessages().getReplaceMessage(context);
        DialogOptions options = DialogOptions.createYesNoButtons(getString("replaceButtonText"), null); //$NON-NLS-1$
        return MessageDialogRequest.showConfirmDialog(getApplication(), message, MessageDialogRequest.WARNING_STYLE, options, null).getCode();
    }

    /**
     * Tells that the file is open in another window and cannot be saved over.
     */
    public void showFileSaveOverOpenDialog(Map<String, Object> context) {
        MessageDialogRequest.showMessageDialog(getApplication(), getFileMessages().getSaveOverOpenMessage(context), MessageDialogRequest.WARNING_STYLE);
    }

    /**
     * Asks whether to use a reserved file name.
     * @return 0 to use the name
     */
    public int showFileIllegalNameDialog(Map<String, Object> context) {
        return MessageDialogRequest.showConfirmDialog(getApplication(), getFileMessages().getIllegalFileNameMessage(context), 0, MessageDialogRequest.WARNING_STYLE);
    }

    /**
     * Asks whether to use a file name with the illegal "character" of the context; a leading dot
     * gets the hidden file message.
     * @return 0 to use the name
     */
    public int showFileIllegalCharactersDialog(Map<String, Object> context) {
        String message = ".".equals(context.get("character")) //$NON-NLS-1$ //$NON-NLS-2$
            ? getFileMessages().getHiddenFileNameMessage(context)
            : getFileMessages().getIllegalFileCharactersMessage(context);
        return MessageDialogRequest.showConfirmDialog(getApplication(), message, 0, MessageDialogRequest.WARNING_STYLE);
    }

    /**
     * Tells that the file is read only.
     */
    public void showFileReadOnlyDialog(Map<String, Object> context) {
        MessageDialogRequest.showMessageDialog(getApplication(), getFileMessages().getFileReadOnlyMessage(context), MessageDialogRequest.WARNING_STYLE);
    }

    /**
     * Asks whether to go on although the file was changed by another program.
     * @return 0 to go on
     */
    public int showFileModifiedExternallyDialog(Map<String, Object> context) {
        return MessageDialogRequest.showConfirmDialog(getApplication(), getFileMessages().getFileModifiedExternalMessage(context), 0, MessageDialogRequest.WARNING_STYLE);
    }

    /**
     * Tells that the file does not exist.
     */
    public void showFileNotFoundDialog(Map<String, Object> context) {
        MessageDialogRequest.showMessageDialog(getApplication(), getFileMessages().getDoesNotExistMessage(context), MessageDialogRequest.WARNING_STYLE);
    }

    /**
     * Asks whether to discard the changes and go back to the saved file.
     * @return 0 to revert
     */
    public int showRevertDialog(Map<String, Object> context) {
        return MessageDialogRequest.showConfirmDialog(getApplication(), getFileMessages().getRevertMessage(context), 0, MessageDialogRequest.WARNING_STYLE);
    }

    /* FileSystemResponseHandler */

    public FileDataModel[] getFileDataModels() {
        // Builds a new FileDataModel[] holding the same models.
        return Arrays.asList(getApplication().getDataModels(FileDataModel.class)).toArray(new FileDataModel[0]);
    }

    public FileDataModel getDataModelForFile(File file) {
        FileDataModelFactory factory = (FileDataModelFactory) getApplication().getDataModelFactory(FileDataModelFactory.class);
        // Null when the application has no FileDataModelFactory, so the messages then carry only
        // the file.
        return factory == null ? null : factory.getDataModelForFile(file, getApplication());
    }

    /**
     * Reloads the data model from its file once the user agrees.
     */
    public void revertDataModel(FileDataModel model) throws DataModelException {
        // Only 0, the affirmative button, reloads the model. Any other code leaves the model and
        // its changes as they are.
        if (showRevertDialog(createMessageMap(model, null)) == 0) {
            getApplication().resetData(model);
        }
    }

    public void handleFileReadOnly(File file) {
        showFileReadOnlyDialog(createMessageMap(getDataModelForFile(file), file));
    }

    public int handleFileReplace(File file) {
        return showFileReplaceDialog(createMessageMap(getDataModelForFile(file), file));
    }

    public void handleFileSaveOverOpen(File saveFile, FileDataModel openedModel) {
        showFileSaveOverOpenDialog(createMessageMap(openedModel, saveFile));
    }

    public int handleFileIllegalName(File file) {
        return showFileIllegalNameDialog(createMessageMap(null, file));
    }

    public int handleIllegalFileCharacters(File file, String character) {
        Map<String, Object> context = createMessageMap(null, file);
        // Put into the map after it is built, so that showFileIllegalCharactersDialog can test the
        // character for a dot.
        context.put("character", character); //$NON-NLS-1$
        return showFileIllegalCharactersDialog(context);
    }

    public void handleError(String title, String errorMsg, int status) {
        MessageDialogRequest.showMessageDialog(getApplication(), errorMsg, title, MessageDialogRequest.ERROR_STYLE);
    }

    public int handleFileModifiedExternally(File file) {
        return showFileModifiedExternallyDialog(createMessageMap(getDataModelForFile(file), file));
    }

    public void handleFileNotFound(File file) {
        showFileNotFoundDialog(createMessageMap(null, file));
    }

    /* DialogListener */

    public void dialogShowing(DialogEvent event) {
    }

    /**
     * Validates the approved files of a "Validating Chooser" request. Saved files get the
     * extension of the chosen format when they have none; opened files are reduced to the ones
     * still to open.
     */
    public void dialogValidating(DialogEvent event) throws ApplicationVetoException {
        // Only file requests with the ID "Validating Chooser" are checked. All other dialogs pass
        // through unchanged.
        if (!(event.getRequest() instanceof FileDialogRequest) || !"Validating Chooser".equals(event.getRequest().getID())) { //$NON-NLS-1$
            return;
        }
        FileDialogRequest request = (FileDialogRequest) event.getRequest();
        DialogResponse response = event.getResponse();
        // cancelling is never vetoed
        if (response.getCode() != 0 || response.getValue() == null) {
            return;
        }

        if (request.getDialogType() == FileDialogRequest.SAVE_DIALOG) {
            // The filter selected in a JFileChooser decides the file types. Otherwise the
            // request's first filter is used, or none when the request has no filters.
            FileFilter filter = event.getComponent() instanceof JFileChooser ? ((JFileChooser) event.getComponent()).getFileFilter()
                : request.getFileFilters() != null && request.getFileFilters().length > 0 ? request.getFileFilters()[0] : null;
            // Only a FileFormatFileFilter supplies file types. Any other filter gives null types.
            String[] fileTypes = filter instanceof FileFormatFileFilter ? ((FileFormatFileFilter) filter).getFileFormat().getFileTypes() : null;
            File file = assertFileExtension(null, (File) response.getValue(), fileTypes);
            // The response carries the file returned by assertFileExtension, so the caller gets
            // the same file that is validated below.
            response.setValue(file);

            // the file of the data model being saved, so saving over it is not taken for another open file
            DataModel focused = getApplication().getFocusedModel();
            File document = focused instanceof FileDataModel ? ((FileDataModel) focused).getFile() : null;
            // Any nonzero answer vetoes the choice, which keeps the chooser up for another one.
            if (validateSave(true, document, file) != 0) {
                throw new ApplicationVetoException();
            }
        }
        else if (request.getDialogType() == FileDialogRequest.OPEN_DIALOG) {
            // Open responses hold an array of files.
            File[] files = (File[]) response.getValue();
            // Every file must exist. The first missing one is reported, and that vetoes the whole
            // selection.
            for (File file : files) {
                if (!file.exists()) {
                    handleFileNotFound(file);
                    throw new ApplicationVetoException();
                }
            }
            // The response gets the array returned by validateOpen in place of the chosen files.
            response.setValue(validateOpen(files));
        }
    }

    public void dialogShown(DialogEvent event) {
    }
}

package com.jidesoft.app.framework.gui;

import com.jidesoft.app.framework.Resources;

import java.io.File;

import javax.swing.UIManager;
import javax.swing.filechooser.FileFilter;
import javax.swing.filechooser.FileView;

/**
 * This is the DialogRequest that is used to request that a dialog be shown
 * to browse for a file for an <code>open</code> or <code>save</code>
 * operation.<p>
 * This request also handles showing a file browser to select a directory
 * rather than a file.
 * <p>To open one or more files simply create a FileDialogRequest of type <code>
 * FileDialogRequest.OPEN_DIALOG</code> and show it through the application.
 */
public class FileDialogRequest extends DialogRequest {

    /**
     * The name of the file filter property.
     */
    public static String FILE_FILTER_PROPERTY = "FileDialogRequest.fileFilter";

    /**
     * This is the type of the request. This indicates that this is to be an
     * <code>open</code> dialog to open one (or more) files.
     */
    public static final int OPEN_DIALOG = 0;

    /**
     * This is the type of the request. This indicates that this is to be a
     * <code>save</code> dialog to browse for an file to save to.
     */
    public static final int SAVE_DIALOG = 1;

    /**
     * This is the type of the request. This indicates that this is to be a
     * dialog to select a directory.
     */
    public static final int SELECT_DIRECTORY_DIALOG = 5;

    /**
     * The type of the FileDialogRequest. Should be one of OPEN_DIALOG,
     * SAVE_DIALOG or SELECT_DIRECTORY_DIALOG.
     */
    private int dialogType;

    /**
     * The default file.
     */
    private File filePath;

    /**
     * The file filters.
     */
    private FileFilter[] fileFilters;

    /**
     * The file view.
     */
    private FileView fileView;

    /**
     * Whether to allow multiple file selection
     */
    private boolean allowMultipleSelections;

    /**
     * The initial flag.
     */
    private boolean initial;

    public FileDialogRequest(int dialogType) {
        this(dialogType, null, null, null);
    }

    /**
     * Passing null for filePath, fileFilters or fileView is allowed; each field simply keeps the
     * null. The ID passed up is 0 and is replaced below; the buttons come from defaultButtons for
     * the same dialogType.
     */
    public FileDialogRequest(int dialogType, File filePath, FileFilter[] fileFilters, FileView fileView) {
        super(0, null, defaultButtons(dialogType));

        this.dialogType = dialogType;
        this.filePath = filePath;
        this.fileFilters = fileFilters;
        this.fileView = fileView;

        String title = null;
        if (dialogType == SAVE_DIALOG) {
            title = Resources.getString(FileDialogRequest.class, "FileDialogRequest.save", "resources", null);
            // An empty resource string means no localized title, so the Swing look-and-feel text
            // is used instead. A null result is not caught here and stays null.
            if ("".equals(title)) {
                title = UIManager.getDefaults().getString("FileChooser.saveDialogTitleText");
            }
            // Each branch sets ID and title and then returns. Without the return the flow would
            // fall through to the later type checks and the shared setTitle at the end.
            this.setID("save");
            this.setTitle(title);
            return;
        }
        if (dialogType == OPEN_DIALOG) {
            title = Resources.getString(FileDialogRequest.class, "FileDialogRequest.open", "resources", null);
            if ("".equals(title)) {
                title = UIManager.getDefaults().getString("FileChooser.openDialogTitleText");
            }
            this.setID("open");
            this.setTitle(title);
            return;
        }
        if (dialogType == SELECT_DIRECTORY_DIALOG) {
            title = Resources.getString(FileDialogRequest.class, "FileDialogRequest.chooseDirectory", "resources", null);
            if ("".equals(title)) {
                title = UIManager.getDefaults().getString("FileChooser.directoryDescriptionText");
            }
            // Only this branch falls through to the setTitle below. For any other dialogType the
            // title stays null, the ID is never set, and unlike the seven-argument constructor
            // nothing is thrown.
            this.setID("choose_dir");
        }
        this.setTitle(title);
    }

    /**
     * Constructor.
     * The ID of the request is set depending upon the <code>dialogType</code>.
     *
     * @param id The ID of this request.
     * @param title The title to display on the dialog.
     * @param dialogType The type of dialog to use for this request.
     * @param filePath The default file.
     * @param fileFilters The file filters.
     * @param fileView The file view.
     * @param dialogButtons The buttons to show.
     * @throws IllegalArgumentException if the dialog type is not one of
     *      OPEN_DIALOG, SAVE_DIALOG or SELECT_DIRECTORY_DIALOG.
     */
    public FileDialogRequest(int id, String title, int dialogType, File filePath,
                             FileFilter[] fileFilters, FileView fileView, DialogOptions dialogButtons) {
        // The ID passed in always ends up replaced by the switch below. The caller's id only
        // matters if the superclass constructor itself makes use of it.
        super(id, title, dialogButtons);
        this.dialogType = dialogType;
        this.filePath = filePath;
        this.fileFilters = fileFilters;
        this.fileView = fileView;
        switch (dialogType) {
            case OPEN_DIALOG:
                setID("open");
                break;
            case SAVE_DIALOG:
                setID("save");
                break;
            case SELECT_DIRECTORY_DIALOG:
                setID("choose_dir");
                break;
            // Any dialogType other than the three constants is rejected here, but only after the
            // fields have been assigned.
            default:
                throw new IllegalArgumentException("FileDialogRequest: Illegal field dialog type.");
        }
    }

    /**
     * Gets the type of the dialog.
     * Possible types are OPEN_DIALOG, SAVE_DIALOG and SELECT_DIRECTORY_DIALOG.
     * @return One of OPEN_DIALOG, SAVE_DIALOG or SELECT_DIRECTORY_DIALOG.
     */
    public int getDialogType() {
        return dialogType;
    }

    /**
     * This sets the type of dialog this specifies.
     *
     * @param dialogType the type of dialog this specifies.
     */
    public void setDialogType(int dialogType) {
        // No range check is made here, so a value other than the three constants gets stored.
        // After that, getDefaultTitle returns null and defaultButtons would pick OK/Cancel.
        this.dialogType = dialogType;
    }

    /**
     * This gets the path of the file to set as the initial file for the
     * dialog.
     *
     * @return the path of the file to set as the initial file for the dialog.
     */
    public File getFilePath() {
        return filePath;
    }

    /**
     * This sets the path of the file to set as the initial file for the dialog.
     *
     * @param filePath The path of the file to set as the initial file for the
     * dialog.
     */
    public void setFilePath(File filePath) {
        this.filePath = filePath;
    }

    /**
     * This gets the options for filtering files for the request.
     *
     * @return the options for filtering the returned files of the request.
     */
    public FileFilter[] getFileFilters() {
        return fileFilters;
    }

    /**
     * This sets the options for filtering files for the request.
     *
     * @param fileFilters the options for filter the returned files of the
     * request.
     */
    public void setFileFilters(FileFilter[] fileFilters) {
        this.fileFilters = fileFilters;
    }

    /**
     * This gets the view to show for files for the request. This settings
     * dictates how file will be displayed.
     *
     * @return the file view of the request.
     */
    public FileView getFileView() {
        return fileView;
    }

    /**
     * This sets the view to show for files for the request. This settings
     * dictates how file will be displayed.
     *
     * @param fileView the file view of the request.
     */
    public void setFileView(FileView fileView) {
        this.fileView = fileView;
    }

    /**
     * Whether or not to allow multiple files to be selected.
     *
     * @return <code>true</code> if multiple selections of files are allowed,
     * otherwise <code>false</code>.
     */
    public boolean isAllowMultipleSelections() {
        return allowMultipleSelections;
    }

    /**
     * This sets whether or not to allow more than one file to be selected.
     * See {@link #isAllowMultipleSelections()} for more information.
     *
     * @param allowMultipleSelections true to allow selection of more than one
     * file, otherwise false.
     */
    public void setAllowMultipleSelections(boolean allowMultipleSelections) {
        this.allowMultipleSelections = allowMultipleSelections;
    }

    /**
     * This gets the initial flag of the request.
     *
     * @return the initial flag.
     */
    public boolean isInitial() {
        return initial;
    }

    /**
     * This sets the initial flag of the request.
     *
     * @param initial the initial flag.
     */
    public void setInitial(boolean initial) {
        this.initial = initial;
    }

    /**
     * Open gets Open/Cancel and save gets Save/Cancel. Any other type, including
     * SELECT_DIRECTORY_DIALOG, falls back to OK/Cancel.
     */
    public static DialogOptions defaultButtons(int dialogType) {
        if (dialogType == OPEN_DIALOG) {
            return DialogOptions.createDialogButtons(DialogOptions.getButtonString("open"), null, DialogOptions.getButtonString("cancel"), null);
        } else if (dialogType == SAVE_DIALOG) {
            return DialogOptions.createDialogButtons(DialogOptions.getButtonString("save"), null, DialogOptions.getButtonString("cancel"), null);
        }
        return DialogOptions.createDialogButtons(DialogOptions.getButtonString("ok"), null, DialogOptions.getButtonString("cancel"), null);
    }

    @Override
    public String getDefaultTitle() {
        if (dialogType == FileDialogRequest.SAVE_DIALOG) {
            return DialogOptions.getButtonString("saveAs");
        }
        else if (dialogType == FileDialogRequest.OPEN_DIALOG) {
            return DialogOptions.getButtonString("open");
        }
        else if (dialogType == FileDialogRequest.SELECT_DIRECTORY_DIALOG) {
            return Resources.getString(FileDialogRequest.class, "FileDialogRequestHandler.chooseDirectory", "resources", null);
        }
        else {
            return null;
        }
    }

    /**
     * currentDirectory is accepted but never placed on the request. Unlike the single-file
     * variants, this one does not check isYes, so whatever value the response holds is cast and
     * returned, even after a cancel.
     */
    public static File[] showOpenDialog(GUIApplication application, File currentDirectory, FileFilter fileFilter[], boolean selectMultiple) {
        FileDialogRequest fileDialogRequest = new FileDialogRequest(FileDialogRequest.OPEN_DIALOG);
        fileDialogRequest.setFileFilters(fileFilter);
        fileDialogRequest.setAllowMultipleSelections(selectMultiple);
        DialogResponse dialogResponse = FileDialogRequest.showDialog(application, fileDialogRequest);
        // The value of an open response is read as a File array, even when multiple selection is
        // off.
        File[] files = (File[]) dialogResponse.getValue();
        return files;
    }

    /**
     * Returns null when the user does not confirm, otherwise the first selected file. An empty
     * array would throw ArrayIndexOutOfBoundsException at files[0].
     */
    public static File showOpenDialog(GUIApplication application, File currentDirectory, FileFilter[] fileFilter) {
        FileDialogRequest fileDialogRequest = new FileDialogRequest(FileDialogRequest.OPEN_DIALOG);
        fileDialogRequest.setFileFilters(fileFilter);
        DialogResponse dialogResponse = FileDialogRequest.showDialog(application, fileDialogRequest);
        if (!dialogResponse.isYes())
            return null;
        File[] files = (File[]) dialogResponse.getValue();
        return files[0];
    }

    public static File showOpenDialog(GUIApplication application, File currentDirectory) {
        FileDialogRequest fileDialogRequest = new FileDialogRequest(FileDialogRequest.OPEN_DIALOG);
        DialogResponse dialogResponse = FileDialogRequest.showDialog(application, fileDialogRequest);
        if (!dialogResponse.isYes())
            return null;
        File[] files = (File[]) dialogResponse.getValue();
        return files[0];
    }

    /**
     * The directory dialog's response value is read as a File array, just like open, and only its
     * first element is returned.
     */
    public static File showSelectDirectoryDialog(GUIApplication application, File currentDirectory) {
        FileDialogRequest fileDialogRequest = new FileDialogRequest(FileDialogRequest.SELECT_DIRECTORY_DIALOG);
        DialogResponse dialogResponse = FileDialogRequest.showDialog(application, fileDialogRequest);
        if (!dialogResponse.isYes())
            return null;
        File[] files = (File[]) dialogResponse.getValue();
        return files[0];
    }

    /**
     * A save response is cast to a single File, not to an array as in the open and directory
     * variants.
     */
    public static File showSaveDialog(GUIApplication application, File currentDirectory) {
        FileDialogRequest fileDialogRequest = new FileDialogRequest(FileDialogRequest.SAVE_DIALOG);
        fileDialogRequest.setFilePath(currentDirectory);
        DialogResponse dialogResponse = FileDialogRequest.showDialog(application, fileDialogRequest);
        if (!dialogResponse.isYes())
            return null;
        File file = (File) dialogResponse.getValue();
        return file;
    }

    /**
     * This behaves like the two-argument save variant but also installs the given filters, which
     * may be null.
     */
    public static File showSaveDialog(GUIApplication application, File currentDirectory, FileFilter[] fileFilter) {
        FileDialogRequest fileDialogRequest = new FileDialogRequest(FileDialogRequest.SAVE_DIALOG);
        fileDialogRequest.setFilePath(currentDirectory);
        fileDialogRequest.setFileFilters(fileFilter);
        DialogResponse dialogResponse = FileDialogRequest.showDialog(application, fileDialogRequest);
        if (!dialogResponse.isYes())
            return null;
        File file = (File) dialogResponse.getValue();
        return file;
    }
}

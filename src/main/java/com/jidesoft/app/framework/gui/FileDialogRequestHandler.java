package com.jidesoft.app.framework.gui;

import com.jidesoft.app.framework.DataModelFactory;
import com.jidesoft.app.framework.file.FileDataModelFactory;
import com.jidesoft.app.framework.file.FileFormat;
import com.jidesoft.app.framework.file.FileFormatFileFilter;
import com.jidesoft.app.framework.file.FileFormatFilenameFilter;
import com.jidesoft.utils.SystemInfo;

import java.awt.Component;
import java.awt.FileDialog;
import java.awt.Frame;
import java.awt.HeadlessException;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.File;
import java.io.FilenameFilter;

import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.WindowConstants;
import javax.swing.filechooser.FileFilter;
import javax.swing.filechooser.FileView;

/**
 * Concrete implementation of the DialogRequestHandler abstract class used to
 * handle a FileDialogRequest.
 */
public class FileDialogRequestHandler
	extends DialogRequestHandler {

	/**
	 * Creates the handler
	 *
	 * @param dialogsUI The application dialogs UI this handler serves.
	 */
	public FileDialogRequestHandler(ApplicationDialogsUI dialogsUI) {
		super(dialogsUI);
	}

	public DialogResponse showDialog(DialogRequest dialogRequest) {
		FileDialogRequest request = (FileDialogRequest) dialogRequest;

		// The caller's AWT setting is saved because the branches below may switch it off for one
		// request; the finally block restores it so a single request never changes the handler's
		// setting.
		boolean oldUse = isUseAWTFileDialogs();
		request.setInUse(true);
		try {
			DialogResponse response = null;
			File startingPath = request.getFilePath();
			ApplicationDialogsUI dialogsUI = getDialogsUI();

			// Any other dialog type gets no response
			if (request.getDialogType() == FileDialogRequest.OPEN_DIALOG
				|| request.getDialogType() == FileDialogRequest.SELECT_DIRECTORY_DIALOG) {
				if (startingPath == null) {
					startingPath = dialogsUI.getApplication().getLastDirectory();
				}

				// Determines if the AWT file dialog or the Swing file dialog
				// should be used to display the dialog
				boolean useAWTDialog = SystemInfo.isLinux();
				// An AWT FileDialog takes only one FilenameFilter, so on Linux a request with more
				// than one filter falls back to the Swing chooser.
				if (useAWTDialog) {
					FileFilter[] filters = request.getFileFilters();
					if (filters != null && filters.length > 1) {
						setUseAWTFileDialogs(false);
					}
				}
				if (isUseAWTFileDialogs()) {
					return openFileDialogAWT(dialogsUI, request, createAWTFileFilter(dialogsUI, startingPath, request.getFileFilters()));
				}
				return openFileDialogSwing(dialogsUI, request);
			} else if (request.getDialogType() == FileDialogRequest.SAVE_DIALOG) {
				if (startingPath == null) {
					startingPath = dialogsUI.getApplication().getLastDirectory();
				}

				// Saving falls back to Swing on every platform when more than one filter is given,
				// because the AWT dialog can apply only one.
				if (request.getFileFilters() != null && request.getFileFilters().length > 1) {
					setUseAWTFileDialogs(false);
				}
				if (isUseAWTFileDialogs()) {
					return saveFileDialogAWT(dialogsUI, request, createAWTFileFilter(dialogsUI, startingPath, request.getFileFilters()));
				}
				response = saveFileDialogSwing(dialogsUI, request);
			}
			return response;
		} finally {
			setUseAWTFileDialogs(oldUse);
			request.setInUse(false);
		}
	}

	public boolean isUseAWTFileDialogs() {
		return useAWTFileDialogs;
	}

	public void setUseAWTFileDialogs(boolean useAWTFileDialogs) {
		this.useAWTFileDialogs = useAWTFileDialogs;
	}

	/**
	 * Provides a filename filter that can be used by the AWT FileDialog
	 * class, based on the format of the given file or on the given file filters.
	 *
	 * @param dialogsUI the application dialogs UI
	 * @param filePath the path for which the file dialog is being displayed
	 * @param fileFilters the file filters for which the file dialog will display
	 * @return a filename filter that can be used by the AWT FileDialog
	 */
	public FilenameFilter createAWTFileFilter(ApplicationDialogsUI dialogsUI, File filePath, FileFilter[] fileFilters) {
		FileFormatFilenameFilter filenameFilter = null;
		// filePath must be non-null here. For a file path, its own resolved format wins over the
		// request's filters.
		if (!filePath.isDirectory()) {
			if (dialogsUI == null || dialogsUI.getApplication() == null) {
				return null;
			}
			DataModelFactory dataModelFactory = dialogsUI.getApplication().getDataModelFactory(FileDataModelFactory.class);
			if (dataModelFactory == null) {
				return null;
			}
			FileDataModelFactory factory = (FileDataModelFactory) dataModelFactory;
			FileFormat format = factory.resolveFileFormat(filePath);
			if (format != null) {
				filenameFilter = new FileFormatFilenameFilter(format);
			}
		}

		// If a single file filter was not found, AND there is a
		// FileFormatFileFilter set, then set a combined file format filename
		// filter
		if (filenameFilter == null
			&& fileFilters != null
			&& fileFilters.length > 0
			&& fileFilters[0] instanceof FileFormatFileFilter) {
			// Entries that are not FileFormatFileFilter leave a null slot. Two format filters A
			// and B become one combined A+B filter, while a single filter uses its own format
			// directly.
			FileFormat[] formats = new FileFormat[fileFilters.length > 1 ? fileFilters.length : 1];
			for (int i = 0; i < fileFilters.length; i++)
				if (fileFilters[i] instanceof FileFormatFileFilter) {
					formats[i] = ((FileFormatFileFilter) fileFilters[i]).getFileFormat();
				}

			if (formats.length > 1) {
				filenameFilter = new FileFormatFilenameFilter(FileFormat.combinedFileFormat(formats));
			} else {
				filenameFilter = new FileFormatFilenameFilter(((FileFormatFileFilter) fileFilters[0]).getFileFormat());
			}
		}

		return filenameFilter;
	}

	/**
	 * Displays the AWT based file dialog used to open files or select
	 * directories.
	 *
	 * @param request the request to display the file dialog
	 * @return the DialogResponse setup with the results of the chosen
	 * based on a user interacting with the file dialog
	 */
	protected DialogResponse openFileDialogAWT(ApplicationDialogsUI dialogsUI, FileDialogRequest request, FilenameFilter filenameFilter) {

		// The property is process-wide and must be set before the dialog is shown for macOS to
		// offer directories. It is reset to "false" once the dialog closes so later file dialogs
		// are not affected.
		if (request.getDialogType() == FileDialogRequest.SELECT_DIRECTORY_DIALOG) {
			// Only OSX will set the system property to display the dialog for
			// directories
			if (SystemInfo.isMacOSX()) {
				System.setProperty("apple.awt.fileDialogForDirectories", "true");
			}
		}

		String title = getResourceString(request, "Title", dialogsUI.getPreferredTitle(request));

		FileDialog dlg = new FileDialog(new Frame(), title, FileDialog.LOAD);

		File path = request.getFilePath();
		if (path != null) {
			if (request.getFilePath().isDirectory()) {
				dlg.setDirectory(request.getFilePath().toString());
			} else {
				dlg.setDirectory(request.getFilePath().getParent());
				dlg.setFile(request.getFilePath().getName());
			}
		} else {
			path = dialogsUI.getApplication().getLastDirectory();

			if (path != null) {
				dlg.setDirectory(dialogsUI.getApplication().getLastDirectory().toString());
			}
		}

		// Assemble the DialogResponse and fire the opening event        
		DialogResponse response = new DialogResponse();
		dlg.setFilenameFilter(filenameFilter);
		// Event 0 (opening) fires before the dialog is shown so listeners can still adjust it. 1
		// is approving and 2 is closed.
		dialogsUI.fireDialogEvent(dlg, null, request, response, 0);
		// A FileDialog is modal, so this blocks until the user closes it.
		dlg.setVisible(true);
		if (SystemInfo.isMacOSX()) {
			System.setProperty("apple.awt.fileDialogForDirectories", "false");
		}

		// If no file was chosen, then assume it was canceled
		if (dlg.getFile() != null) {
			dialogsUI.getApplication().setLastDirectory(new File(dlg.getDirectory()));
			File selectedFile = new File(dlg.getDirectory(), dlg.getFile());
			response.setCode(0);
			response.setValue(new File[] {selectedFile});

			// Fire the approving event; if it is vetoed, show the dialog again
			if (!dialogsUI.fireDialogEvent(dlg, null, request, response, 1)) {
				// A vetoed approval reopens a fresh dialog, which fires its own events. The
				// closing event below then fires again with the response that call returned.
				response = openFileDialogAWT(dialogsUI, request, filenameFilter);
			}
		} else {
			response.setCode(2);
			response.setValue(new File[0]);
		}

		dialogsUI.fireDialogEvent(dlg, null, request, response, 2);
		return response;
	}

	/**
	 * Displays the Swing based file dialog used to open files or select
	 * directories.
	 *
	 * @param request the request to display the file dialog
	 * @return the DialogResponse setup with the results of the chosen
	 * based on a user interacting with the file dialog
	 */
	protected DialogResponse openFileDialogSwing(ApplicationDialogsUI dialogsUI, FileDialogRequest request) {
		// Get common items from request used to display the file chooser            
		File currentDirectory = request.getFilePath();
		FileFilter[] fileFilters = request.getFileFilters();
		if (fileFilters == null) {
			fileFilters = new FileFilter[0];
		}
		FileView fileView = request.getFileView();
		boolean multiSelection = request.isAllowMultipleSelections();

		// Assemble the DialogResponse and the file chooser
		DialogResponse response = new DialogResponse();
		ApplicationFileChooser fileChooser = defaultFileChooser(dialogsUI, request, response);
		fileChooser.setMultiSelectionEnabled(multiSelection);
		// The chooser always starts in the application's last directory. The request path is only
		// used to pick the initial filter.
		fileChooser.setCurrentDirectory(dialogsUI.getApplication().getLastDirectory());
		if (request.getDialogType() == FileDialogRequest.SELECT_DIRECTORY_DIALOG) {
			fileChooser.setFileSelectionMode(JFileChooser.DIRECTORIES_ONLY);
		} else {
			fileChooser.setFileSelectionMode(JFileChooser.FILES_ONLY);
		}

		if (fileFilters == null) {
			fileChooser.setAcceptAllFileFilterUsed(true);
		} else {
			fileChooser.setAcceptAllFileFilterUsed(false);
			for (FileFilter filter : fileFilters)
				fileChooser.addChoosableFileFilter(filter);

			// if starting file is just a filename (i.e. no directory has been
			// set but just a filename), then we loop over the file filters to
			// see if the filename would match the filter
			boolean found = false;
			// The first filter that accepts the request path is selected, and otherwise the first
			// filter.
			for (FileFilter filter : fileFilters) {
				if (currentDirectory != null && filter.accept(currentDirectory)) {
					fileChooser.setFileFilter(filter);
					found = true;
					break;
				}
			}
			if (!found && fileFilters.length > 0) {
				fileChooser.setFileFilter(fileFilters[0]);
			}
		}
		fileChooser.setFileView(fileView);

		// The chooser's return value is only used for the last directory. The response itself is
		// filled in by ApplicationFileChooser.approveSelection and cancelSelection.
		int option = fileChooser.showOpenDialog(dialogsUI.getDialogParent(request));

		if (option == JFileChooser.APPROVE_OPTION) {
			// The last directory changes only on approval, never on cancel.
			dialogsUI.getApplication().setLastDirectory(fileChooser.getCurrentDirectory());
		}

		dialogsUI.fireDialogEvent(fileChooser.getDialog(), fileChooser, request, response, 2);
		return response;
	}

	/**
	 * Displays the AWT based file dialog used to save files.
	 *
	 * @param request the request to display the file dialog
	 * @return the DialogResponse setup with the results of the chosen
	 * based on a user interacting with the file dialog
	 */
	protected DialogResponse saveFileDialogAWT(ApplicationDialogsUI dialogsUI, FileDialogRequest request, FilenameFilter filenameFilter) {

		DialogResponse response = new DialogResponse(2);

		// Get various properties used to configure AWT FileDialog
		File path = request.getFilePath();

		// Configure AWT FileDialog with all the properties
		String title = getResourceString(request, "Title", dialogsUI.getPreferredTitle(request));
		FileDialog dlg = new FileDialog(new Frame(), title, FileDialog.SAVE);

		if (path == null) {
			// The application's last directory must be non-null when the request has no path.
			dlg.setDirectory(dialogsUI.getApplication().getLastDirectory().toString());
		} else if (path.isDirectory()) {
			dlg.setDirectory(path.toString());
		} else {
			dlg.setDirectory(path.getParent());
			dlg.setFile(path.getName());
		}
		dlg.setFilenameFilter(filenameFilter);
		dialogsUI.fireDialogEvent(dlg, null, request, response, 0);
		dlg.setVisible(true);

		// If no file was chosen, then assume it was canceled
		if (dlg.getFile() != null) {
			dialogsUI.getApplication().setLastDirectory(new File(dlg.getDirectory()));
			File selectedFile = new File(dlg.getDirectory(), dlg.getFile());
			response.setCode(0);
			// Save results are a single File, and null on cancel, unlike the File array returned
			// by open.
			response.setValue(selectedFile);

			// Fire the approving event; if it is vetoed, show the dialog again
			if (!dialogsUI.fireDialogEvent(dlg, null, request, response, 1)) {
				response = saveFileDialogAWT(dialogsUI, request, filenameFilter);
			}
		} else {
			response.setCode(2);
			response.setValue(null);
		}

		dialogsUI.fireDialogEvent(dlg, null, request, response, 2);
		return response;
	}

	/**
	 * Displays the Swing based file dialog used to save files.
	 *
	 * @param request the request to display the file dialog
	 * @return the DialogResponse setup with the results of the chosen
	 * based on a user interacting with the file dialog
	 */
	protected DialogResponse saveFileDialogSwing(ApplicationDialogsUI dialogsUI, FileDialogRequest request) {
		File fileToSave = request.getFilePath();
		FileFilter[] fileFilters = request.getFileFilters();
		FileView fileView = request.getFileView();

		// Assemble the DialogResponse and the file chooser
		DialogResponse response = new DialogResponse();
		ApplicationFileChooser fileChooser = defaultFileChooser(dialogsUI, request, response);

		if (fileFilters != null) {
			for (FileFilter filter : fileFilters)
				fileChooser.addChoosableFileFilter(filter);
			fileChooser.setAcceptAllFileFilterUsed(false);

			// if starting file is just a filename (i.e. no directory has been
			// set but just a filename), then we loop over the file filters to
			// see if the filename would match the filter
			boolean found = false;
			for (FileFilter filter : fileFilters) {
				if (filter.accept(fileToSave)) {
					fileChooser.setFileFilter(filter);
					found = true;
					break;
				}
			}
			if (!found && fileFilters.length > 0) {
				fileChooser.setFileFilter(fileFilters[0]);
			}
		} else {
			fileChooser.setAcceptAllFileFilterUsed(true);
		}

		fileChooser.setFileView(fileView);

		// This preselects the requested file so its name appears in the chooser's file field.
		fileChooser.setSelectedFile(fileToSave);

		int option = fileChooser.showSaveDialog(dialogsUI.getDialogParent(request));

		if (option == JFileChooser.APPROVE_OPTION) {
			dialogsUI.getApplication().setLastDirectory(fileChooser.getCurrentDirectory());
		}

		dialogsUI.fireDialogEvent(fileChooser.getDialog(), fileChooser, request, response, 2);
		return response;
	}

	/**
	 * Creates a default file chooser that will be used for the open and save methods.
	 *
	 * @param dialogsUI the ApplicationDialogsUI that is used to display the file chooser
	 * @param request the request to display the file chooser
	 * @param response the DialogResponse that setup with the results of the chosen
	 * based on a user interacting with the file chooser
	 * @return  the file chooser used to display the Swing file dialog
	 */
	protected ApplicationFileChooser defaultFileChooser(ApplicationDialogsUI dialogsUI, FileDialogRequest request, DialogResponse response) {
		ApplicationFileChooser fileChooser = new ApplicationFileChooser(dialogsUI, request, response);
		// The request must define an "AFFIRMATIVE" button. Both branches put that label on the
		// approve button.
		String affirmativeButtonString = request.getButtons().getButton("AFFIRMATIVE");
		if (!affirmativeButtonString.equals(DialogOptions.getButtonString("open"))
			&& !affirmativeButtonString.equals(DialogOptions.getButtonString("save"))) {
			fileChooser.setApproveButtonText(affirmativeButtonString);
			return fileChooser;
		}
		fileChooser.setApproveButtonText(request.getButtons().getButton("AFFIRMATIVE"));

		return fileChooser;
	}

	// Some simple instance variables to hold settings of the handler
	private boolean useAWTFileDialogs = true;

	/**
	 * Customized JFileChooser used by the Swing-based file dialogs.
	 */
	private class ApplicationFileChooser
		extends JFileChooser {

		private static final long serialVersionUID = 1L;

		public ApplicationFileChooser(ApplicationDialogsUI dialogsUI, FileDialogRequest request, DialogResponse response) {
			this.dialogsUI = dialogsUI;
			this.request = request;
			this.response = response;
		}

		/**
		 * The response is filled before the approving event fires, so listeners see the selection.
		 * A listener returning false vetoes it and keeps the chooser open.
		 */
		public void approveSelection() {
			response.setCode(0);
			// A save request returns a single file, others an array
			if (request.getDialogType() == FileDialogRequest.SAVE_DIALOG) {
				response.setValue(getSelectedFile());
			} else {
				File[] files;
				if (isMultiSelectionEnabled()) {
					files = getSelectedFiles();
				} else if (getSelectedFile() != null) {
					files = new File[] {getSelectedFile()};
				} else {
					files = new File[0];
				}
				response.setValue(files);
			}
			if (dialogsUI.fireDialogEvent(dialog, this, request, response, 1)) {
				super.approveSelection();
			}
		}

		/**
		 * Cancelling fires the same approving event (1), and a veto keeps the chooser open.
		 */
		public void cancelSelection() {
			response.setCode(2);
			response.setValue(null);
			if (dialogsUI.fireDialogEvent(dialog, this, request, response, 1)) {
				super.cancelSelection();
			}
		}

		protected JDialog createDialog(Component parent) throws HeadlessException {
			dialog = super.createDialog(parent);
			dialog.setTitle(dialogsUI.getPreferredTitle(request));
			// The window close button must not close the dialog directly. Closing goes through the
			// vetoable event in windowClosing below.
			dialog.setDefaultCloseOperation(WindowConstants.DO_NOTHING_ON_CLOSE);
			// A "Title" resource overrides the preferred title and falls back to it when absent.
			dialog.setTitle(getResourceString(request, "Title", dialog.getTitle()));
			// The opening event fires once the dialog is built and titled but before it is shown.
			dialogsUI.fireDialogEvent(dialog, this, request, response, 0);

			dialog.addWindowListener(new WindowAdapter() {
				public void windowClosing(WindowEvent e) {
					if (getDialogsUI().fireDialogEvent(dialog, ApplicationFileChooser.this, request, response, 1)) {
						dialog.dispose();
					}
				}
			});

			return dialog;
		}


		/**
		 * This is null until createDialog runs, that is, until the chooser has been shown.
		 */
		public JDialog getDialog() {
			return dialog;
		}

		private JDialog dialog;

		private ApplicationDialogsUI dialogsUI;
		private FileDialogRequest request;
		private DialogResponse response;
	}

}

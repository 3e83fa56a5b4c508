/*
 * Console command that saves the application's focused data model, plus a listener that vets
 * reset, save and close events for file-backed models. The argument typed with the command is kept
 * in the fileName field while actionPerformed runs, and the listener's dataModelSaving passes that
 * same field to saveAs to pick the target file and format or to veto the save. The field is
 * cleared in a finally block, so a save not started by this command sees null. install registers
 * the listener and uninstall removes it.
 */
package com.jidesoft.app.framework.console;

import com.jidesoft.app.framework.ApplicationVetoException;
import com.jidesoft.app.framework.CommandString;
import com.jidesoft.app.framework.DataModel;
import com.jidesoft.app.framework.DataModelAdapter;
import com.jidesoft.app.framework.DataModelEvent;
import com.jidesoft.app.framework.DataModelException;
import com.jidesoft.app.framework.DesktopApplication;
import com.jidesoft.app.framework.Resources;
import com.jidesoft.app.framework.file.FileDataModel;
import com.jidesoft.app.framework.file.FileDataModelFactory;
import com.jidesoft.app.framework.file.FileFormat;

import java.awt.event.ActionEvent;
import java.io.File;
import java.util.Map;

/**
 * The save command
 */
public class SaveCommand extends ConsoleCommand {
	private static final long serialVersionUID = 3257849887352566578L;

	public static final String KEY = "saveData"; //NON-NLS

	/**
	 * When false, saveAs rejects any target whose resolved format differs from the model's current
	 * one; when true, it also needs the old format to be convertible.
	 */
	private boolean allowFormatChanges;
	/**
	 * Argument text of the save in progress, or null when none was typed; written by
	 * actionPerformed and read by the listener.
	 */
	private String fileName;
	private ModelListener modelListener = new ModelListener();
	
	/**
	 * Constructs a save command
	 */
	public SaveCommand() {
		// No first constructor value is given; the help text comes from the console resource
		// bundle.
		super(null, Resources.getInstance(ConsoleApplication.class,
				"resources").getString("Console.help.storeCommand")); //NON-NLS
	}

	/*
	 * @see Command#install(DesktopApplication)
	 */
	@Override
    public void install(DesktopApplication application) {
		application.addDataModelListener(modelListener);
	}

	/*
	 * @see Command#uninstall(DesktopApplication)
	 */
	@Override
    public void uninstall(DesktopApplication application) {
		application.removeDataModelListener(modelListener);
	}

	/*
	 * @see ConsoleCommand#actionPerformed(ActionEvent)
	 */
	public void actionPerformed(ActionEvent ev) {
		try {
			DesktopApplication application = getApplication();
			// Without a focused model nothing is saved and only a message is written.
			if (getApplication().getFocusedModel() != null) {
				DataModel dm = getApplication().getFocusedModel();
				CommandString as = getArguments(ev); 
				// The whole argument text is taken through toString.
				fileName = as == null ? null : as.toString();
				
				// file models are only saved when the mediator approves (0)
				if(!(dm instanceof FileDataModel) || getApplication().getFileSystemMediator().validateSave(dm.isNew(), ((FileDataModel)dm).getFile(), ((FileDataModel)dm).getFile()) == 0) {
					application.saveData(dm);
					
					// The message names the typed argument if there was one, otherwise the model's
					// name.
					getConsole().writeLine("\"" + (fileName != null ? fileName : dm.getName()) + "\" saved."); //NON-NLS
				}
			} else {
				getConsole().writeLine("Cannot Save. No data available."); //NON-NLS
			}
		} catch(DataModelException dme) {			
			// Save failures are reported on the console rather than rethrown.
			getConsole().write(dme);
		}
		finally {
			// Runs on every path, including vetoes, so the next save does not reuse a stale name.
			fileName = null;
			resetCommand();
		}
	}

	/**
	 * Saves a data model using a command argument for the file name. This is
	 * meant to be used as a callback for a DataModelListener.dataModelSaving()
	 * call with the file name being the command argument used with a save
	 * command.
	 * @param model The data model
	 * @param fileName The file name given as the command argument
	 * @return <code>true</code> if the model save was approved and completed; <code>false</code>
	 *         if the model save was canceled.
	 * 
	 */
	public boolean saveAs(FileDataModel model, String fileName) {
		FileDataModelFactory factory = (FileDataModelFactory)getApplication().getDataModelFactory(FileDataModelFactory.class);
		
		// Only a model that has already been saved counts as having an old file here.
		File oldFile = !model.isNew() ? model.getFile() : null;

		// An already-saved model that is not both writable and dirty, with no name given, has
		// nothing to write. For example, an unchanged model saved with no argument returns false
		// here, and the listener vetoes the save.
		if(oldFile != null && !(model.getFile().canWrite() && model.isDirty()) && (fileName == null || fileName.equals(""))) { //NON-NLS
				return false;
		}
		
		// From here oldFile is the model's current file even for a new model, and may be null.
		oldFile = model.getFile();
		File newFile;
		
		FileFormat oldFormat = model.getFileFormat();
		FileFormat newFormat;
		
		// A model without a file takes its name from the argument, or else from its own name.
		if (model.getFile() == null) {
			if (fileName != null && !fileName.equals("")) //NON-NLS
				newFile = parseFilePath(fileName);
			else
				newFile = parseFilePath(model.getName());
			
			// If the path cannot be parsed, the model name is used, with a file type of the
			// current format added.
			if(newFile == null) {
				newFile = parseFilePath(model.getName());
				newFile = FileFormat.ensureFileType(newFile,
							oldFormat.getFileTypes());
			}
				
		} 
		else
			if (fileName != null && !fileName.equals("")) //NON-NLS
				newFile = parseFilePath(fileName);
			else
				newFile = model.getFile();
		
		FileFormat format = factory.resolveFileFormat(newFile);
		
		if(format == null) {
		    // An empty extension and an unsupported extension get different messages.
		    if(FileFormat.getExtension(newFile).equals(""))
                getConsole().writeLine("Unable to store. Missing the file name or extension."); //NON-NLS
            else 
                getConsole().writeLine("Unable to store. The ." + FileFormat.getExtension(newFile) + " file format is not supported."); //NON-NLS
            
		    return false;
		}
		else {
			newFile = FileFormat.ensureFileType(newFile, oldFormat.getFileTypes());			
		}
				
		// For a model with no file, the mediator is given the same file as old and new.
		if (oldFile == null)
			oldFile = newFile;

		// Formats are compared by identity here but by equals before setFileFormat.
		if (format != oldFormat) {
			if (isAllowFormatChanges() && oldFormat.isConvertableTo(format)) {
				newFile = FileFormat.ensureFileType(newFile, format.getFileTypes());
			} else {
				getConsole().writeLine(
						"The file \"" + oldFile.getName() + "\" cannot be converted to the ." + FileFormat.getExtension(newFile) + " file type."); //NON-NLS
				return false;
			}
		}
		newFormat = format;

		// The mediator approves with 0; any other value makes saveAs return false.
		int validate = getApplication()
				.getFileSystemMediator().validateSave(model.isNew(), oldFile, newFile);
		if(validate == 0) {
			// The file is replaced only when it changed or the model had none.
			if(!newFile.equals(oldFile))
				model.setFile(newFile);	
			else if (model.getFile() == null)
				model.setFile(newFile);	
			
		if (!oldFormat.equals(newFormat))
				model.setFileFormat(newFormat);
			return true;
		}
			
		return false;
	}

	public boolean isAllowFormatChanges() {
		return allowFormatChanges;
	}

	public void setAllowFormatChanges(boolean allowFormatChanges) {
		this.allowFormatChanges = allowFormatChanges;
	}
	
	/**
	 * Listens to certain actions in Console applications (I.E. resetting,
	 * saving, closing) and performs certain tasks on these actions.
	 */
	private class ModelListener extends DataModelAdapter {
		/*
		 * @see DataModelListener#dataModelResetting(DataModelEvent)
		 */
		@Override
		public void dataModelResetting(DataModelEvent ev)
				throws ApplicationVetoException {
			// Only primary file models ask before reverting; the default response is 0, and any
			// other answer vetoes the reset.
			if (ev.getDataModel().isPrimary()
					&& (ev.getDataModel() instanceof FileDataModel)) {
				FileDataModel model = (FileDataModel) ev.getDataModel();
				Map map = getConsole().defaultMessageMap(
						new String[] { "file" }, new Object[] { model.getFile() }); //NON-NLS
				int userInput = getConsole().readResponse(
						getApplication().getMessages().getFileRevertMessage(map),
						new Object[] { model.getFile().getName() }, 0);

				if (userInput != 0)
					throw new ApplicationVetoException();
			}
		}

		/*
		 * @see DataModelListener#dataModelSaving(DataModelEvent)
		 */
		@Override
		public void dataModelSaving(DataModelEvent ev)
				throws ApplicationVetoException {
			// Save handling applies only when a file model factory is registered.
			if(((FileDataModelFactory)getApplication().getDataModelFactory(FileDataModelFactory.class)) != null && ev.getDataModel() instanceof FileDataModel) {
				FileDataModel model = (FileDataModel)ev.getDataModel();
				if(!saveAs(model, fileName))
					throw new ApplicationVetoException();
			}
		}
			
		/*
		 * @see DataModelListener#dataModelClosing(DataModelEvent)
		 */
		@Override
		public void dataModelClosing(DataModelEvent ev)
				throws ApplicationVetoException {
			try {
				if (!(ev.getDataModel() instanceof FileDataModel))
					return;

				FileDataModel model = (FileDataModel) ev.getDataModel();

				// No prompt for clean models, models with no file, or read-only files.
				if ((!model.isDirty()) || (model.getFile() == null)
						|| !model.getFile().canWrite())
					return;

				Map map = getConsole().defaultMessageMap(
						new String[] { "file", "dataModel" }, //NON-NLS
						new Object[] { model.getFile(), model });
				// The default response here is 1.
				int userInput = getConsole().readResponse(
						getApplication().getMessages().getSaveAlertMessage(map),
						new Object[] { model.getFile().getName() },
						1);

				// 2 cancels the close, 0 saves before closing
				if (userInput == 2)
					throw new ApplicationVetoException();
				// Answer 0 saves: directly for a saved model with a file, otherwise through
				// saveAs, clearing the dirty and new flags before saveData. A failed saveAs vetoes
				// the close. Any other answer clears the dirty flag and lets the close go on.
				if (userInput == 0) {
					if (!model.isNew() && model.getFile() != null)
						getApplication().saveData(model);
					else if (saveAs(model, fileName)) {
						model.setDirty(false);
						model.setNew(false);
						getApplication().saveData(model);
					}	else 
						throw new ApplicationVetoException();	
				} else
						model.setDirty(false);			
			} catch (DataModelException dme) {
				// A save error is logged and the close is vetoed.
				DesktopApplication.logError("Error in SaveCommand", dme); //NON-NLS
				throw new ApplicationVetoException();
			}
		}
	}
}

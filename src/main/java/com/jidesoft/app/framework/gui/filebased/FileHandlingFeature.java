package com.jidesoft.app.framework.gui.filebased;

import com.jidesoft.app.framework.ActionResourcesBinding;
import com.jidesoft.app.framework.ApplicationLifecycleEvent;
import com.jidesoft.app.framework.ApplicationVetoException;
import com.jidesoft.app.framework.DataModel;
import com.jidesoft.app.framework.DataModelEvent;
import com.jidesoft.app.framework.DataModelException;
import com.jidesoft.app.framework.DataView;
import com.jidesoft.app.framework.DesktopApplication;
import com.jidesoft.app.framework.JDAFUtils;
import com.jidesoft.app.framework.ObjectFormat;
import com.jidesoft.app.framework.ObjectFormatToken;
import com.jidesoft.app.framework.PrintSource;
import com.jidesoft.app.framework.Printer;
import com.jidesoft.app.framework.Resources;
import com.jidesoft.app.framework.file.FileDataModel;
import com.jidesoft.app.framework.file.FileDataModelFactory;
import com.jidesoft.app.framework.file.FileFormat;
import com.jidesoft.app.framework.file.FileFormatFileConverter;
import com.jidesoft.app.framework.file.FileFormatFileFilter;
import com.jidesoft.app.framework.file.FileFormatFileView;
import com.jidesoft.app.framework.file.FileSystemMediator;
import com.jidesoft.app.framework.gui.ApplicationFeature;
import com.jidesoft.app.framework.gui.ApplicationNameToken;
import com.jidesoft.app.framework.gui.ApplicationWindowsUI;
import com.jidesoft.app.framework.gui.DataViewEvent;
import com.jidesoft.app.framework.gui.DefaultWindowTitleFormatter;
import com.jidesoft.app.framework.gui.FeatureException;
import com.jidesoft.app.framework.gui.FileDialogRequest;
import com.jidesoft.app.framework.gui.GUIApplication;
import com.jidesoft.app.framework.gui.GUIApplicationLifecycleAdapter;
import com.jidesoft.app.framework.gui.MenuGrouping;
import com.jidesoft.app.framework.gui.WindowCustomizer;
import com.jidesoft.app.framework.gui.actions.NewAction;
import com.jidesoft.converter.ObjectConverterManager;
import com.jidesoft.utils.SystemInfo;

import java.awt.Container;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import javax.swing.Action;
import javax.swing.ActionMap;
import javax.swing.JFrame;
import javax.swing.KeyStroke;
import javax.swing.TransferHandler;
import javax.swing.filechooser.FileFilter;

/**
 * An ApplicationFeature to handle the reading, writing and printing of file-based
 * DataModels. Both the FileDataModelFactory and FileDataViewFactory instances are registered
 * on the application by this class, and this class delegates all calls for file mapping information
 * to them.
 */
public class FileHandlingFeature extends ApplicationFeature {
	
	private FileDataModelFactory dataModelFactory = null;
	private FileDataViewFactory dataViewFactory = null;
	
	/**
	 * Set by install through the platform's FileHandlingCustomizer; the saving, closing and open
	 * paths dereference it.
	 */
	FileDialogValidator validator = null;
	private boolean allowFormatChanges = false;
	private boolean useSemanticNameInMenus = true;
	private boolean useRecentDocuments = true;
	
	public FileHandlingFeature() {
		this(null, null);
		useSemanticNameInMenus = true;
		useRecentDocuments = true;
	}
	
	/**
	 * A null argument is replaced by a fresh default factory, so neither factory field is ever
	 * null afterwards.
	 */
	public FileHandlingFeature(FileDataModelFactory dataModelFactory, FileDataViewFactory dataViewFactory) {
		super();
      
		this.dataModelFactory = dataModelFactory;
		if (this.dataModelFactory == null)
			this.dataModelFactory = new FileDataModelFactory();
		this.dataViewFactory = dataViewFactory;
		if (this.dataViewFactory == null)
			this.dataViewFactory = new FileDataViewFactory();
		
		useSemanticNameInMenus = true;
		useRecentDocuments = true;
	}
	
	/**
	 * This looks up the feature the application holds for this exact class.
	 */
	public static FileHandlingFeature getFeature(GUIApplication application) {
		return (FileHandlingFeature) application.getApplicationFeature(FileHandlingFeature.class);
	}
	
	@Override
   public void install(GUIApplication application) throws FeatureException {
		// configure the window titles for file data models
		configureWindowTitles(application.getApplicationUIManager().getWindowsUI());
		
		// install the action converters
		ActionResourcesBinding.installActionConverters(
				Resources.getInstance(FileHandlingFeature.class, "resources"), application
						.getApplicationUIManager().getClass());
		
		// register the factories on the application
		getFileDataModelFactory();
		getFileDataViewFactory();
		// Each change to the factory lists runs the getters again, so if the file factories are
		// removed they are registered again.
		application.addPropertyChangeListener(new PropertyChangeListener() {
			public void propertyChange(PropertyChangeEvent evt) {
				if (evt.getPropertyName().equals("dataModelFactories"))
					getFileDataModelFactory();
				if (evt.getPropertyName().equals("dataViewFactories"))
					getFileDataViewFactory();
			}
		});
		
		// register the File converter
		ObjectConverterManager.registerConverter(File.class, new FileFormatFileConverter(), application
				.getConverterContext());
		
		// install the platform's file menu, tool bar and file dialog validator
		new FileHandlingCustomizer(this).customizeApplication(application.getApplicationUIManager());
		if (validator == null)
			setValidator(new FileDialogValidator(application));
		
		// file dropping needs a JDK 6 transfer handler
		if (!SystemInfo.isJdk6Above())
			return;
		
		// In MDI mode one drop handler goes on the root window, which is only fetched after the
		// application has opened. callAny calls setTransferHandler reflectively, and any failure
		// leaves the window without file dropping.
		if(application.getApplicationUIManager().isMDI())
		{
			application.addLifecycleListener(new GUIApplicationLifecycleAdapter()
			{
				@Override
				public void applicationOpened(ApplicationLifecycleEvent event)
				{
	            JFrame rootWindow = FileHandlingFeature.this.getApplication().getApplicationUIManager().getWindowsUI().getRootWindow();
	            try
	            {
		            JDAFUtils.callAny(rootWindow, "setTransferHandler", new Class[] { TransferHandler.class }, 
	            		new Object[] { new FileDropHandler(FileHandlingFeature.this) });
	            }
	            catch (Exception e)
	            {
	            }
				}
			});
		}
		else if (application.getApplicationUIManager().isUseJideDockingFramework() || application.getApplicationUIManager().isTDI())
		{
			// In docking and TDI modes every customized window gets its own drop handler. Other UI
			// modes get none.
			application.getApplicationUIManager().getWindowsUI().addWindowCustomizer(
         		new WindowCustomizer()
         		{
	                public void customizeWindow(ApplicationWindowsUI uiManager, Container container)
	                {
			            try
			            {
				            JDAFUtils.callAny(container, "setTransferHandler", new Class[] { TransferHandler.class }, 
		            		new Object[] { new FileDropHandler(FileHandlingFeature.this) });
			            }
			            catch (Exception e)
			            {
			            }
	                }

	                public void disposingWindow(ApplicationWindowsUI uiManager, Container container)
	                {
	                }
         		});
		}
	}
	
	@Override
   public void uninstall(GUIApplication application) throws FeatureException {
	}
	
	public boolean isUseRecentDocuments() {
		return useRecentDocuments;
	}
	
	public void setUseRecentDocuments(boolean useRecentDocuments) {
		this.useRecentDocuments = useRecentDocuments;
	}
	
	public FileDialogValidator getFileDialogValidator() {
		return validator;
	}
	
	/**
	 * This counts the creatable formats of this feature's own factory, which may differ from the
	 * factory registered on the application.
	 */
	public int getNewActionCount() {
		int count = 0;
      for(FileFormat format : dataModelFactory.getFileFormats())
	      if(format.isCanCreate())
	      	count++;
		return count;
	}
	
	@Override
	public void applicationOpening(ApplicationLifecycleEvent event) throws ApplicationVetoException {
		// A per-format new action is installed only for creatable formats whose key isn't taken
		// yet. The open, saveAs, saveAll and revert actions are always replaced.
		ActionMap actionMap = getApplication().getActionMap();
		for(FileFormat format : getSupportedFileFormats())
			if(format.isCanCreate() && actionMap.get(NewFileAction.getPreferredActionMapKey(format)) == null)
				installNewAction(format);

		actionMap.put("open", new OpenFileAction());
		actionMap.put("saveAs", new SaveAsAction());
		actionMap.put("saveAll", new SaveAllAction());
		actionMap.put("revert", new RevertAction());
		
		// disable the actions if no supported file mappings
		if (getSupportedFileFormats().length == 0) {
			if (getApplication().getActionMap().get("new") != null)
				getApplication().getActionMap().get("new").setEnabled(false);
			if (getApplication().getActionMap().get("open") == null)
				return;
			getApplication().getActionMap().get("open").setEnabled(false);
		}
	}
	
	@Override
	public void applicationOpened(ApplicationLifecycleEvent event) {
		// A file that fails to open is skipped. The loop still stops after the first file when
		// multiple opens are not allowed, even if that file failed.
		for(File file : FileDataModelFactory.getCommandLineFiles(getApplication(), true))
		{
			try
         {
	         getApplication().openData(file);
         }
         catch (DataModelException e)
         {
         }
         // open only the first file unless multiple opens are allowed
			if (!getApplication().isAllowsMultipleOpens())
				break;
		}
	}
	
	/**
	 * Gives the "saveAs" action the platform's accelerator (shift plus the menu shortcut key and
	 * S) once the application has opened, unless the resources gave it one.
	 */
	void setSaveAsAccelerator(ApplicationWindowsUI windowsUI) {
		windowsUI.getApplication().addLifecycleListener(new GUIApplicationLifecycleAdapter() {
			@Override
			public void applicationOpened(ApplicationLifecycleEvent event) {
				Action saveAs = getApplication().getActionMap().get("saveAs");
				if (saveAs != null && saveAs.getValue(Action.ACCELERATOR_KEY) == null)
					saveAs.putValue(Action.ACCELERATOR_KEY, KeyStroke.getKeyStroke(SystemInfo.isMacOSX() ? "meta shift S" : "ctrl shift S"));
			}
		});
	}
	
	public FileDialogValidator getValidator() {
		return validator;
	}
	
	public void setValidator(FileDialogValidator newValue) {
		if (this.validator != null) {
			// handle adding and removing the file dialog validator as dialog listeners
			if (getApplication() != null)
				getApplication().getApplicationUIManager().getDialogsUI().removeDialogListener(this.validator);
		}
		this.validator = newValue;
		// Before the feature is attached, the validator is stored but is not registered as a
		// dialog listener.
		if (getApplication() != null)
			getApplication().getApplicationUIManager().getDialogsUI().addDialogListener(newValue);
		
		// use the validator as file mediator unless a mediator of another type is set
		if (getFileDataModelFactory().getFileMediator() != null) {
			// The mediator is replaced only when none is set or its class is exactly
			// FileDialogValidator. A subclass of FileDialogValidator counts as another type and is
			// kept.
			if (getFileDataModelFactory().getFileMediator().getClass() != FileDialogValidator.class)
				return;
		}
		getFileDataModelFactory().setFileMediator(this.validator);
	}
	
	@Override
   public void dataViewActivated(DataViewEvent event) {
		// enable the printer according to the print source of the activated primary view
		if (event.isPrimary() && (getApplication().getPrinter() != null)) {
			Printer printer = getApplication().getPrinter();
			PrintSource printSource = getApplication().getPrintSource(
					getApplication().getDataModel(event.getDataView()));
			if (printSource == null)
				printer.setEnabled(false);
			else
				printer.setEnabled(printSource.isPrintable());
		}
	}
	
	/**
	 * This returns the same flag as isUseSemanticNameInMenus.
	 */
	public boolean isUseSemanticNameForNewMenus() {
		return isUseSemanticNameInMenus();
	}
	
	public boolean isUseSemanticNameInMenus() {
		return useSemanticNameInMenus;
	}
	
	public void setUseSemanticNameInMenus(boolean useSemanticNameForNewMenus) {
		this.useSemanticNameInMenus = useSemanticNameForNewMenus;
	}
	
	/*
	 * Returns the FileDataModelFactory registered on the associated Application. If none of this
	 * factory's class is registered yet, this feature's factory is registered and returned.
	 */
	public FileDataModelFactory getFileDataModelFactory() {
		// Before the feature is attached, the local factory is returned without being registered.
		// Afterwards the lookup goes by this factory's runtime class. If no factory of that class
		// is registered, this one is inserted at the front of the application's list.
		if (getApplication() == null)
			return dataModelFactory;

		FileDataModelFactory dataModelFactory = (FileDataModelFactory) getApplication()
				.getDataModelFactory(this.dataModelFactory.getClass());
		if (dataModelFactory != null)
			return dataModelFactory;
	
		getApplication().addDataModelFactory(0,  this.dataModelFactory);
		return this.dataModelFactory;
	}

	/*
	 * Returns the FileDataViewFactory registered on the associated Application. If none of this
	 * factory's class is registered yet, this feature's factory is registered and returned.
	 */
	public FileDataViewFactory getFileDataViewFactory() {
		if (getApplication() == null)
			return dataViewFactory;

		FileDataViewFactory dataViewFactory = (FileDataViewFactory) getApplication()
				.getDataViewFactory(this.dataViewFactory.getClass());
		if (dataViewFactory != null)
			return dataViewFactory;
	
		getApplication().addDataViewFactory(0,  this.dataViewFactory);
		return this.dataViewFactory;
	}

	public void addFileMapping(FileFormat fileFormat, Class<? extends FileDataModel> dataModelClass,
			Class<? extends DataView> dataViewClass) {
		if (fileFormat == null)
			throw new IllegalArgumentException("The fileFormat arg cannot not be null.");
		if (dataModelClass == null)
			throw new IllegalArgumentException("The dataModelClass arg cannot not be null.");
		if (dataViewClass == null)
			throw new IllegalArgumentException("The dataViewClass arg cannot not be null.");
		getFileDataModelFactory().addFileFormat(fileFormat);
		getFileDataModelFactory().addClassForFileFormat(fileFormat, dataModelClass);

		getFileDataViewFactory().addFileViewMapping(fileFormat, dataViewClass);
		
		// we install a NewAction through this "catch-all" method
		if (getApplication() != null && fileFormat.isCanCreate()) {
			installNewAction(fileFormat);
		}
	}
	
	public void addFileMapping(FileFormat fileFormat, Class<? extends DataView> dataViewClass) {
		if (fileFormat == null)
			throw new IllegalArgumentException("The fileFormat arg cannot not be null.");
		if (dataViewClass == null)
			throw new IllegalArgumentException("The dataViewClass arg cannot not be null.");
		getFileDataModelFactory().addFileFormat(fileFormat);

		getFileDataViewFactory().addFileViewMapping(fileFormat, dataViewClass);
		
		// we install a NewAction through this "catch-all" method
		if (getApplication() != null && fileFormat.isCanCreate()) {
			installNewAction(fileFormat);
		}
	}
	
	public FileFormat getFileFormat(String fileType) {
		return getFileDataModelFactory().getFileFormat(fileType);
	}

	protected void installNewAction(FileFormat fileFormat) {
		ActionMap actionMap = getApplication().getActionMap();
		FileFormat[] fileFormats = getSupportedFileFormats();
		// get the 'fileMenu.new' menu grouping
		MenuGrouping menuGrouping = getApplication().getApplicationUIManager().getMenuBarsUI()
				.getMenuGrouping("fileMenu.new");
		
		// the generic 'new' action (the first window, the tool bar) is bound to the first supported
		// format; with several creatable formats each one also gets its own action.
		if (getNewActionCount() > 1) {
			getApplication().setNewCriteria(fileFormats[0]);
			NewFileAction action = new NewFileAction(fileFormat);
			actionMap.put(NewFileAction.getPreferredActionMapKey(fileFormat), action);
			// Menu items are only added while the application is running. Before that, the action
			// only goes into the action map.
			if (getApplication().isRunning()) {
				if (menuGrouping != null)
					menuGrouping.addMenuItem(action);
			}
		}
		else if (getNewActionCount()== 1) {
			// This requires a "new" action of type NewAction in the action map. Its criteria
			// becomes the first supported format, and the per-format action copies its
			// accelerator.
			NewAction newAction = (NewAction) actionMap.get("new");
			newAction.setCriteria(fileFormats[0]);
			NewFileAction fileAction = new NewFileAction(fileFormat);
			fileAction.putValue(Action.ACCELERATOR_KEY, newAction.getValue(Action.ACCELERATOR_KEY));
			actionMap.put(NewFileAction.getPreferredActionMapKey(fileFormat),  fileAction); 
			if (getApplication().isRunning())
			{
				if (menuGrouping == null)
					return;
				menuGrouping.addMenuItem(fileAction);
			}
		}
	}
	
	public void removeFileMapping(FileFormat fileFormat) {
		getFileDataModelFactory().removeFileFormat(fileFormat);
		getFileDataViewFactory().removeFileViewMapping(fileFormat);
		// fileFormat must not be null. A new action is removed only for creatable formats on an
		// attached feature.
		if (getApplication() != null && fileFormat.isCanCreate()) {
			uninstallNewAction(fileFormat);
		}
	}

	/**
	 * Titles are only configured when the formatter is a DefaultWindowTitleFormatter. Window
	 * titles use FilePathDataModelNameToken and tab titles use FileDataModelNameToken.
	 */
	private void configureWindowTitles(ApplicationWindowsUI uiManager) {
		if (uiManager.getWindowTitleFormatter() == null)
			return;
		if (!(uiManager.getWindowTitleFormatter() instanceof DefaultWindowTitleFormatter))
			return;
		DefaultWindowTitleFormatter defaultWindowTitleFormatter = (DefaultWindowTitleFormatter) uiManager
				.getWindowTitleFormatter();
		defaultWindowTitleFormatter.addMainWindowFormat(
			FileDataModel.class,
			new ObjectFormat(defaultWindowTitleFormatter
					.getDefaultMainWindowTitlePattern(), new ObjectFormatToken[] {
					new ApplicationNameToken(),
					new FilePathDataModelNameToken("${DATA_MODEL_NAME}",
							defaultWindowTitleFormatter.getDirtyMark()) }));
		defaultWindowTitleFormatter.addDataWindowFormat(
			FileDataModel.class,
			new ObjectFormat(defaultWindowTitleFormatter
					.getDefaultDataWindowTitlePattern(), new ObjectFormatToken[] {
					new ApplicationNameToken(),
					new FilePathDataModelNameToken("${DATA_MODEL_NAME}",
							defaultWindowTitleFormatter.getDirtyMark()) }));
		defaultWindowTitleFormatter.addDataTabFormat(
			FileDataModel.class,		
			new ObjectFormat(defaultWindowTitleFormatter
					.getDefaultDataTabTitlePattern(), new ObjectFormatToken[] {
					new ApplicationNameToken(),
					new FileDataModelNameToken("${DATA_MODEL_NAME}",
							defaultWindowTitleFormatter.getDirtyMark()) }));
	}
	
	protected void uninstallNewAction(FileFormat fileFormat) {
		// remove the action from the action map
		Action action = getApplication().getActionMap().get(NewFileAction.getPreferredActionMapKey(fileFormat));
		if (action == null)
			return;
		getApplication().getActionMap().remove(NewFileAction.getPreferredActionMapKey(fileFormat));
		
		// remove the menu item from the new menu, if the application is running
		if (!getApplication().isRunning())
			return;
		if (action == null)
			return;
		
		// the last item of the new menu is kept
		MenuGrouping menuGrouping = getApplication().getApplicationUIManager().getMenuBarsUI()
				.getMenuGrouping("fileMenu.new");
		if (menuGrouping == null)
			return;
	
		if (menuGrouping.getMenuItemCount() <= 1)
			return;
		menuGrouping.removeMenuItem(action);
	}
	
	/**
	 * This requires the feature to be attached, and it reads the factory registered under
	 * FileDataModelFactory.class.
	 */
	public FileFormat[] getSupportedFileFormats() {
		return ((FileDataModelFactory) getApplication().getDataModelFactory(FileDataModelFactory.class)).getFileFormats();
	}
	
	public boolean isAllowFormatChanges() {
		return allowFormatChanges;
	}
	
	public void setAllowFormatChanges(boolean allowFormatChanges) {
		this.allowFormatChanges = allowFormatChanges;
	}

	public File[] openAs(Object location) {
		// A null location gives an empty array without any dialog.
		if (location == null)
			return new File[0];
	
		// check the file type, if any
		FileDataModelFactory dataModelFactory = (FileDataModelFactory) getApplication().getDataModelFactory(
				FileDataModelFactory.class);
		FileSystemMediator mediator = ((FileHandlingFeature) getApplication().getApplicationFeature(FileHandlingFeature.class))
				.getFileDialogValidator();
	
		File file = dataModelFactory.resolveAsFile(location);
		// A string that doesn't resolve to a file but contains a dot is treated as a missing file
		// name. For example, "notes.txt" is reported as not found and gives an empty array, while
		// "notes" falls through to the open dialog.
		if ((file == null) && ((location instanceof String) )) {
			int extensionIndex = location.toString().indexOf("."); //$NON-NLS-1$
			if (extensionIndex != -1) {
				mediator.getValidationHandler().handleFileNotFound(new File(location.toString()));
				return new File[0];
			}
		}
		// an existing file is validated directly
		File[] initiallySelectedFiles = null;
		// An existing file skips the dialog and is only validated.
		if ((file != null) && file.isFile()) {
			initiallySelectedFiles = new File[1];
			initiallySelectedFiles[0] = file;
			File[] selectedFiles = mediator.validateOpen(initiallySelectedFiles);
			return selectedFiles;
		}
		
		// otherwise the files are chosen in an open dialog
		FileFormat fileFormat = dataModelFactory.resolveFileFormat(location);
		FileFilter[] fileFilters = null;
		// If a format resolves from the location, only that format is offered. Otherwise there is
		// one filter per factory format, in the factory's order.
		if (fileFormat == null) {
			FileFormat[] fileFormats = dataModelFactory.getFileFormats();
			fileFilters = new FileFilter[fileFormats.length];
			for (int i = 0; i < fileFormats.length; i ++) {
				fileFilters[i] = new FileFormatFileFilter(fileFormats[i]);
			}
		}
		else {
			fileFilters = new FileFilter[1];
			fileFilters[0] = new FileFormatFileFilter(fileFormat);
		}
		FileDialogRequest request = new FileDialogRequest(FileDialogRequest.OPEN_DIALOG, file, fileFilters,
				new FileFormatFileView(dataModelFactory));
		request.setAllowMultipleSelections(getApplication().isAllowsMultipleOpens());
		request.setID("Validating Chooser");
		File[] selectedFiles = ((File[]) getApplication().getApplicationUIManager().getDialogsUI().showDialog(
				request).getValue());
		// This never returns null. A cancelled dialog gives an empty array.
		return selectedFiles != null ? selectedFiles : new File[0];
	}
	
	/*
	 * Resolves the supplied argument to one or more files and opens them. Files that are already
	 * open have their views brought to front; the newly opened DataModels are returned.
	 */
	public DataModel[] openDataFiles(Object resolveTo) throws DataModelException {
		File[] selectedFiles = openAs(resolveTo);
		if (selectedFiles == null || selectedFiles.length == 0)
			return new DataModel[0];
	
		DataModel[] openModels = getApplication().getDataModels(FileDataModel.class);
		
		List<DataModel> openedModels = new ArrayList<DataModel>();
		if (selectedFiles != null) {
			// Files that are already open only have their view brought to front and are left out
			// of the returned array. A null result from openData is skipped as well.
			for (File selectedFile : selectedFiles) {
				FileDataModel dataModel = dataModelFactory.findDataModel(openModels, selectedFile);
				if (dataModel != null) {
					DataView dataView = getApplication().getDataView(dataModel);
					ApplicationWindowsUI windowsUI = getApplication().getApplicationUIManager().getWindowsUI();
            		windowsUI.windowToFront(dataView, windowsUI.getDataViewWindow(dataView));
				}
				else {
					DataModel openedModel = getApplication().openData(selectedFile);
					if (openedModel != null)
						openedModels.add(openedModel);
				}
			}
		}
		return openedModels.toArray(new DataModel[openedModels.size()]);
	}

	/*
	 * Lets the user choose a file for the data model and saves the data model to it.
	 */
	public void saveDataAs(FileDataModel dataModel) throws DataModelException {
		// Nothing is saved when the save dialog is cancelled.
		if (saveAs(dataModel)) {
			if (dataModel.getFile() == null) {
				FileDialogValidator mediator = ((FileHandlingFeature)getApplication().getApplicationFeature(FileHandlingFeature.class)).getFileDialogValidator();
				if (mediator.validateSave(dataModel.isNew(), dataModel.getFile(), 
						dataModel.getFile()) == 0)
					getApplication().saveData(dataModel);
				return;
			}
			getApplication().saveData(dataModel);
		}
	}
	
	/**
	 * Shows a save dialog for the data model and assigns the chosen file, and its file format if it
	 * differs, to the data model. Returns false if the dialog was cancelled.
	 */
	public boolean saveAs(FileDataModel dataModel) throws DataModelException {
		GUIApplication application = getApplication();
		FileDataModelFactory dataModelFactory = (FileDataModelFactory) application.getDataModelFactory(FileDataModelFactory.class);
		// find the dataModel's DataView
		DataView dataView = application.getDataView(dataModel);
		File mostRecentDirectory = application.getLastDirectory();
		FileFormat selectedFileFormat = dataModel.getFileFormat();
		
		// only the current format is offered unless format changes are allowed, in which case
		// every compatible writable format is offered
		java.util.List<FileFilter> filters = new ArrayList<FileFilter>();
		
		if (!allowFormatChanges) {
			filters.add(new FileFormatFileFilter(dataModel.getFileFormat()));
		}
		else {
			filters = new ArrayList<FileFilter>();
			for (FileFormat nextFormat : dataModelFactory.getCompatibleFileFormats(dataModel.getFileFormat())) {
				if (!nextFormat.isReadOnly())
					filters.add(new FileFormatFileFilter(nextFormat));
			}
		}
		File defaultFile = null;
		// With exactly one filter, the default name gets that format's first file type as its
		// extension unless it already has one of its types. For example, name "Untitled" and type
		// "txt" give "Untitled.txt", and name "notes.txt" stays. With several filters, or none when
		// no compatible format is writable, the name is kept as it is.
		if (filters.size() == 1) {
			defaultFile = FileFormat.ensureFileType(new File(mostRecentDirectory, dataModel.getName()), ((FileFormatFileFilter)filters.get(0)).getFileFormat().getFileTypes());
		}
		else
			defaultFile = new File(mostRecentDirectory, dataModel.getName());
		
		FileDialogRequest request = new FileDialogRequest(FileDialogRequest.SAVE_DIALOG, defaultFile, filters.toArray(new FileFilter[0]),
				new FileFormatFileView(dataModelFactory));
		request.setInitial(true);
		request.setID("Validating Chooser");
		// A null value means the dialog was cancelled. In that case neither the file nor the last
		// directory changes.
		File file = (File)FileDialogRequest.showDialog(application, request).getValue();
		if (file == null) // cancelled
			return false;
		// The chosen directory is stored as the default for the next file dialog.
		application.setLastDirectory(file.getParentFile());
		dataModel.setFile(file);
	
		// If the chosen file resolves to no format, the model keeps its current one. A different
		// format is set on the model and the view is refreshed.
		FileFormat saveFileFormat = dataModelFactory.resolveFileFormat(file);
		if (saveFileFormat == null)
			return true;
		
		if (!saveFileFormat.equals(selectedFileFormat)) {
			dataModel.setFileFormat(saveFileFormat);
			dataView.updateView(dataModel);
		}
		return true;
	}

	@Override
   public void dataModelSaving(DataModelEvent event) throws ApplicationVetoException {
		DataModel dataModel = event.getDataModel() instanceof FileDataModel ? event.getDataModel() : null;
		if (dataModel instanceof FileDataModel) {
			File file = ((FileDataModel) dataModel).getFile();
			// Saving over an existing file that can't be written is reported through the validator
			// and vetoed. This requires a validator to be set.
			if (file != null && file.exists() && file.canWrite() == false) {
				validator.getValidationHandler().handleFileReadOnly(file);
				throw new ApplicationVetoException();
			}
		}
		if (!(dataModel instanceof FileDataModel))
			return;
	
		FileDataModel fileDataModel = (FileDataModel) event.getDataModel();
		if (fileDataModel.getFile() != null)
			return;
		// Only models without a file get this far, so here a new model goes through the save-as
		// dialog. Cancelling that dialog, or a DataModelException, turns into a veto.
		if (fileDataModel.isNew() || (fileDataModel.getFile() != null && fileDataModel.getFile().canWrite() && fileDataModel.isDirty())) {
			try {
				if (!saveAs(fileDataModel))
					throw new ApplicationVetoException();
				return;
			}
			catch (DataModelException e) {
				DesktopApplication.logError("Error saving data in SaveAsAction.", e); //$NON-NLS-1$
				throw new ApplicationVetoException();
			}
		}
	}

	@Override
   public void dataModelClosing(DataModelEvent event) throws ApplicationVetoException {
		try {
			DataModel model = event.getDataModel();
			if (!(model instanceof FileDataModel))
				return;
	
			FileDataModel dataModel = (FileDataModel) event.getDataModel();
			// Only dirty models that are new or already have a file get the save prompt. A dirty
			// model that is neither closes without one, and so does a clean model.
			if (!((dataModel.isNew() || dataModel.getFile() != null) && dataModel.isDirty())) {
				if (!dataModel.isDirty() || dataModel.getFile() == null || !dataModel.getFile().canWrite())
					return;
			}
			FileHandlingFeature fileHandlingFeature = (FileHandlingFeature) getApplication().getApplicationFeature(FileHandlingFeature.class);
			Map messageMap = fileHandlingFeature.getFileDialogValidator().createMessageMap(dataModel, null);
			// The second argument is false only while the application is exiting.
			int result = fileHandlingFeature.getFileDialogValidator().showSaveAlertDialog(messageMap, !getApplication().isExiting());
			// 2 vetoes the close, any other result than 0 closes without saving
			if (result == 2) {
				// Setting skipCloseCycle alongside the veto lets the windows UI know the close
				// cycle should stop here.
				getApplication().getApplicationUIManager().getWindowsUI().setSkipCloseCycle(true);
				throw new ApplicationVetoException();
			}
			else if (result != 0) {
				dataModel.setDirty(false);
				return;
			}
			
			// A new or file-less model first needs a file from the save dialog, and cancelling
			// that dialog vetoes the close like Cancel does. The dirty and new flags are cleared
			// before saveData runs.
			if (dataModel.isNew() || dataModel.getFile() == null) {
				if (!saveAs(dataModel)) {
					getApplication().getApplicationUIManager().getWindowsUI().setSkipCloseCycle(true);
					throw new ApplicationVetoException();
				}
				boolean wasNew = dataModel.isNew();
				dataModel.setDirty(false);
				dataModel.setNew(false);
				boolean saved = false;
				try {
					getApplication().saveData(dataModel);
					saved = true;
				}
				finally {
					if (!saved) {
						dataModel.setDirty(true);
						dataModel.setNew(wasNew);
					}
				}
				return;
			}
	
			getApplication().saveData(dataModel);
			// A vetoed save (a read-only file) leaves the model dirty, and it stays open.
			if (dataModel.isDirty()) {
				getApplication().getApplicationUIManager().getWindowsUI().setSkipCloseCycle(true);
				throw new ApplicationVetoException();
			}
		}
		catch (DataModelException e) {
			DesktopApplication.logError("Error saving data on close in SaveAsAction.", e); //$NON-NLS-1$
			throw new ApplicationVetoException();
		}
	}
}

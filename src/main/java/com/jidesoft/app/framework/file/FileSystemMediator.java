package com.jidesoft.app.framework.file;

import com.jidesoft.app.framework.DataModelException;
import com.jidesoft.app.framework.DesktopApplication;
import com.jidesoft.app.framework.JDAFConstants;
import com.jidesoft.utils.Lm;
import com.jidesoft.utils.Q;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;

/**
 * <code>FileSystemMediator</code> mediates <code>FileAction</code>s and
 * <code>Document</code>s, handling many of the policy decisions that must
 * be made in a robust file-based <code>Document</code> processing application.
 * This is done by invoking methods on a <code>FileSystemResponseHandler</code>.
 */
public class FileSystemMediator implements JDAFConstants {
    static {
        try {
            // Loading this class runs these checks once. A mismatch in the method count of Lm, or
            // any exception while counting, ends the whole JVM rather than failing only this
            // class.
            if (Lm.class.getDeclaredMethods().length != 29) {
                System.err.println("The Lm class is invalid, exiting ...");
                System.exit(-1);
            }
        } catch (Exception e) {
            System.exit(-1);
        }

        // A failed check is only reported through Lm, and class loading then continues.
        if (!Q.zz(512)) {
            Lm.showInvalidProductMessage(DesktopApplication.class.getName(), 512);
        }
    }

    /**
     * The handler may be null, and every validate method then skips its checks and reports
     * success. Opening defaults to asking to revert, saving defaults to asking to replace, and
     * checksFileReplace starts false.
     */
    public FileSystemMediator(final FileSystemResponseHandler handler) {
        this.handler = handler;
        openPolicy = OPEN_POLICY_ASK_TO_REVERT;
        savePolicy = SAVE_POLICY_ASK_TO_REPLACE;
    }

    /**
     * This method makes sure the <code>File</code> has an extension. The rules are as follows:
     * <ol>
     * <li>If the file has an extension and a list of allowed types is given, the file is returned as is;</li>
     * <li>otherwise, do a file format mediation:<ol>
     * <li>if the document's <code>File</code> has an extension, use it;</li>
     * <li>otherwise, if the file has no extension, use the default extension, the first on the list.</li>
     * </ol></ol>
     *
     * @param   document    the document being saved
     * @param   file        the file that we're saving to
     * @param   allowedTypes     A list of allowed file types, compared ignoring case.
     * @return  the file, with an extension added if necessary
     */
    public File assertFileExtension(final File document, final File file, final String[] allowedTypes) {
        // Example: saving to "report" while the document is "notes.txt" ensures the txt type.
        // Saving to "report.doc" with allowed types {"txt", "csv"} finds no match and returns the
        // file unchanged, since a non-matching extension is kept.
        String newExtension = FileFormat.getExtension(file);
        String existingExtension = FileFormat.getExtension(document);
        if (newExtension.equals("")) {
            if (!existingExtension.equals("")) {
                return FileFormat.ensureFileType(file, existingExtension);
            }
            else if (allowedTypes != null) {
                // When non-null, allowedTypes needs at least one entry, or this throws
                // ArrayIndexOutOfBoundsException when neither file has an extension.
                return FileFormat.ensureFileType(file, allowedTypes[0]);
            }
        }
        else if (allowedTypes != null) {
            for (String allowedType : allowedTypes) {
                if (allowedType.equalsIgnoreCase(newExtension)) {
                    return file;
                }
            }
        }
        else if (!existingExtension.equals("")) {
            return FileFormat.ensureFileType(file, existingExtension);
        }

        return file;
    }

    /**
     * Called before opening a file.
     * This takes care of a number of policies in response to the file to be opened.
     * This mediator makes the following policy assumptions:<ol>
     * <li>a file can only be open once;</li>
     * <li>file includes the path (absolute or relative pathname)</li></ol>
     *
     * @param    files    the files to open.
     * @return   the files that still need to be opened.
     */
    public File[] validateOpen(final File[] files) {
        // Without a handler, open models cannot be looked up, so the input array itself is
        // returned, even if it is null.
        if (handler == null) {
            return files;
        }

        // Once a handler is set, null or empty input gives a fresh empty array, never null.
        if (files == null || files.length == 0) {
            return new File[0];
        }

        // Removals go to this copy so the caller's array is untouched. Under
        // OPEN_POLICY_BRING_TO_FRONT or any unknown policy, the input array is returned as is.
        ArrayList<File> unopenedFileList = new ArrayList<File>(Arrays.asList(files));
        File[] unopenedFiles = files;

        if (openPolicy == OPEN_POLICY_ASK_TO_REVERT) {
            // This loop walks the original array while removing from the copy. A model that is
            // neither dirty nor new stays in the list, so its file is returned to be opened again.
            for (final File file : files) {
                FileDataModel model = handler.getDataModelForFile(file);
                if (model != null) {
                    // only a dirty or new model is reverted
                    if (model.isDirty() || model.isNew()) {
                        // the current model takes over the file being opened,
                        // so the file is removed from the list of files to open
                        try {
                            // A new model adopts the file being opened and is marked not new
                            // before the revert below runs.
                            if (model.isNew()) {
                                // this will make the existing new document, not new
                                model.setFile(file);
                                model.setNew(false);
                            }

                            // The file is dropped before revertDataModel, so even a failed revert
                            // leaves it out of the result. The error is reported and the loop goes
                            // on with the next file.
                            unopenedFileList.remove(file);

                            handler.revertDataModel(model);
                        }
                        catch (final DataModelException e) {
                            handler.handleError("Read Error", e.toString(), 0);
                        }
                    }
                }
            }

            unopenedFiles = unopenedFileList.toArray(new File[unopenedFileList.size()]);
        }
        else if (openPolicy == OPEN_POLICY_IGNORE_IF_OPENED) {
            // Iterator.remove is required here, because removing from the list inside a for-each
            // over it would throw ConcurrentModificationException.
            Iterator<File> iterator = unopenedFileList.iterator();
            while (iterator.hasNext()) {
                File file = iterator.next();
                // skip files that are already opened
                if (handler.getDataModelForFile(file) != null) {
                    iterator.remove();
                }
            }
            unopenedFiles = unopenedFileList.toArray(new File[0]);
        }

        return unopenedFiles;
    }

    /**
     * This method is called before attempting to save the given document
     * with the given file.
     *
     * @param   overwrite       if the client knows that the file exists and overwrite has been approved, set this to true
     * @param   document        the file of the document that's being saved
     * @param   saveDocument    the file that it's being saved to
     * @return  0 if it is legal to write, otherwise a non-zero value
     */
    public int validateSave(final boolean overwrite, final File document, final File saveDocument) {
        // A result of 0 allows the write. A 1, or a non-zero answer from the handler, blocks it.
        if (handler == null) {
            return 0; // success!
        }

        boolean canSave = true;
        // Checks run in this order: null target, read-only target, external modification, legal
        // name, clash with another open model, and replace confirmation. The first failure
        // returns.
        if (saveDocument == null) {
            return 1;
        }

        if (saveDocument.exists() && !saveDocument.canWrite()) {
            handler.handleFileReadOnly(saveDocument);
            return 1;
        }

        // check policies about a file modified since it was last stored
        if (!overwrite) {
            // When overwrite is true, this check is skipped because the caller has already
            // approved overwriting.
            FileDataModel dataModel = handler.getDataModelForFile(saveDocument);
            if (dataModel != null) {
                long lastStored = dataModel.getLastStoredTime();
                // A lastStored of 0 counts as never stored, so no external-change question is
                // asked. Example: lastStored 1000 and lastModified 2000 asks the handler, unless
                // the policy is SAVE_POLICY_REPLACE.
                if ((lastStored != 0) && (lastStored < saveDocument.lastModified())) {
                    // change from last known state
                    if (savePolicy == SAVE_POLICY_ASK_TO_REPLACE) {
                        if (handler.handleFileModifiedExternally(saveDocument) != 0) {
                            return 1;
                        }
                    }
                }
            }
        }

        // check to see if the file name is legal
        canSave = isLegalFileNameCheck(saveDocument);
        if (!canSave) {
            return 1;
        }

        // verify another DataModel isn't writing to the file
        FileDataModel dmArray[] = handler.getFileDataModels();

        String ext;
        // Paths are compared as strings, so a relative and an absolute form of the same file do
        // not match.
        for (FileDataModel dataModel : dmArray) {
            File fileRef = dataModel.getFile();
            if (fileRef != null) {
                // no extension, so compare to existing
                if (document != null) {
                    // The document's extension is preferred, so an extensionless target is
                    // compared under the name it will get. Example: document "a.txt" and target
                    // "b" are compared as "b.txt".
                    ext = FileFormat.getExtension(document);
                }
                else {
                    ext = FileFormat.getExtension(saveDocument);
                }

                File fileWithExt = FileFormat.ensureFileType(saveDocument, ext); // add if needed

                String openedPath = dataModel.getFile().toString();
                String savePath = fileWithExt.toString();

                if (openedPath.equals(savePath)) {
                    // Saving a document onto its own file is not a clash. Any other open model on
                    // the same path blocks the save.
                    boolean isSelf = saveDocument.equals(document);
                    if (!isSelf) {
                        handler.handleFileSaveOverOpen(saveDocument,
                                                       dataModel);
                        return 1;
                    }
                }
            }
        }

        // check to see if the file being saved to already exists
        if (checksFileReplace && (savePolicy == SAVE_POLICY_ASK_TO_REPLACE)) {
            // This runs only after setChecksFileReplace(true) and under
            // SAVE_POLICY_ASK_TO_REPLACE. The handler's answer is returned as is.
            if (saveDocument.exists()) {
                // A plain save of a document to its own existing file asks nothing. Passing
                // overwrite as true, or a different target, asks the handler.
                if (overwrite || !saveDocument.equals(document)) {
                    return handler.handleFileReplace(saveDocument);
                }
            }
        }
        return 0;
    }

    /**
     * This method checks for an illegal name based on the set of illegal names and giving
     * the handler a chance to override the value.
     *
     * @param    file        the file in question
     * @return   true if the file is legal
     */
    public boolean isLegalFileNameCheck(final File file) {
        // check illegal name
        if (handler == null) {
            // Without a handler, every name is legal.
            return true; // success!
        }

        // check to see if the file name is legal
        String simpleName = FileFormat.getRawFileName(file);
        simpleName = simpleName.trim(); // Trim up spacing around file

        boolean badName = false;
        // Matching is exact and case-sensitive, so "CON" does not match "con".
        for (String illegalName : ILLEGAL_NAMES) {
            badName = simpleName.equals(illegalName);
            if (badName) {
                // The first match decides, and the handler can still accept the name by returning
                // 0.
                boolean canSave = handler.handleFileIllegalName(file) == 0;
                return canSave;
            }
        }

        // A blank name, empty after trimming, becomes "." so the leading-dot check below sends it
        // to the handler.
        badName = simpleName.equals("");
        if (badName) {
            simpleName = ".";
        }

        // if it contains a '/', '?', or other reserved
        for (String reservedWord : ILLEGAL_CHARACTERS) {
            // Each entry is searched as a substring, and only the first one found is passed to the
            // handler.
            if (simpleName.indexOf(reservedWord) != -1) {
                boolean canSave = handler.handleIllegalFileCharacters(file, reservedWord) == 0;
                return canSave;
            }
        }

        // Names starting with a dot, and blank names, are reported as containing the illegal
        // character ".".
        if (simpleName.startsWith(".")) {
            return handler.handleIllegalFileCharacters(file, ".") == 0;
        }
        return true;
    }

    /**
     * If <code>true</code> then <code>SaveFileAction</code> will check
     * to see if an opened file will be replaced by that action.
     *
     * @return   true if checking file replaced
     */
    public boolean isChecksFileReplace() {
        return checksFileReplace;
    }

    /**
     * Sets the class to check if a save action will overwrite a
     * previously opened document that is currently open.
     *
     * @param   checksFileReplace
     *             If <code>true</code> then <code>SaveFileAction</code> will
     *             check to see if an opened file will be replaced by that
     *             action.
     *
     */
    public void setChecksFileReplace(final boolean checksFileReplace) {
        this.checksFileReplace = checksFileReplace;
    }

    /**
     * Reports the policy for how to handle opening a file
     * that's already opened.  <code>OPEN_POLICY_BRING_TO_FRONT</code>
     * tells the mediator to ask the handler to bring the
     * existing file to the front.  <code>OPEN_POLICY_ASK_TO_REVERT</code>
     * tells the mediator to ask the handler to ask whether it's ok to
     * close, without saving, the one already opened, and open it again.
     * <code>OPEN_POLICY_IGNORE_IF_OPENED</code> tells the mediator to
     * ignore the open command if the file's already open.
     *
     * @return   the open policy
     */
    public int getOpenPolicy() {
        return openPolicy;
    }

    /**
     * Sets the policy for how to handle opening a file
     * that's already opened.  <code>OPEN_POLICY_BRING_TO_FRONT</code>
     * tells the mediator to ask the handler to bring the
     * existing file to the front.  <code>OPEN_POLICY_ASK_TO_REVERT</code>
     * tells the mediator to ask the handler to ask whether it's ok to
     * close, without saving, the one already opened, and open it again.
     * <code>OPEN_POLICY_IGNORE_IF_OPENED</code> tells the mediator to
     * ignore the open command if the file's already open.
     *
     * @param   openPolicy
     *             The open policy that this mediator uses.
     *             By default, this is set to
     *             <code>OPEN_POLICY_ASK_TO_REVERT</code>.
     * @see #OPEN_POLICY_ASK_TO_REVERT
     * @see #OPEN_POLICY_BRING_TO_FRONT
     * @see #OPEN_POLICY_IGNORE_IF_OPENED
     */
    public void setOpenPolicy(final int openPolicy) {
        this.openPolicy = openPolicy;
    }

    /**
     * Gets the policy for how to handle saving a file to a file that's
     * already opened.
     *
     * @return   the save policy
     * @see #SAVE_POLICY_ASK_TO_REPLACE
     * @see #SAVE_POLICY_REPLACE
     */
    public int getSavePolicy() {
        return savePolicy;
    }

    /**
     * Sets the policy for how to handle saving a file to a file that's
     * already opened.
     *
     * @param   savePolicy    the save policy
     * @see #SAVE_POLICY_ASK_TO_REPLACE
     * @see #SAVE_POLICY_REPLACE
     */
    public void setSavePolicy(final int savePolicy) {
        this.savePolicy = savePolicy;
    }

    /**
     * Gets the response handler
     *
     * @return   the validationHandler
     */
    public FileSystemResponseHandler getValidationHandler() {
        return handler;
    }

    /**
     * Sets the response handler.
     *
     * @param   handler    the validationHandler
     */
    public void setValidationHandler(final FileSystemResponseHandler handler) {
        this.handler = handler;
    }

    //*** Members ***
    /**
     * A policy that tells the mediator to
     * bring a file already opened to the front.
     */
    public static final int OPEN_POLICY_BRING_TO_FRONT = 0;
    /**
     * A policy that tells the mediator to
     * ignore a file already opened.
     */
    public static final int OPEN_POLICY_IGNORE_IF_OPENED = 1;
    /**
     * A policy that tells the mediator to
     * ask to revert a dirty document to the
     * saved version.
     */
    public static final int OPEN_POLICY_ASK_TO_REVERT = 2;

    /**
     * A policy that tells the mediator to
     * ask to replace a file already opened, if necessary
     */
    public static final int SAVE_POLICY_ASK_TO_REPLACE = 0;
    /**
     * A policy that tells the mediator to
     * just replace a file already opened.
     */
    public static final int SAVE_POLICY_REPLACE = 1;

    public FileSystemResponseHandler handler;
    private int openPolicy;
    private int savePolicy;
    private boolean checksFileReplace;

    /**
     * These arrays are static and shared by every mediator. Names are compared against the trimmed
     * raw file name.
     */
    public static String ILLEGAL_CHARACTERS[] = {"/", "?", "<", ">", "\\", ":", "*", "|", "\""};
    public static String ILLEGAL_NAMES[] = {".", "com1", "com2", "com3", "com4", "com5", "com6",
                                            "com7", "com8", "com9", "lpt1", "lpt2", "lpt3", "lpt4",
                                            "lpt5", "lpt6", "lpt7", "lpt8", "lpt9", "con", "nul", "prn"};
}

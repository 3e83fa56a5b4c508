package com.jidesoft.app.framework.gui.filebased;

import com.jidesoft.app.framework.DataModelException;
import com.jidesoft.app.framework.DesktopApplication;

import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.UnsupportedFlavorException;
import java.io.File;
import java.io.IOException;
import java.util.List;

import javax.swing.SwingUtilities;
import javax.swing.TransferHandler;

/**
 * A TransferHandler that opens the files dropped on a window through the FileHandlingFeature.
 */
public class FileDropHandler extends TransferHandler {

    private static final long serialVersionUID = -7399582738962012513L;

    private final FileHandlingFeature feature;

    public FileDropHandler(FileHandlingFeature feature) {
        this.feature = feature;
    }

    /**
     * Only file lists are accepted.
     */
    @Override
    public boolean canImport(TransferSupport support) {
        return support.isDataFlavorSupported(DataFlavor.javaFileListFlavor);
    }

    /**
     * The dropped files are opened after the drop has finished, so the open dialogs don't block
     * it. Directories are skipped, and only the first file is opened unless the application
     * allows multiple opens.
     */
    @Override
    public boolean importData(TransferSupport support) {
        if (!canImport(support)) {
            return false;
        }
        // Assigned once in the try so the Runnable below can read it as a final local.
        final List<?> files;
        try {
            files = (List<?>) support.getTransferable().getTransferData(DataFlavor.javaFileListFlavor);
        }
        catch (UnsupportedFlavorException e) {
            // A drop whose file list flavor is gone by the time it is read is refused without
            // logging.
            return false;
        }
        catch (IOException e) {
            DesktopApplication.logError("Error reading the dropped files.", e); //$NON-NLS-1$
            return false;
        }
        SwingUtilities.invokeLater(new Runnable() {
            public void run() {
                for (Object file : files) {
                    // The file list flavor yields File entries; directories and missing paths fail
                    // isFile and are skipped.
                    if (!((File) file).isFile()) {
                        continue;
                    }
                    try {
                        feature.openDataFiles(file);
                    }
                    catch (DataModelException e) {
                        DesktopApplication.logError("Error opening the dropped file " + file + ".", e); //$NON-NLS-1$ //$NON-NLS-2$
                    }
                    // Checked after the first regular file even when opening it failed, so a
                    // failed first file still ends the loop.
                    if (!feature.getApplication().isAllowsMultipleOpens()) {
                        break;
                    }
                }
            }
        });
        // True as soon as the list is read; opening errors surface only in the log.
        return true;
    }
}

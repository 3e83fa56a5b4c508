// Stand-in for outside code: written from the framework's callers, not from any published library;
// it does its work on plain Java and Swing.
package com.jidesoft.utils;

import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.awt.datatransfer.UnsupportedFlavorException;

/**
 * A transferable carrying the same data as plain text and, when given, as HTML.
 */
public class BasicTransferable implements Transferable {
    private final String plainData;
    private final String htmlData;

    /**
     * Creates a transferable of the given text and HTML; the HTML may be null.
     */
    public BasicTransferable(String plainData, String htmlData) {
        this.plainData = plainData;
        this.htmlData = htmlData;
    }

    /**
     * Returns the HTML flavor (when there is HTML) and the string flavor.
     */
    public DataFlavor[] getTransferDataFlavors() {
        // Two flavors only; JIDE's BasicTransferable, like Swing's, also hands out the text and
        // HTML as readers and streams.
        return htmlData == null ? new DataFlavor[]{DataFlavor.stringFlavor}
                : new DataFlavor[]{DataFlavor.allHtmlFlavor, DataFlavor.stringFlavor};
    }

    /**
     * Returns whether the flavor is one of {@link #getTransferDataFlavors()}.
     */
    public boolean isDataFlavorSupported(DataFlavor flavor) {
        for (DataFlavor supported : getTransferDataFlavors()) {
            if (supported.equals(flavor)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Returns the HTML for the HTML flavor and the text for the string flavor.
     */
    public Object getTransferData(DataFlavor flavor) throws UnsupportedFlavorException {
        if (!isDataFlavorSupported(flavor)) {
            throw new UnsupportedFlavorException(flavor);
        }
        return DataFlavor.stringFlavor.equals(flavor) ? plainData : htmlData;
    }
}

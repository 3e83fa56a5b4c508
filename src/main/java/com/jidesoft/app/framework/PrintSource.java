package com.jidesoft.app.framework;

import java.awt.print.Pageable;

/**
 * Implemented by a {@link DataModel} or {@link DataView} that can be printed with the application's
 * {@link Printer}.
 */
public interface PrintSource {
    /**
     * Returns whether there is something to print now.
     *
     * @return true if printable
     */
    boolean isPrintable();

    /**
     * Returns the pages to print.
     *
     * @return the Pageable, or null if there is nothing to print
     */
    Pageable getPageable();
}

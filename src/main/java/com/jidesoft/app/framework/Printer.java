package com.jidesoft.app.framework;

import java.awt.Graphics;
import java.awt.print.PageFormat;
import java.awt.print.Pageable;
import java.awt.print.Printable;
import java.awt.print.PrinterException;
import java.awt.print.PrinterJob;
import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;

import javax.swing.event.EventListenerList;

/**
 * Prints a Pageable with a java.awt.print.PrinterJob. The page format chosen in {@link #showPageSetupDialog()}
 * is used for every page printed afterwards. While printing, ProgressEvents with the Printer as source are sent
 * to the ProgressListeners. Errors go to the error handler, or to the log if there is none.
 * <p>
 * The bound property "Enabled" tells whether the application may print.
 */
public class Printer {
    /**
     * Handles the errors of printing.
     */
    public interface PrinterExceptionHandler {
        /**
         * Called when printing fails.
         *
         * @param e the error
         */
        void handleException(PrinterException e);
    }

    private Pageable pageable;
    private PageFormat pageFormat;
    private boolean enabled = true;
    private boolean printDialogEnabled = true;
    private PrinterExceptionHandler errorHandler;
    private PropertyChangeSupport changeSupport = new PropertyChangeSupport(this);
    private EventListenerList listenerList = new EventListenerList();

    /**
     * Creates an enabled Printer that shows the print dialog.
     */
    public Printer() {
    }

    /**
     * Returns whether printing is enabled.
     *
     * @return true if enabled
     */
    public boolean isEnabled() {
        return enabled;
    }

    /**
     * Sets whether printing is enabled and fires the PropertyChangeEvent "Enabled".
     *
     * @param enabled true to enable
     */
    public void setEnabled(boolean enabled) {
        boolean old = this.enabled;
        this.enabled = enabled;
        // PropertyChangeSupport fires nothing when the old and new values are equal.
        changeSupport.firePropertyChange("Enabled", old, enabled);
    }

    /**
     * Sets whether {@link #print} shows the print dialog first.
     *
     * @param printDialogEnabled true to show the print dialog
     */
    public void setPrintDialogEnabled(boolean printDialogEnabled) {
        this.printDialogEnabled = printDialogEnabled;
    }

    /**
     * Sets the pages to print.
     *
     * @param pageable the pages, may be null
     */
    public void setPageable(Pageable pageable) {
        this.pageable = pageable;
    }

    /**
     * Returns the page format chosen in the page setup dialog.
     *
     * @return the page format, or null if the dialog was never used
     */
    public PageFormat getPageFormat() {
        return pageFormat;
    }

    /**
     * Shows the page setup dialog; the chosen format is kept for the next print jobs.
     */
    public void showPageSetupDialog() {
        PrinterJob job = PrinterJob.getPrinterJob();
        // pageDialog returns the format it was given when the dialog is cancelled, so cancelling
        // keeps the earlier choice. The first time, the job's default page is the starting point.
        pageFormat = job.pageDialog(pageFormat != null ? pageFormat : job.defaultPage());
    }

    /**
     * Sets the handler of printing errors.
     *
     * @param errorHandler the handler, null to log errors
     */
    public void setErrorHandler(PrinterExceptionHandler errorHandler) {
        this.errorHandler = errorHandler;
    }

    /**
     * Prints the Pageable as a job of the given name, after the print dialog if it is enabled. Nothing happens
     * without a Pageable or when the dialog is cancelled.
     *
     * @param jobName the name of the print job
     */
    public void print(String jobName) {
        // Copied into finals for the anonymous classes, so calls to setPageable or the page setup
        // dialog during a job do not change that job.
        final Pageable pages = pageable;
        if (pages == null) {
            return;
        }
        final PageFormat format = pageFormat;
        PrinterJob job = PrinterJob.getPrinterJob();
        job.setJobName(jobName);
        // The wrapper forces the chosen page format on every page and reports progress page by
        // page.
        job.setPageable(new Pageable() {
            public int getNumberOfPages() {
                return pages.getNumberOfPages();
            }

            public PageFormat getPageFormat(int pageIndex) {
                // Without a page setup choice, each page keeps the format its Pageable gives it.
                return format != null ? format : pages.getPageFormat(pageIndex);
            }

            public Printable getPrintable(final int pageIndex) {
                final Printable printable = pages.getPrintable(pageIndex);
                return new Printable() {
                    public int print(Graphics graphics, PageFormat pageFormat, int index) throws PrinterException {
                        // PrinterJob may call print several times for the same page index, so
                        // listeners can get repeated progress for one page.
                        fireProgress(1, index, pages.getNumberOfPages());
                        return printable.print(graphics, pageFormat, index);
                    }
                };
            }
        });
        try {
            // A cancelled print dialog returns before any progress event, so listeners get neither
            // a start nor an end.
            if (printDialogEnabled && !job.printDialog()) {
                return;
            }
            fireProgress(0, 0, pages.getNumberOfPages());
            try {
                job.print();
            }
            finally {
                // Sent in finally so listeners get the end even when printing throws. Passing the
                // page count as the page gives a fraction of 1.0.
                fireProgress(2, pages.getNumberOfPages(), pages.getNumberOfPages());
            }
        }
        catch (PrinterException e) {
            // Only a PrinterException reaches the handler or the log. A runtime exception still
            // propagates, after the end event.
            if (errorHandler != null) {
                errorHandler.handleException(e);
            }
            else {
                DesktopApplication.logError("Unable to print " + jobName, e);
            }
        }
    }

    /**
     * Adds a listener of the progress of printing.
     *
     * @param listener the listener
     */
    public void addProgressListener(ProgressListener listener) {
        listenerList.add(ProgressListener.class, listener);
    }

    /**
     * Removes a progress listener.
     *
     * @param listener the listener
     */
    public void removeProgressListener(ProgressListener listener) {
        listenerList.remove(ProgressListener.class, listener);
    }

    /**
     * Adds a listener of one property.
     *
     * @param propertyName the property name, such as "Enabled"
     * @param listener     the listener
     */
    public void addPropertyChangeListener(String propertyName, PropertyChangeListener listener) {
        changeSupport.addPropertyChangeListener(propertyName, listener);
    }

    /**
     * Removes a listener of one property.
     *
     * @param propertyName the property name
     * @param listener     the listener
     */
    public void removePropertyChangeListener(String propertyName, PropertyChangeListener listener) {
        changeSupport.removePropertyChangeListener(propertyName, listener);
    }

    /**
     * Sends a progress event: type 0 is the start, 1 progress and 2 the end.
     */
    private void fireProgress(int type, int page, int pageCount) {
        // Pageable.UNKNOWN_NUMBER_OF_PAGES is negative, which makes the progress indeterminate.
        boolean indeterminate = pageCount <= 0;
        // Page 3 of 8 gives 0.375. min caps the fraction at 1.0 in case an index reaches or passes
        // the count.
        ProgressEvent event = new ProgressEvent(this, indeterminate ? 0 : Math.min(1.0, (double) page / pageCount), indeterminate);
        // getListeners returns a new array, so a listener may remove itself while the event is
        // being sent.
        for (ProgressListener listener : listenerList.getListeners(ProgressListener.class)) {
            if (type == 0) {
                listener.progressStart(event);
            }
            else if (type == 1) {
                listener.progressProgressing(event);
            }
            else {
                listener.progressEnd(event);
            }
        }
    }
}

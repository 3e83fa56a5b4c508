/*
 * Routes java.util.logging records from chosen loggers into application message dialogs. Each
 * installLogDialogHandler call attaches one DialogLogHandler to a logger and records it in
 * loggerHandlers. It also stores that handler's level window in minLevels and maxLevels, which
 * publish reads back for every record. install hooks the application's logger, and uninstall
 * detaches every handler in loggerHandlers and gives each logger back its parent handlers.
 * defaultDialogRequest turns a record into the dialog that is shown.
 */
package com.jidesoft.app.framework.gui.feature;

import com.jidesoft.app.framework.ApplicationVetoException;
import com.jidesoft.app.framework.DesktopApplication;
import com.jidesoft.app.framework.file.FileFormat;
import com.jidesoft.app.framework.file.TextFileFormat;
import com.jidesoft.app.framework.gui.ApplicationDialogsUI;
import com.jidesoft.app.framework.gui.ApplicationFeature;
import com.jidesoft.app.framework.gui.DialogAdapter;
import com.jidesoft.app.framework.gui.DialogEvent;
import com.jidesoft.app.framework.gui.DialogOptions;
import com.jidesoft.app.framework.gui.DialogRequest;
import com.jidesoft.app.framework.gui.FeatureException;
import com.jidesoft.app.framework.gui.FileDialogRequest;
import com.jidesoft.app.framework.gui.GUIApplication;
import com.jidesoft.app.framework.gui.MessageDialogRequest;

import java.io.File;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.logging.Handler;
import java.util.logging.Level;
import java.util.logging.LogRecord;
import java.util.logging.Logger;

/**
 * Installs a dialog-based logging handler.
 */
public class DialogLoggingFeature extends ApplicationFeature {
	/**
	 * When true, records carrying a throwable get a dialog showing the stack trace with a button
	 * to save it as text.
	 */
	boolean showStackTrace = false;

	public DialogLoggingFeature(boolean showStackTrace) {
		this.showStackTrace = showStackTrace;
	}

	/**
	 * At most one handler per logger: every install overload checks containsKey first, so repeat
	 * calls for the same logger change nothing.
	 */
	Map<Logger, Handler> loggerHandlers = Collections.synchronizedMap(new HashMap<Logger, Handler>());
	/**
	 * Inclusive level window per handler, keyed by the handler and compared through Level.intValue
	 * in publish.
	 */
	Map<Handler, Level> minLevels = Collections.synchronizedMap(new HashMap<Handler, Level>());
	Map<Handler, Level> maxLevels = Collections.synchronizedMap(new HashMap<Handler, Level>());

	@Override
	public void install(GUIApplication app) throws FeatureException {
		installLogDialogHandler(DesktopApplication.getLogger());
	}

	@Override
	public void uninstall(GUIApplication app) throws FeatureException {
		// Removing through the iterator lets entries be dropped while the key set is being walked.
		Iterator<Logger> iterator = loggerHandlers.keySet().iterator();
		while (iterator.hasNext()) {
			Logger logger = iterator.next();
			logger.removeHandler(loggerHandlers.get(logger));
			iterator.remove();
			logger.setUseParentHandlers(true);
		}
	}

	/**
	 * Window SEVERE to SEVERE, so only SEVERE records reach a dialog.
	 */
	public void installLogDialogHandler(Logger logger) {
		if (!loggerHandlers.containsKey(logger)) {
			Handler handler = new DialogLogHandler();
			logger.addHandler(handler);
			loggerHandlers.put(logger, handler);
			minLevels.put(handler, Level.SEVERE);
			maxLevels.put(handler, Level.SEVERE);
			// Stops this logger's records from also going to parent loggers' handlers; publish
			// prints out-of-window records itself instead.
			logger.setUseParentHandlers(false);
		}
	}

	/**
	 * If the logger already has a handler, the new minimum is ignored and the old window stays.
	 */
	public void installLogDialogHandler(Logger logger, Level minLevelForDialog) {
		if (!loggerHandlers.containsKey(logger)) {
			Handler handler = new DialogLogHandler();
			logger.addHandler(handler);
			loggerHandlers.put(logger, handler);
			minLevels.put(handler, minLevelForDialog);
			maxLevels.put(handler, Level.SEVERE);
            logger.setUseParentHandlers(false);
		}
	}

	public void installLogDialogHandler(Logger logger, Level minLevelForDialog, Level maxLevelForDialog) {
		// Checked before anything is installed: a minimum of WARNING (900) with a maximum of INFO
		// (800) throws, while equal levels give a one-level window.
		if (minLevelForDialog.intValue() > maxLevelForDialog.intValue())
			throw new IllegalArgumentException("minLevel is greater than maxLevel.");
		boolean foundLogger = loggerHandlers.containsKey(logger);
		if (!foundLogger) {
			Handler handler = new DialogLogHandler();
			logger.addHandler(handler);
			loggerHandlers.put(logger, handler);
			minLevels.put(handler, minLevelForDialog);
			maxLevels.put(handler, maxLevelForDialog);
            logger.setUseParentHandlers(false);
		}
	}

	public void uninstallLogDialogHandler(Logger logger) {
		// An unknown logger yields null, so nothing is removed, but parent handlers are still
		// switched back on.
		Handler handler = loggerHandlers.get(logger);
		if (handler != null)
			logger.removeHandler(handler);
		loggerHandlers.remove(logger);
		minLevels.remove(handler);
		maxLevels.remove(handler);
        logger.setUseParentHandlers(true);
	}

	protected DialogRequest defaultDialogRequest(LogRecord record) {
		// Levels are matched by identity: SEVERE, WARNING and INFO get error, warning and
		// information styles, and FINE or any other level gets the plain style.
		int type = (record.getLevel() == Level.SEVERE ? MessageDialogRequest.ERROR_STYLE : (record
						.getLevel() == Level.WARNING ? MessageDialogRequest.WARNING_STYLE : (record.getLevel() == Level.INFO ? MessageDialogRequest.INFORMATION_STYLE : MessageDialogRequest.PLAIN_STYLE)));
		MessageDialogRequest request = null;
		Throwable thrown = record.getThrown();
		// The stack trace is printed into a string and becomes the dialog's detail text, next to
		// yes/cancel buttons with a save label.
		if (showStackTrace && thrown != null) {
			StringWriter sw = new StringWriter();
			thrown.printStackTrace(new PrintWriter(sw));
            final String stackTrace = sw.toString();
            request = new MessageDialogRequest(record.getMessage(), stackTrace, DialogOptions.createYesCancelButtons(null, DialogOptions.getButtonString("SAVE")), type);
            request.setDialogListener(new DialogAdapter() {
                @Override
                public void dialogValidating(DialogEvent dialogevent) throws ApplicationVetoException {
                    // Only the save response opens a file dialog, starting at error.txt in the
                    // application's last directory.
                    if (dialogevent.getResponse().getValue().equals(DialogOptions.getButtonString("SAVE"))){ //$NON-NLS-1$
                        File file = FileDialogRequest.showSaveDialog(getApplication(), new File(getApplication().getLastDirectory(), "error.txt"));
                        if (file != null) {
                            // The chosen file is given the txt type, its folder is remembered, and
                            // the trace is written; write errors are printed, not rethrown.
                            file = FileFormat.ensureFileType(file, "txt");
                            try {
                                getApplication().setLastDirectory(file.getParentFile());
                                new TextFileFormat().writeData(file, stackTrace);
                            }
                            catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }
                }
            });
			return request;
		}
		// Without a throwable, or with showStackTrace off, the dialog shows just the message and
		// an OK button.
		request = new MessageDialogRequest(record.getMessage(), ApplicationDialogsUI.OK_DIALOG, type);
		return request;
	}

	public class DialogLogHandler extends Handler {

		/**
		 * No-op.
		 * 
		 * @see java.util.logging.Handler#close()
		 */
		public void close() throws SecurityException {

		}

		/**
		 * No-op.
		 * 
		 * @see java.util.logging.Handler#flush()
		 */
		public void flush() {

		}

		/**
		 * Publishes a dialog. Until the application is running, everything
		 * is sent to the console instead.
		 * 
		 * @see java.util.logging.Handler#publish(java.util.logging.LogRecord)
		 */
		public void publish(LogRecord record) {
			// With a WARNING to SEVERE window, a WARNING record (900) passes and an INFO record
			// (800) goes to the console.
			if ((record.getLevel().intValue() >= minLevels.get(this).intValue())
					&& (record.getLevel().intValue() <= maxLevels.get(this).intValue())) {
				// Before the application runs, in-window records are not shown and fall through to
				// the console output below.
				if ((getApplication() == null) || !getApplication().isRunning()) {
					// not running yet; fall through to the console
				}
				else {
					DialogRequest request = defaultDialogRequest(record);
					if (request != null)
						DialogRequest.showDialog(getApplication(), request);
					// Returning here keeps a record that got a dialog from also being printed.
					return;
				}
            }
			// Console fallback prints the throwable's stack trace when there is one, otherwise
			// only the message.
			if (record.getThrown() != null)
				record.getThrown().printStackTrace();
			else
				System.out.println(record.getMessage());
		}
	}
}

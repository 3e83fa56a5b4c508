package com.jidesoft.app.framework.gui.plaf.linux.kde;

import com.jidesoft.app.framework.ObjectFormat;
import com.jidesoft.app.framework.gui.ApplicationNameToken;
import com.jidesoft.app.framework.gui.DefaultWindowTitleFormatter;

/**
 * Window titles in the KDE manner: the document first, then the application, as in
 * "notes.txt - Editor".
 */
public class LinuxKDEWindowTitleFormatter extends DefaultWindowTitleFormatter {

    /**
     * Sets a format's pattern to the KDE title, the <code>${DATA_MODEL_NAME}</code> token followed
     * by the application name. The name token can then be replaced by one that shows the file path.
     *
     * @param format the window title format to configure; null is ignored
     */
    public void configureWindowFormatter(ObjectFormat format) {
        if (format == null) {
            return;
        }
        ApplicationNameToken applicationNameToken = new ApplicationNameToken();
        format.setPattern("${DATA_MODEL_NAME} - " + applicationNameToken.getToken()); //NON-NLS
        // Registers the token object, so the token itself supplies the application name text when
        // the title is formatted.
        format.replaceToken(applicationNameToken);
    }
}

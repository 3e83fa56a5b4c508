package com.jidesoft.app.framework.gui.plaf.crossplaf;

import com.jidesoft.app.framework.gui.ApplicationDialogsUI;
import com.jidesoft.app.framework.gui.DialogRequest;
import com.jidesoft.app.framework.gui.GUIApplication;

import java.text.MessageFormat;

/**
 * Manages the application's dialogs, if any.
 *
 * @see GUIApplication
 * @see ApplicationDialogsUI
 * @see DialogRequest
 */
public class CrossPlatformApplicationDialogsUI extends ApplicationDialogsUI {
    /**
     * Placeholder {0} receives the application name and {1} the dialog title, as arranged in
     * getPreferredTitle.
     */
    private String titleFormat = "{0}: {1}"; // eg, "My App: Preferences"

/**
   * Create a new instance of this ApplicationDialogsUI.
   *
   * @param a the GUIApplication of which this is the dialogs UI for.
   */
    public CrossPlatformApplicationDialogsUI(GUIApplication a) {
        super(a);
        // Sets the same default again, so each new instance starts from "{0}: {1}" whatever the
        // field initializer holds.
        this.titleFormat = "{0}: {1}";
    }

/**
   * Get the titleFormat property of this ApplicationDialogsUI. The format string
   * is used to form the title for a dialog from the dialog's title, and the
   * name of the GUIApplication. The default title format string is "{0}: {1}" (which means,
   * the application's name, followed by a colon, then the dialog's name). In cases where
   * the dialog's name and the application's name are the same, no title format is applied
   * and only the common name is used.
   *
   * @return the titleFormat
   */
    public String getTitleFormat() {
        return this.titleFormat;
    }

/**
   * Set the titleFormat property of this ApplicationDialogsUI.
   *
   * @param format the format string used to form the dialog frame's title
   */
    public void setTitleFormat(String format) {
        this.titleFormat = format;
    }

/**
   * Get the preferred title (ie, the dialogs frame title) for <code>dialogRequest</code>.
   *
   * @param dialogRequest the DialogRequest telling which dialog to configure
   *
   * @return a preferred title for <code>dialogRequest</code>.
   */
    @Override
    public String getPreferredTitle(DialogRequest dialogRequest) {
        // With the default format, an application "My App" and a dialog titled "Preferences" give
        // "My App: Preferences".
        String an = this.getApplication().getName();
        String title = super.getPreferredTitle(dialogRequest);
        String r = title;

        // Once counter is non-zero, the unformatted title from the superclass is returned, even
        // when it differs from the application name.
        if (CrossPlatformApplicationUIManager.counter == 0) {
            // title must be non-null here, or this call throws a NullPointerException.
            if (title.equals(an)) {
                // When an Application's dialog has the same title as the
                // app name, just use the app name.
                return title;
            }
            // Otherwise, we format the title according to 'titleFormat'.
            r = MessageFormat.format(titleFormat, an, title);
        }
        return r;
    }
}

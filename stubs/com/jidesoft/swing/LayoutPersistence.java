// Stand-in for outside code: written from the framework's callers, not from any published library;
// it does its work on plain Java and Swing.
package com.jidesoft.swing;

/**
 * An object that saves and restores a window layout in a file named after its profile key in its
 * layout directory.
 */
public interface LayoutPersistence {
    /**
     * Returns the directory of the layout files.
     */
    String getLayoutDirectory();

    /**
     * Sets the directory of the layout files.
     */
    void setLayoutDirectory(String directory);

    /**
     * Sets the name of the layout, which names its file.
     */
    void setProfileKey(String profileKey);

    /**
     * Sets whether the layout is kept in the user preferences instead of a file.
     */
    void setUsePref(boolean usePref);

    /**
     * Sets whether the layout file is written as XML.
     */
    void setXmlFormat(boolean xmlFormat);

    /**
     * Restores the initial layout.
     */
    void resetToDefault();

    /**
     * Restores the saved layout, or the initial one when none is saved.
     */
    void loadLayoutData();

    /**
     * Saves the layout.
     */
    void saveLayoutData();
}

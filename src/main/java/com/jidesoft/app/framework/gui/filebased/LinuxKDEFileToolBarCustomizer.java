package com.jidesoft.app.framework.gui.filebased;

/**
 * Fills the standard tool bar with the file and edit buttons under the KDE desktop.
 */
public class LinuxKDEFileToolBarCustomizer extends CrossPlatformFileToolBarCustomizer {
}

package com.jidesoft.app.framework.gui;

import java.awt.Component;

import javax.swing.Icon;
import javax.swing.JComponent;

/**
 * DocumentPaneFactorys are used to return DocumentPanes for use with a UI.
 */
public interface DocumentPaneFactory {
    /**
     * create a new document pane
     * @return the new document pane
     */
    Component createDocumentPane();

    /**
     * Create a new document component for a given component, document name,
     * tab name, and an icon for the component.
     *
     * @param contents         the component for which this component will act as a panel
     * @param documentName     the display name of the document
     * @param tabName          the name of the component to be displayed as the tab name
     * @param icon             an icone to be associated with the component
     * @return The actual wrapped component
     */
    Object createDocumentComponent(JComponent contents,
                                   String     documentName,
                                   String     tabName,
                                   Icon       icon);
}

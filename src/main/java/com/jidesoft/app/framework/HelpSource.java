package com.jidesoft.app.framework;

/**
 * A source of help for an application, set with {@link DesktopApplication#setHelp(HelpSource)}.
 */
public interface HelpSource {
    /**
     * Shows the help for a topic. The topic is a String such as "TOC" or "Index", or any object the help source
     * understands.
     *
     * @param topic the help topic
     */
    void openHelp(Object topic);
}

package com.jidesoft.app.framework.console;

import com.jidesoft.app.framework.BeanResourcesBinding;
import com.jidesoft.app.framework.ObjectFormat;
import com.jidesoft.app.framework.Resources;

import java.util.Map;

/**
 * A bean for console messages. This separates out all user interface messages
 * the console might need, often just strings. Messages with parameters are
 * formatted with ObjectFormat. These messages allow an application developer to
 * do things like set the language and change user interface elements like
 * messages.
 * 
 */
public class ConsoleMessages {
    private String saveAlertMessage;
    private String fileReplaceMessage;
    private String fileRevertMessage;
    private String fileReadOnlyMessage;
    private String saveOverOpenMessage;
    private String illegalFileNameMessage;
    private String illegalFileNameMessage2;
    private String illegalFileCharactersMessage;
    private String illegalFileCharactersMessage2;
    private String hiddenFileNameMessage;
    private String exitApplicationMessage;
    private String fileModifiedExternallyMessage;
    private String fileDoesNotExistMessage;

    /**
     * Constructor that binds the messages from the resources, ignoring any
     * failure.
     */
    public ConsoleMessages() {
        super();
        try {
            // A failed binding leaves the messages null instead of failing construction, so every
            // getter may return null.
            Resources.bind(this, new BeanResourcesBinding());
        } catch (Exception e) {

        }
    }

    /**
     * Returns the exit application message.
     * 
     * @return message.
     */
    public String getExitApplicationMessage() {
        return exitApplicationMessage;
    }

    /**
     * Sets the exit application message.
     * 
     * @param exitApplicationMessage message to set.
     */
    public void setExitApplicationMessage(String exitApplicationMessage) {
        this.exitApplicationMessage = exitApplicationMessage;
    }

    /**
     * Returns the file modified externally message.
     * 
     * @param parameters parameters.
     * @return formatted message.
     */
    public String getFileModifiedExternallyMessage(Map<String, Object> parameters) {
        // Parameters are substituted into the bound template; a null template is passed through to
        // ObjectFormat as is.
        return ObjectFormat.format(fileModifiedExternallyMessage, parameters);
    }

    /**
     * Sets the file modified externally message.
     * 
     * @param fileModifiedExternallyMessage message to set.
     */
    public void setFileModifiedExternallyMessage(
            String fileModifiedExternallyMessage) {
        this.fileModifiedExternallyMessage = fileModifiedExternallyMessage;
    }

    /**
     * Returns the file read-only message.
     * 
     * @param parameters parameters.
     * @return formatted message.
     */
    public String getFileReadOnlyMessage(Map<String, Object> parameters) {
        return ObjectFormat.format(fileReadOnlyMessage, parameters);
    }

    /**
     * Sets the file read-only message.
     * 
     * @param fileReadOnlyMessage message to set.
     */
    public void setFileReadOnlyMessage(String fileReadOnlyMessage) {
        this.fileReadOnlyMessage = fileReadOnlyMessage;
    }

    /**
     * Returns the file replace message.
     * 
     * @param parameters parameters.
     * @return formatted message.
     */
    public String getFileReplaceMessage(Map<String, Object> parameters) {
        return ObjectFormat.format(fileReplaceMessage, parameters);
    }

    /**
     * Sets the file replace message.
     * 
     * @param fileReplaceMessage message to set.
     */
    public void setFileReplaceMessage(String fileReplaceMessage) {
        this.fileReplaceMessage = fileReplaceMessage;
    }

    /**
     * Returns the file revert message.
     * 
     * @param parameters parameters.
     * @return formatted message.
     */
    public String getFileRevertMessage(Map<String, Object> parameters) {
        return ObjectFormat.format(fileRevertMessage, parameters);
    }

    /**
     * Sets the file revert message.
     * 
     * @param fileRevertMessage message to set.
     */
    public void setFileRevertMessage(String fileRevertMessage) {
        this.fileRevertMessage = fileRevertMessage;
    }

    /**
     * Returns the hidden filename message.
     * 
     * @param parameters parameters.
     * @return message.
     */
    public String getHiddenFileNameMessage(Map<String, Object> parameters) {
        // This message is returned as bound; the parameters are not applied.
        return hiddenFileNameMessage;
    }

    /**
     * Sets the hidden file name message.
     * 
     * @param hiddenFileNameMessage message to set.
     */
    public void setHiddenFileNameMessage(String hiddenFileNameMessage) {
        this.hiddenFileNameMessage = hiddenFileNameMessage;
    }

    /**
     * Returns the illegal file characters message.
     * 
     * @param parameters parameters.
     * @return message.
     */
    public String getIllegalFileCharactersMessage(Map<String, Object> parameters) {
        // The parameters are ignored and the raw text is returned.
        return illegalFileCharactersMessage;
    }

    /**
     * Sets the illegal file characters message.
     * 
     * @param illegalFileCharactersMessage message to set.
     */
    public void setIllegalFileCharactersMessage(
            String illegalFileCharactersMessage) {
        this.illegalFileCharactersMessage = illegalFileCharactersMessage;
    }

    /**
     * Returns the illegal file characters message.
     * 
     * @param parameters parameters.
     * @return message.
     */
    public String getIllegalFileCharactersMessage2(Map<String, Object> parameters) {
        // The parameters are ignored and the raw text is returned.
        return illegalFileCharactersMessage2;
    }

    /**
     * Sets the illegal file characters message.
     * 
     * @param illegalFileCharactersMessage2 message to set.
     */
    public void setIllegalFileCharactersMessage2(
            String illegalFileCharactersMessage2) {
        this.illegalFileCharactersMessage2 = illegalFileCharactersMessage2;
    }

    /**
     * Returns the illegal file name message.
     * 
     * @param parameters parameters.
     * @return generated message.
     */
    public String getIllegalFileNameMessage(Map<String, Object> parameters) {
        return ObjectFormat.format(illegalFileNameMessage, parameters);
    }

    /**
     * Sets the illegal file name message.
     * 
     * @param illegalFileNameMessage message to set.
     */
    public void setIllegalFileNameMessage(String illegalFileNameMessage) {
        this.illegalFileNameMessage = illegalFileNameMessage;
    }

    /**
     * Returns the illegal file name message 2.
     * 
     * @param parameters parameters.
     * @return generated message.
     */
    public String getIllegalFileNameMessage2(Map<String, Object> parameters) {
        return ObjectFormat.format(illegalFileNameMessage2, parameters);
    }

    /**
     * Sets the illegal file name message 2.
     * 
     * @param illegalFileNameMessage2 message to set.
     */
    public void setIllegalFileNameMessage2(String illegalFileNameMessage2) {
        this.illegalFileNameMessage2 = illegalFileNameMessage2;
    }

    /**
     * Returns the save alert message.
     * 
     * @param parameters parameters.
     * @return message.
     */
    public String getSaveAlertMessage(Map<String, Object> parameters) {
        // The parameters are ignored and the raw text is returned.
        return saveAlertMessage;
    }

    /**
     * Sets the save alert message.
     * 
     * @param saveAlertMessage message to set.
     */
    public void setSaveAlertMessage(String saveAlertMessage) {
        this.saveAlertMessage = saveAlertMessage;
    }

    /**
     * Returns the save over open message.
     * 
     * @param parameters parameters.
     * @return formatted message.
     */
    public String getSaveOverOpenMessage(Map<String, Object> parameters) {
        return ObjectFormat.format(saveOverOpenMessage, parameters);
    }

    /**
     * Sets the save over open message.
     * 
     * @param saveOverOpenMessage message to set.
     */
    public void setSaveOverOpenMessage(String saveOverOpenMessage) {
        this.saveOverOpenMessage = saveOverOpenMessage;
    }

    /**
     * Returns the file does not exist message.
     * 
     * @param parameters parameters.
     * @return formatted message.
     */
    public String getFileDoesNotExistMessage(Map<String, Object> parameters) {
        return ObjectFormat.format(fileDoesNotExistMessage, parameters);
    }

    /**
     * Sets the file does not exist message.
     * 
     * @param fileDoesNotExistMessage message to set.
     */
    public void setFileDoesNotExistMessage(String fileDoesNotExistMessage) {
        this.fileDoesNotExistMessage = fileDoesNotExistMessage;
    }

}

/*
 * Holds the message templates shown by the file dialogs and turns them into text on request. The
 * constructor fills the fields through Resources.bind with a bean binding. Each getter then
 * formats its stored template with the caller's data map through ObjectFormat.format, so the same
 * template yields different text for different files. LinuxFileDialogValidator, for example, asks
 * for the hidden file name message when the offending character is a dot and for the illegal
 * characters message otherwise, passing its map along.
 */
package com.jidesoft.app.framework.gui.filebased;

import com.jidesoft.app.framework.BeanResourcesBinding;
import com.jidesoft.app.framework.ObjectFormat;
import com.jidesoft.app.framework.Resources;
import com.jidesoft.app.framework.ResourcesBindingException;

import java.util.Map;

/**
 * Encapsulation of common messages used by the File* classes.
 * The messages are bound from the resources when the object is created.
 */
public class FileMessages {
    /**
     * Each field holds an unformatted template; getters never change it, so a setter's new value
     * applies to every later getter call.
     */
    private String saveMessage;
    private String saveMessage2;
    private String replaceMessage;
    private String replaceMessage2;
    private String revertMessage;
    private String revertMessage2;
    private String fileReadOnlyMessage;
    private String saveOverOpenMessage;
    private String illegalFileNameMessage;
    private String illegalFileNameMessage2;
    private String illegalFileCharactersMessage;
    private String illegalFileCharactersMessage2;
    private String hiddenFileNameMessage;
    private String fileModifiedExternalMessage;
    private String saveChangesMessage;
    private String saveChangesMessage2;
    private String illegalCharacterMessage;
    private String wrongFileExtensionMessage;
    private String wrongFileExtensionMessage2;
    private String doesNotExistMessage;

    /**
     * Binding runs in every constructor call, so each instance holds its own templates, and one
     * instance's setters leave other instances unchanged.
     */
    public FileMessages() {
        try {
            Resources.bind(this, new BeanResourcesBinding());
        }
        catch (ResourcesBindingException ex) {
            // A binding failure is wrapped unchecked, so construction fails outright and callers
            // need no throws clause.
            throw new RuntimeException(ex);
        }
    }

    /**
     * Formatting happens on every call and nothing is cached, so the result follows the latest map
     * and template.
     */
    public String getFileModifiedExternalMessage(Map<String, Object> data) {
        return ObjectFormat.format(fileModifiedExternalMessage, data);
    }

    /**
     * Setters store the text as given, without formatting or checking, so placeholders in it are
     * resolved only later by the getter.
     */
    public void setFileModifiedExternalMessage(String fileModifiedExternalMessage) {
        this.fileModifiedExternalMessage = fileModifiedExternalMessage;
    }

    /**
     * LinuxFileDialogValidator passes the data of the file being saved here and shows the result
     * in a plain message dialog.
     */
    public String getFileReadOnlyMessage(Map<String, Object> data) {
        return ObjectFormat.format(fileReadOnlyMessage, data);
    }

    public void setFileReadOnlyMessage(String fileReadOnlyMessage) {
        this.fileReadOnlyMessage = fileReadOnlyMessage;
    }

    /**
     * Chosen by LinuxFileDialogValidator when the map's character entry equals "."; any other
     * character gets getIllegalFileCharactersMessage instead.
     */
    public String getHiddenFileNameMessage(Map<String, Object> data) {
        return ObjectFormat.format(hiddenFileNameMessage, data);
    }

    public void setHiddenFileNameMessage(String hiddenFileNameMessage) {
        this.hiddenFileNameMessage = hiddenFileNameMessage;
    }

    public String getIllegalCharacterMessage(Map<String, Object> data) {
        return ObjectFormat.format(illegalCharacterMessage, data);
    }

    public void setIllegalCharacterMessage(String illegalCharacterMessage) {
        this.illegalCharacterMessage = illegalCharacterMessage;
    }

    /**
     * When the map comes from LinuxFileDialogValidator it must hold a character entry, since that
     * key is read before this template is chosen.
     */
    public String getIllegalFileCharactersMessage(Map<String, Object> data) {
        return ObjectFormat.format(illegalFileCharactersMessage, data);
    }

    public void setIllegalFileCharactersMessage(String illegalFileCharactersMessage) {
        this.illegalFileCharactersMessage = illegalFileCharactersMessage;
    }

    /**
     * The numbered variants are separate templates, bound and formatted independently of their
     * unnumbered partners.
     */
    public String getIllegalFileCharactersMessage2(Map<String, Object> data) {
        return ObjectFormat.format(illegalFileCharactersMessage2, data);
    }

    public void setIllegalFileCharactersMessage2(String illegalFileCharactersMessage2) {
        this.illegalFileCharactersMessage2 = illegalFileCharactersMessage2;
    }

    public String getIllegalFileNameMessage(Map<String, Object> data) {
        return ObjectFormat.format(illegalFileNameMessage, data);
    }

    public void setIllegalFileNameMessage(String illegalFileNameMessage) {
        this.illegalFileNameMessage = illegalFileNameMessage;
    }

    public String getIllegalFileNameMessage2(Map<String, Object> data) {
        return ObjectFormat.format(illegalFileNameMessage2, data);
    }

    public void setIllegalFileNameMessage2(String illegalFileNameMessage2) {
        this.illegalFileNameMessage2 = illegalFileNameMessage2;
    }

    public String getReplaceMessage(Map<String, Object> data) {
        return ObjectFormat.format(replaceMessage, data);
    }

    public void setReplaceMessage(String replaceMessage) {
        this.replaceMessage = replaceMessage;
    }

    /**
     * No getter here calls another, so each template of a pair can be changed without affecting
     * the other.
     */
    public String getReplaceMessage2(Map<String, Object> data) {
        return ObjectFormat.format(replaceMessage2, data);
    }

    public void setReplaceMessage2(String replaceMessage2) {
        this.replaceMessage2 = replaceMessage2;
    }

    public String getRevertMessage(Map<String, Object> data) {
        return ObjectFormat.format(revertMessage, data);
    }

    public void setRevertMessage(String revertMessage) {
        this.revertMessage = revertMessage;
    }

    public String getRevertMessage2(Map<String, Object> data) {
        return ObjectFormat.format(revertMessage2, data);
    }

    public void setRevertMessage2(String revertMessage2) {
        this.revertMessage2 = revertMessage2;
    }

    public String getSaveChangesMessage(Map<String, Object> data) {
        return ObjectFormat.format(saveChangesMessage, data);
    }

    public void setSaveChangesMessage(String saveChangesMessage) {
        this.saveChangesMessage = saveChangesMessage;
    }

    public String getSaveChangesMessage2(Map<String, Object> data) {
        return ObjectFormat.format(saveChangesMessage2, data);
    }

    public void setSaveChangesMessage2(String saveChangesMessage2) {
        this.saveChangesMessage2 = saveChangesMessage2;
    }

    /**
     * getSaveMessage and getSaveMessage2 format different templates with the same kind of map, so
     * a caller showing both can pass one map to each.
     */
    public String getSaveMessage(Map<String, Object> data) {
        return ObjectFormat.format(saveMessage, data);
    }

    public void setSaveMessage(String saveMessage) {
        this.saveMessage = saveMessage;
    }

    public String getSaveMessage2(Map<String, Object> data) {
        return ObjectFormat.format(saveMessage2, data);
    }

    public void setSaveMessage2(String saveMessage2) {
        this.saveMessage2 = saveMessage2;
    }

    public String getSaveOverOpenMessage(Map<String, Object> data) {
        return ObjectFormat.format(saveOverOpenMessage, data);
    }

    public void setSaveOverOpenMessage(String saveOverOpenMessage) {
        this.saveOverOpenMessage = saveOverOpenMessage;
    }

    public String getWrongFileExtensionMessage(Map<String, Object> data) {
        return ObjectFormat.format(wrongFileExtensionMessage, data);
    }

    public void setWrongFileExtensionMessage(String wrongFileExtensionMessage) {
        this.wrongFileExtensionMessage = wrongFileExtensionMessage;
    }

    public String getWrongFileExtensionMessage2(Map<String, Object> data) {
        return ObjectFormat.format(wrongFileExtensionMessage2, data);
    }

    public void setWrongFileExtensionMessage2(String wrongFileExtensionMessage2) {
        this.wrongFileExtensionMessage2 = wrongFileExtensionMessage2;
    }

    /**
     * The last getter and setter pair; a new message needs a field plus both accessors here,
     * following the same format-on-get pattern.
     */
    public String getDoesNotExistMessage(Map<String, Object> data) {
        return ObjectFormat.format(doesNotExistMessage, data);
    }

    public void setDoesNotExistMessage(String doesNotExistMessage) {
        this.doesNotExistMessage = doesNotExistMessage;
    }
}

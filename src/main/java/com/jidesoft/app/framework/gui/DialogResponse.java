package com.jidesoft.app.framework.gui;

import com.jidesoft.app.framework.JDAFConstants;

/**
 * This class is the basis for providing a response to a dialog
 * request. When a requestor calls ApplicationDialogsUI.showDialog(),
 * the request is handled and the requestor is given back an
 * appropriate DialogResponse.
 */
public class DialogResponse implements JDAFConstants {
    /**
     * The response code for this response
     */
    private int code;


    /**
     * The value of the a response (if any).
     */
    private Object value;


    // Constructor(s)

    /**
     * Create a default (Cancel) DialogResponse. Note that the client
     * must be prepared to verify acceptance of this response.  This
     * response should only be used in cases where there is some level
     * of confirmation done for the requesting entity.
     */
    public DialogResponse()  {
        // A code of 2 means cancel, so a response nobody set reads as cancelled.
        this(2, null);
    }


    /**
     * Create a DialogResponse for a given response code. The
     * DialogRequest is expected to set the value of this response
     * prior to returning.
     */
    public DialogResponse(int code) {
        // The value starts as null until the handler sets it.
        this(code, null);
    }


    /**
     * Create a DialogResponse with a given response code and a
     * response.
     */
    public DialogResponse(int code, Object value) {
        this.code   = code;
        this.value  = value;
    }


    // Protected / accessor(s)

    /**
     * Return the response code.
     */
    public int getCode() {
        return code;
    }


    /**
     * Set the response code.
     */
    public void setCode(int code) {
        this.code = code;
    }


    /**
     * Return the response value.
     *
     * @return the value returned by the dialog (if any)
     */
    public Object getValue() {
        return value;
    }


    /**
     * Set the response value.
     *
     * @param value the value returned by the dialog (if any)
     */
    public void setValue(Object value) {
        this.value = value;
    }


    /**
     * Return true iff this response is affirmative (code 0)
     */
    public boolean isYes() {
        return code == 0;
    }


    /**
     * Return true iff this response is negative (code 1)
     */
    public boolean isNo() {
        return code == 1;
    }


    /**
     * Return true iff this response is cancel (code 2)
     */
    public boolean isCancel() {
        return code == 2;
    }


    /**
     * Return true iff the value of this request (generally the
     * response's button title string) is equal to the localized value
     * of the string baseName as returned by
     * DialogOptions.getButtonString().
     */
    public boolean isOption(String baseName) {
        // The comparison is against the localized text, so it depends on the current look-and-feel
        // and resources.
        return ((getValue() == null) ?
                false :
                getValue().equals(DialogOptions.getButtonString(baseName)));
    }


    /**
     * Return a string describing the code and value of this response.
     */
    public String toString() {
        return "Code=" + code + " Value=" + value;
    }
}

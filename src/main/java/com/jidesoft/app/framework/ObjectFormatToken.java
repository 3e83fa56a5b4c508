package com.jidesoft.app.framework;

import java.io.Serializable;

/**
 * A token of an <code>ObjectFormat</code> pattern, such as <code>${DATA_MODEL_NAME}</code>, and
 * the text it is replaced with.
 *
 * @see ObjectFormat
 */
public abstract class ObjectFormatToken implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * The text including "${" and "}". ObjectFormat matches it against the pattern exactly, spaces
     * included. A null from getSubstitution leaves this text in the output.
     */
    private String token;

    /**
     * Create a token.
     *
     * @param token the token text as it appears in the pattern, delimiters included, for example
     *              <code>${DATA_MODEL_NAME}</code>.
     */
    public ObjectFormatToken(String token) {
        this.token = token;
    }

    /**
     * Get the token text as it appears in the pattern.
     *
     * @return the token text, delimiters included.
     */
    public String getToken() {
        return token;
    }

    /**
     * Get the text that replaces the token.
     *
     * @param data the object being formatted, often a <code>Map</code> such as the one from
     *             <code>DesktopApplication.asMap()</code>.
     * @return the substitution text.
     */
    public abstract String getSubstitution(Object data);
}

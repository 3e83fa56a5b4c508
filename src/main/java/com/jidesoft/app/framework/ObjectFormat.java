package com.jidesoft.app.framework;

import java.io.Serializable;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Formats a pattern by replacing its <code>${...}</code> tokens with text computed from an
 * object.
 * <p/>
 * Tokens given to the format, such as a data model name token for <code>${DATA_MODEL_NAME}</code>,
 * supply their own substitution. Every other token is an expression resolved against the
 * formatted object by {@link ELFormatToken}: <code>${application.name}</code> with a map holding
 * the application gives the application's name. A token that cannot be resolved is left as it
 * is. For example:
 * <pre>
 * ObjectFormat.format("Save changes to ${file.name}?", map)
 * </pre>
 * gives <code>Save changes to notes.txt?</code> when the map holds the file under
 * <code>"file"</code>.
 */
public class ObjectFormat implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * Matches "${" up to the first "}", so tokens do not nest. "${a}${b}" gives two tokens, and a
     * "${" with no closing brace stays plain text.
     */
    private static final Pattern TOKEN_PATTERN = Pattern.compile("\\$\\{[^}]*\\}");

    private String pattern;
    /**
     * Tokens by their text.
     */
    private Map<String, ObjectFormatToken> tokens = new LinkedHashMap<String, ObjectFormatToken>();

    /**
     * Create a format for a pattern.
     *
     * @param pattern pattern containing <code>${...}</code> tokens.
     */
    public ObjectFormat(String pattern) {
        this.pattern = pattern;
    }

    /**
     * Create a format for a pattern with the tokens that replace some of its tokens.
     *
     * @param pattern pattern containing <code>${...}</code> tokens.
     * @param tokens  tokens of the pattern.
     */
    public ObjectFormat(String pattern, ObjectFormatToken[] tokens) {
        this.pattern = pattern;
        for (ObjectFormatToken token : tokens) {
            addToken(token);
        }
    }

    /**
     * Format a pattern with an object.
     *
     * @param pattern the pattern, may be <code>null</code>.
     * @param data    the object tokens are resolved against, usually a <code>Map</code>.
     * @return the formatted text, or <code>null</code> if the pattern is <code>null</code>.
     */
    public static String format(String pattern, Object data) {
        return new ObjectFormat(pattern).format(data);
    }

    /**
     * Format the pattern with an object.
     *
     * @param data the object tokens are resolved against, usually a <code>Map</code>.
     * @return the formatted text, or <code>null</code> if the pattern is <code>null</code>.
     */
    public String format(Object data) {
        if (pattern == null) {
            return null;
        }
        // This runs on every format because setPattern can bring in new tokens. Tokens left over
        // from an earlier pattern stay in the map but are never matched.
        configureELFormatTokens();
        StringBuilder result = new StringBuilder();
        Matcher matcher = TOKEN_PATTERN.matcher(pattern);
        int end = 0;
        while (matcher.find()) {
            // Copies the text between the previous token and this one. For "Save ${x}?", this
            // appends "Save ", then the substitution for "${x}", and the "?" is added after the
            // loop.
            result.append(pattern, end, matcher.start());
            ObjectFormatToken token = getToken(matcher.group());
            String substitution = token != null ? token.getSubstitution(data) : null;
            // A null substitution, or a token with no object, leaves the token text in the output.
            result.append(substitution != null ? substitution : matcher.group());
            end = matcher.end();
        }
        result.append(pattern.substring(end));
        return result.toString();
    }

    public String getPattern() {
        return pattern;
    }

    public void setPattern(String pattern) {
        this.pattern = pattern;
    }

    /**
     * Add the tokens of the pattern that have no token object yet. Called before each format;
     * this implementation adds an {@link ELFormatToken} for each of them.
     */
    public void configureELFormatTokens() {
        for (String token : extractELFormatTokens()) {
            // An existing token, such as one passed to the constructor, is kept, so a supplied
            // token always wins over an expression with the same text.
            if (getToken(token) == null) {
                addToken(new ELFormatToken(token));
            }
        }
    }

    /**
     * Get the tokens found in the pattern, in order, delimiters included.
     *
     * @return the token texts, for example <code>${DATA_MODEL_NAME}</code>.
     */
    protected List<String> extractELFormatTokens() {
        List<String> found = new ArrayList<String>();
        if (pattern != null) {
            Matcher matcher = TOKEN_PATTERN.matcher(pattern);
            while (matcher.find()) {
                found.add(matcher.group());
            }
        }
        return found;
    }

    /**
     * Get the token object for a token text.
     *
     * @param token the token text, delimiters included.
     * @return the token, or <code>null</code> if there is none.
     */
    public ObjectFormatToken getToken(String token) {
        return tokens.get(token);
    }

    /**
     * Add a token. A token with the same text is replaced.
     *
     * @param token the token.
     */
    public void addToken(ObjectFormatToken token) {
        // The key is the token text as given. A token whose text lacks "${" and "}" never matches
        // the pattern.
        tokens.put(token.getToken(), token);
    }

    /**
     * Replace the token that has the same text as the passed one, or add it.
     *
     * @param token the new token.
     */
    public void replaceToken(ObjectFormatToken token) {
        addToken(token);
    }

    /**
     * Token whose text is an expression resolved against the formatted object: a dot separated
     * path of map keys and bean properties, for example <code>${application.name}</code> or
     * <code>${file.name}</code>. A path that cannot be followed, or leads to <code>null</code>,
     * leaves the token as it is.
     */
    public static class ELFormatToken extends ObjectFormatToken {

        private static final long serialVersionUID = 1L;

        /**
         * Create a token.
         *
         * @param token the token text, delimiters included.
         */
        public ELFormatToken(String token) {
            super(token);
        }

        /**
         * Resolve the expression against the locator.
         *
         * @param locator the formatted object.
         * @return the text of the resolved value, or the token text if it cannot be resolved.
         */
        @Override
        public String getSubstitution(Object locator) {
            String expression = getToken();
            // Strips the delimiters, so "${application.name}" becomes "application.name".
            if (expression.startsWith("${") && expression.endsWith("}")) {
                expression = expression.substring(2, expression.length() - 1);
            }
            Object value = locator;
            // Each dot-separated step reads one key or property. Once a step gives null, the later
            // steps stay null. Only the ends are trimmed, so "a. b" looks up " b".
            for (String name : expression.trim().split("\\.")) {
                value = value != null ? getProperty(value, name) : null;
            }
            // Any unresolved path, not only a failed one, gives back the token text, so the token
            // stays visible in the output.
            return value != null ? value.toString() : getToken();
        }

        /**
         * Get a map entry or the value of a bean's getter.
         */
        private static Object getProperty(Object object, String name) {
            // A Map is read by key only, never through a getter, so "${map.size}" looks up the key
            // "size". An empty name is also a valid key here.
            if (object instanceof Map) {
                return ((Map<?, ?>) object).get(name);
            }
            if (name.length() == 0) {
                return null;
            }
            // JavaBeans naming: "name" becomes getName, then isName.
            String suffix = Character.toUpperCase(name.charAt(0)) + name.substring(1);
            // get is tried before is. A getter that is missing, not public, or that throws counts
            // as absent, and the result is null.
            for (String prefix : new String[]{"get", "is"}) {
                try {
                    Method getter = object.getClass().getMethod(prefix + suffix);
                    return getter.invoke(object);
                } catch (Exception e) {
                    // no such getter, or it failed
                }
            }
            return null;
        }
    }
}

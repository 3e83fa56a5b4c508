package com.jidesoft.app.framework;

import com.jidesoft.converter.ConverterContext;
import com.jidesoft.converter.ObjectConverter;
import com.jidesoft.converter.ObjectConverterManager;

/**
 * A command line split into words at white space. Word 0 is usually the command and the rest its
 * arguments; lengths and indexes count words, so for <code>open a.txt</code>
 * <code>length()</code> is 2 and <code>substring(1, 2)</code> is <code>a.txt</code>.
 * <p/>
 * Words can be read as numbers, characters or, through the object converters of the converter
 * context, as other objects.
 */
public class CommandString {

    private String[] words;
    private ConverterContext converterContext;

    /**
     * Create a command string.
     *
     * @param command the command line.
     */
    public CommandString(String command) {
        parseCommands(command);
    }

    /**
     * Replace the words with those of another command line.
     *
     * @param command the command line, may be <code>null</code>.
     */
    public void parseCommands(String command) {
        String trimmed = command != null ? command.trim() : "";
        // Splitting "" would give one empty word, hence the check. Runs of white space separate
        // words, so "  open   a.txt " gives 2 words.
        words = trimmed.length() == 0 ? new String[0] : trimmed.split("\\s+");
    }

    /**
     * @return the number of words.
     */
    public int length() {
        return words.length;
    }

    /**
     * Get a word.
     *
     * @param index the word index.
     * @return the word, or <code>null</code> if there is no word at the index.
     */
    public String get(int index) {
        // Out of range gives null rather than an exception.
        return index >= 0 && index < words.length ? words[index] : null;
    }

    /**
     * Get the words from <code>begin</code> to <code>end - 1</code> joined with a space.
     *
     * @param begin index of the first word.
     * @param end   index after the last word.
     * @return the joined words.
     */
    public String substring(int begin, int end) {
        StringBuilder result = new StringBuilder();
        // Indexes are not checked here: an end past length() throws
        // ArrayIndexOutOfBoundsException, and begin >= end gives "".
        for (int i = begin; i < end; i++) {
            if (i > begin) {
                result.append(' ');
            }
            result.append(words[i]);
        }
        return result.toString();
    }

    /**
     * Get the index of a word.
     *
     * @param word the word.
     * @return the index of its first occurrence, or -1 if it is not found.
     */
    public int indexOf(String word) {
        for (int i = 0; i < words.length; i++) {
            // Exact, case-sensitive match; a null word gives -1.
            if (words[i].equals(word)) {
                return i;
            }
        }
        return -1;
    }

    /**
     * Get all words except those at the given indexes, joined with a space.
     *
     * @param indexes the indexes to leave out.
     * @return the joined words.
     */
    public String toStringExcluding(int[] indexes) {
        StringBuilder result = new StringBuilder();
        for (int i = 0; i < words.length; i++) {
            boolean excluded = false;
            // Indexes outside the words are ignored; a null array throws NullPointerException.
            for (int index : indexes) {
                excluded |= index == i;
            }
            if (!excluded) {
                // Spaces go only between kept words, so excluding index 0 of "open a.txt" gives
                // "a.txt".
                if (result.length() > 0) {
                    result.append(' ');
                }
                result.append(words[i]);
            }
        }
        return result.toString();
    }

    /**
     * @return all words joined with a space.
     */
    @Override
    public String toString() {
        return substring(0, words.length);
    }

    /**
     * Set the converter context used by {@link #getObject(int, Class)}.
     *
     * @param converterContext the context.
     */
    public void setConverterContext(ConverterContext converterContext) {
        this.converterContext = converterContext;
    }

    /**
     * Tests whether a word can be read as the given type.
     *
     * @param type  the type, for example <code>Integer.TYPE</code> or <code>Character.TYPE</code>.
     * @param index the word index.
     * @return <code>true</code> if {@link #getObject(int, Class)} gives a value of that type.
     */
    public boolean validate(Class<?> type, int index) {
        try {
            Object value = getObject(index, type);
            // For a primitive type, isInstance never matches the boxed value, so only non-null is
            // required. Parse errors count as invalid.
            return value != null && (type.isPrimitive() || type.isInstance(value));
        } catch (RuntimeException e) {
            return false;
        }
    }

    /**
     * @return the first character of a word, which must have exactly one character.
     */
    public char getChar(int index) {
        String word = get(index);
        if (word == null || word.length() != 1) {
            throw new IllegalArgumentException("Not a character: " + word);
        }
        return word.charAt(0);
    }

    public int getInt(int index) {
        // A missing word reaches parseInt as null, which throws NumberFormatException.
        return Integer.parseInt(get(index));
    }

    public long getLong(int index) {
        return Long.parseLong(get(index));
    }

    public double getDouble(int index) {
        // A missing word makes parseDouble throw NullPointerException, not NumberFormatException.
        return Double.parseDouble(get(index));
    }

    /**
     * Read a word as the given type. Strings, characters, ints, longs and doubles are read
     * directly; other types through the object converter registered for them.
     *
     * @param index the word index.
     * @param type  the type.
     * @return the value, or <code>null</code> if there is no such word or no converter.
     */
    public Object getObject(int index, Class<?> type) {
        String word = get(index);
        if (word == null) {
            return null;
        }
        // Primitive and wrapper types are both accepted; the result is always boxed.
        if (type == String.class) {
            return word;
        } else if (type == Character.TYPE || type == Character.class) {
            return getChar(index);
        } else if (type == Integer.TYPE || type == Integer.class) {
            return getInt(index);
        } else if (type == Long.TYPE || type == Long.class) {
            return getLong(index);
        } else if (type == Double.TYPE || type == Double.class) {
            return getDouble(index);
        }
        // The converter context stays null until setConverterContext is called.
        ObjectConverter converter = ObjectConverterManager.getConverter(type, converterContext);
        return converter != null ? converter.fromString(word, converterContext) : null;
    }
}

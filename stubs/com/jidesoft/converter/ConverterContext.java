// Stand-in for outside code: written from the framework's callers, not from any published library;
// it does its work on plain Java and Swing.
package com.jidesoft.converter;

import java.util.Objects;

/**
 * Names a set of converter registrations and carries a user object (for the framework, the
 * application). Two contexts are equal when their names are equal.
 */
public class ConverterContext {
    private String name;
    private final Object userObject;

    /**
     * Creates a context; the name may be null.
     */
    public ConverterContext(String name, Object userObject) {
        this.name = name;
        this.userObject = userObject;
    }

    /**
     * Returns the name.
     */
    public String getName() {
        return name;
    }

    /**
     * Sets the name.
     */
    public void setName(String name) {
        this.name = name;
    }

    /**
     * Returns the user object.
     */
    public Object getUserObject() {
        return userObject;
    }

    @Override
    public boolean equals(Object obj) {
        return obj instanceof ConverterContext && Objects.equals(name, ((ConverterContext) obj).name);
    }

    @Override
    public int hashCode() {
        return name == null ? 0 : name.hashCode();
    }
}

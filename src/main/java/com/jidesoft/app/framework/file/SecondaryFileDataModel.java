/*
 * Builds a FileDataModel whose three constructors each pass false as the last superclass argument,
 * and whose setPrimary override refuses true.
 */
package com.jidesoft.app.framework.file;

import java.io.File;

/**
 * A file data model that can never be made primary.
 */
public class SecondaryFileDataModel extends FileDataModel {
    public SecondaryFileDataModel() {
        this(null);
    }

    public SecondaryFileDataModel(final FileFormat format) {
        super(format, false);
    }

    public SecondaryFileDataModel(final FileFormat format, final File f) {
        super(format, f, false);
    }

    /**
     * Passing true throws IllegalStateException; passing false returns without calling the
     * superclass, so it changes nothing.
     */
    public void setPrimary(boolean b) {
        if (b) {
            throw new IllegalStateException("SecondaryFileDataModel cannot be made primary.");
        }
    }
}

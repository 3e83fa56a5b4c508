package com.jidesoft.app.framework.file;

import java.io.File;
import java.io.FilenameFilter;

/**
 * FileFormatFilenameFilter is a FilenameFilter that filters out
 * files which are not of the format given. It also will
 * show all directories.
 **/
public class FileFormatFilenameFilter implements FilenameFilter  {
    private FileFormat format;

    public FileFormatFilenameFilter(FileFormat format) {
        this.format = format;
    }
    public FileFormat getFileFormat() {
        return format;
    }
    public boolean accept(File dir, String name) {
       // The File is built so directories can be detected. They always pass, and other files are
       // matched by extension.
       File file = new File(dir, name);
       return file.isDirectory() || format.isFormat(file);
    }
}

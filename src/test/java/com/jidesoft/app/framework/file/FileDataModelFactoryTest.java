/*
 * Builds FileDataModelFactory instances with text, properties and object formats. It checks how
 * resolveFileFormat picks a format from a File, a path, an extension or a format itself, and how
 * createDataModel makes models for existing files and for new data. It also checks that data saved
 * through one model reads back equal through a fresh model made for the same file.
 */
package com.jidesoft.app.framework.file;

import com.jidesoft.app.framework.DataModel;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Properties;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

/**
 * How the factory resolves files, names and types to its formats and makes models of them, and the properties and
 * object formats writing and reading their data through such models.
 */
public class FileDataModelFactoryTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    /**
     * A model class mapped to a format.
     */
    public static class NotesModel extends FileDataModel {
    }

    @Test
    public void filesNamesAndTypesResolveToTheFirstFormatAddedForThem() {
        FileDataModelFactory factory = new FileDataModelFactory();
        TextFileFormat text = new TextFileFormat("txt", "Text");
        TextFileFormat log = new TextFileFormat("log", "Log");
        // log also claims "txt", but text was added first, so "a.TXT" resolves to text; the
        // upper-case name shows that the extension match ignores case.
        log.setFileTypes(new String[] {"log", "txt"});
        factory.addFileFormat(text);
        factory.addFileFormat(log);

        assertSame(text, factory.resolveFileFormat(new File("a.TXT")));
        assertSame(log, factory.resolveFileFormat("dir/b.log"));
        // A bare extension resolves the way a file's extension does, and a format resolves to
        // itself.
        assertSame(log, factory.resolveFileFormat("log"));
        assertSame(log, factory.resolveFileFormat(log));
        // An unknown extension, a name with no extension, or an object of an unrelated type each
        // give null.
        assertNull(factory.resolveFileFormat(new File("c.md")));
        assertNull(factory.resolveFileFormat(new File("README")));
        assertNull(factory.resolveFileFormat(42));
    }

    @Test
    public void modelsAreMadeForFilesOfKnownFormatsAndForNewDataOfAFormat() throws Exception {
        FileDataModelFactory factory = new FileDataModelFactory();
        TextFileFormat text = new TextFileFormat("txt", "Text");
        TextFileFormat notes = new TextFileFormat("notes", "Notes");
        factory.addFileFormat(text);
        factory.addFileFormat(notes);
        // Only notes is mapped to a model class, so a model for text comes from the factory's
        // default class.
        factory.addClassForFileFormat(notes, NotesModel.class);
        File file = folder.newFile("a.txt");

        // An existing file picks its format from its extension, and the model keeps that file.
        FileDataModel opened = (FileDataModel) factory.createDataModel(file);
        assertSame(text, opened.getFileFormat());
        assertEquals(file, opened.getFile());

        // Passing a format means new data: a model of the mapped class, with no file yet.
        DataModel created = factory.createDataModel(notes);
        assertTrue(created instanceof NotesModel);
        assertSame(notes, ((FileDataModel) created).getFileFormat());
        assertNull(((FileDataModel) created).getFile());

        assertEquals(file, factory.resolveAsFile(file.getPath()));
        // A path whose file does not exist resolves to null.
        assertNull(factory.resolveAsFile(new File(folder.getRoot(), "missing.txt").getPath()));
        assertNull(factory.createDataModel("c.md"));
        assertNull(factory.createDataModel(null));
    }

    @Test
    public void propertiesAndObjectsRoundTripThroughTheirFiles() throws Exception {
        FileDataModelFactory factory = new FileDataModelFactory();
        factory.addFileFormat(new PropertiesFileFormat());
        factory.addFileFormat(new ObjectFileFormat());
        Properties properties = new Properties();
        properties.setProperty("colour", "blue");
        properties.setProperty("size", "3");
        ArrayList<Object> object = new ArrayList<Object>(Arrays.asList("one", 2, new Properties()));

        assertEquals(properties, roundTrip(factory, new File(folder.getRoot(), "settings.properties"), properties));
        assertEquals(object, roundTrip(factory, new File(folder.getRoot(), "list.data"), object));
    }

    /**
     * Data is saved through one model and read through a second one, so the result comes from the
     * file and not from memory; the file's extension picks the format, such as ".properties" or
     * ".data".
     */
    private static Object roundTrip(FileDataModelFactory factory, File file, Object data) throws Exception {
        FileDataModel saved = (FileDataModel) factory.createDataModel(file);
        saved.setData(data);
        saved.saveData();
        FileDataModel read = (FileDataModel) factory.createDataModel(file);
        read.openData();
        return read.getData();
    }
}

/*
 * Builds a temporary folder of files that differ in extension, root element, location and
 * packaging, then lists it through DirectoryFileIterator with the instance filter and with the
 * taxonomy filter, comparing the relative names found against expected sets. Together the setup
 * and the expectations show which rule admits each file. a.xbrl is not even XML yet counts as an
 * instance. notes.txt holds an instance root yet is left out. Zip entries appear beneath the zip's
 * own name, as if it were a folder.
 */
package com.belnonex.xml.xbrl.service.util.file;

import static org.junit.Assert.assertEquals;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.HashSet;
import java.util.Set;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * The folder listing the service batch runs its services over: files picked by their kind, in
 * sub-folders and inside zip files.
 */
public class DirectoryFileIteratorTest {

    private static final String INSTANCE = "<xbrli:xbrl xmlns:xbrli='http://www.xbrl.org/2003/instance'/>";
    private static final String LINKBASE = "<link:linkbase xmlns:link='http://www.xbrl.org/2003/linkbase'/>";
    private static final String SCHEMA = "<xsd:schema xmlns:xsd='http://www.w3.org/2001/XMLSchema'/>";

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    private File root;

    private void write(String path, String text) throws IOException {
        File f = new File(root, path);
        // Creates the sub folder for sub/d.xml; for top-level files the folder already exists.
        f.getParentFile().mkdirs();
        Files.write(f.toPath(), text.getBytes(StandardCharsets.UTF_8));
    }

    @Before
    public void makeFolder() throws IOException {
        root = folder.getRoot();
        write("a.xbrl", "not even XML");
        write("b.xml", INSTANCE);
        write("c.xml", LINKBASE);
        write("s.xsd", SCHEMA);
        write("notes.txt", INSTANCE);
        write("sub/d.xml", INSTANCE);
        ZipOutputStream zip = new ZipOutputStream(new FileOutputStream(new File(root, "e.zip")));
        zip.putNextEntry(new ZipEntry("f.xml"));
        zip.write(INSTANCE.getBytes(StandardCharsets.UTF_8));
        // The entry name carries its own path, so g.xsd sits in folder x within the zip and is
        // expected as e.zip/x/g.xsd.
        zip.putNextEntry(new ZipEntry("x/g.xsd"));
        zip.write(SCHEMA.getBytes(StandardCharsets.UTF_8));
        zip.close();
    }

    private Set list(int filterType) {
        Set names = new HashSet();
        DirectoryFileIterator it = new DirectoryFileIterator(root.getAbsolutePath(), filterType, true);
        // Names are cut to the part after the root and given '/' separators, so the expected sets
        // match whatever separator the platform uses.
        String prefix = root.getAbsolutePath() + File.separator;
        while (it.hasNext()) {
            names.add(it.next().substring(prefix.length()).replace(File.separatorChar, '/'));
        }
        return names;
    }

    private static Set set(String[] names) {
        return new HashSet(java.util.Arrays.asList(names));
    }

    @Test
    public void instancesAreFoundByExtensionRootElementSubFolderAndZipEntry() {
        assertEquals(set(new String[] {"a.xbrl", "b.xml", "sub/d.xml", "e.zip/f.xml"}),
                list(DirectoryFileIterator.FILTER_XBRL_INSTANCE));
    }

    @Test
    public void taxonomyFilesAreSchemasAndLinkbases() {
        assertEquals(set(new String[] {"c.xml", "s.xsd", "e.zip/x/g.xsd"}),
                list(DirectoryFileIterator.FILTER_XBRL_TAXONOMY));
    }
}

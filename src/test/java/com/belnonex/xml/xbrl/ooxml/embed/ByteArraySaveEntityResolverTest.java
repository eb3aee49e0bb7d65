package com.belnonex.xml.xbrl.ooxml.embed;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import com.belnonex.xml.xbrl.mapping.XBRLTestLoader;
import com.belnonex.xml.xbrl.xwand.processor.LicensedState;
import com.belnonex.xml.xbrl.xwand.taxonomy.TaxonomySet;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.nio.file.Files;
import java.util.Iterator;
import java.util.TreeSet;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * ByteArraySaveEntityResolver (main) loads an instance, saves it and its primary schema through
 * the resolver into memory and prints the names of the documents, relative to their common folder
 * (the xbrl.org schemas, http, are left out); nothing is written to disk.
 */
public class ByteArraySaveEntityResolverTest {

    @Rule
    public LicensedState licensed = new LicensedState();

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    private static final String DIR = "/com/belnonex/xml/xbrl/tool/dimension/context/";

    @Test
    public void instanceAndSchemaAreSavedIntoMemoryAndTheirNamesPrinted() throws Exception {
        String[] names = {"region-instance.xml", "region.xsd", "region-def.xml"};
        byte[][] before = new byte[names.length][];
        for (int i = 0; i < names.length; i++) {
            File f = new File(tmp.getRoot(), names[i]);
            Files.copy(new File(getClass().getResource(DIR + names[i]).toURI()).toPath(), f.toPath());
            before[i] = Files.readAllBytes(f.toPath());
        }

        PrintStream err = System.err;
        ByteArrayOutputStream printed = new ByteArrayOutputStream();
        System.setErr(new PrintStream(printed, true, "UTF-8"));
        try {
            ByteArraySaveEntityResolver.main(new String[] {new File(tmp.getRoot(), "region-instance.xml").getPath()});
        } finally {
            System.setErr(err);
        }

        // the processor's own messages go to stderr too
        TreeSet lines = new TreeSet();
        String[] all = new String(printed.toByteArray(), "UTF-8").split("\r?\n");
        for (int i = 0; i < all.length; i++) {
            if (all[i].length() > 0 && !all[i].startsWith("[MESSAGE]")) lines.add(all[i]);
        }
        assertEquals("[region-def.xml, region-instance.xml, region.xsd]", lines.toString());
        for (int i = 0; i < names.length; i++) {
            assertArrayEquals(names[i], before[i], Files.readAllBytes(new File(tmp.getRoot(), names[i]).toPath()));
        }
    }

    @Test
    public void schemasThatImportEachOtherAreCollectedOnce() throws Exception {
        XBRLTestLoader loader = new XBRLTestLoader();
        TaxonomySet set = loader.loadTaxonomy(getClass().getResource("/com/belnonex/xml/xbrl/merge/cycle-a.xsd").toString());
        TreeSet names = new TreeSet();
        for (Iterator it = new ByteArraySaveEntityResolver(set).getFilenames(); it.hasNext(); ) names.add(it.next());
        assertEquals("[cycle-a.xsd, cycle-b.xsd, cycle-c.xsd]", names.toString());
    }
}

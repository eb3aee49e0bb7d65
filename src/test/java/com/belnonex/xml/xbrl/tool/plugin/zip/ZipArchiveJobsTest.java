/*
 * Tests archiving an instance with XWandZipper. sourcesOfInstance loads the region instance with
 * XBRLTestLoader, picks the documents in the instance's folder and makes a source of each.
 * saveFilesIntoZip writes those sources into an in-memory archive, optionally together with a
 * template archive. The list helper reads the archive back, returning entry names in archive order
 * and gathering the instance text and the notes.txt content so the tests can check both.
 */
package com.belnonex.xml.xbrl.tool.plugin.zip;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.belnonex.xml.xbrl.mapping.XBRLTestLoader;
import com.belnonex.xml.xbrl.util.xwand.zip.XWandZipper;
import com.belnonex.xml.xbrl.xwand.instance.Instance;
import com.belnonex.xml.xbrl.xwand.common.XBRLDocument;

import com.belnonex.xml.xbrl.xwand.processor.LicensedState;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;
import java.util.zip.ZipOutputStream;

import javax.xml.transform.Source;
import javax.xml.transform.stream.StreamSource;

import org.junit.Rule;
import org.junit.Test;

/**
 * The zip archive plug-in's job (ZipArchivePlugin.archiveInZip) behind the licence check: the
 * instance is loaded through XBRLProcessor.loadInstance (XBRLTestLoader), its documents in
 * the same folder are chosen, written into a zip archive as sources, and the archive is listed.
 */
public class ZipArchiveJobsTest {
    @Rule
    public LicensedState licensed = new LicensedState();

    /**
     * Classpath folder holding region.xsd, region-instance.xml and region-def.xml, the three files
     * expected in the archive.
     */
    private static final String DIR = "/com/belnonex/xml/xbrl/tool/dimension/context/";

    private Source[] sourcesOfInstance() throws Exception {
        XBRLTestLoader loader = new XBRLTestLoader();
        Instance instance = loader.loadInstance(
                loader.loadTaxonomy(getClass().getResource(DIR + "region.xsd").toString()),
                getClass().getResource(DIR + "region-instance.xml").toString());
        // A load error would leave the set of chosen documents in doubt, so the test stops here if
        // there is one.
        assertTrue(loader.errors.toString(), loader.errors.isEmpty());
        // archiveInZip: the documents of the instance's folder, each as a source of its system id
        XBRLDocument[] documents = XWandZipper.FILTER_SAME_FOLDER_FILES.getTargetDocuments(instance);
        Source[] sources = new Source[documents.length];
        for (int i = 0; i < documents.length; i++) {
            // Each source carries only the system id, so the zipper reads the document from its
            // location.
            sources[i] = new StreamSource(documents[i].getSystemId());
        }
        return sources;
    }

    /**
     * Reads every entry to its end, byte by byte. The instance text is appended as it is, and
     * notes.txt is appended after "|notes:" so it can be told apart from the instance.
     */
    private static List list(byte[] zip, StringBuffer instanceText) throws Exception {
        List names = new ArrayList();
        ZipInputStream in = new ZipInputStream(new ByteArrayInputStream(zip));
        for (ZipEntry e; (e = in.getNextEntry()) != null; ) {
            names.add(e.getName());
            ByteArrayOutputStream b = new ByteArrayOutputStream();
            // read gives -1 at the end of the current entry only; the next getNextEntry call moves
            // on to the following entry.
            for (int c; (c = in.read()) != -1; ) b.write(c);
            if (e.getName().equals("region-instance.xml")) instanceText.append(b.toString("UTF-8"));
            if (e.getName().equals("notes.txt")) instanceText.append("|notes:" + b.toString("UTF-8"));
        }
        return names;
    }

    @Test
    public void instanceAndItsTaxonomyAreArchivedAndListed() throws Exception {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // Null template: only the three source documents go into the archive; true means the save
        // succeeded.
        assertTrue(XWandZipper.saveFilesIntoZip(null, null, sourcesOfInstance(), out, null));

        StringBuffer text = new StringBuffer();
        List names = list(out.toByteArray(), text);
        // The TreeSet sorts the names, so the check does not depend on the order in which entries
        // were written.
        assertEquals("[region-def.xml, region-instance.xml, region.xsd]", new java.util.TreeSet(names).toString());
        assertTrue(text.toString(), text.indexOf("<r:Sales contextRef=\"FY2024\"") >= 0);
    }

    @Test
    public void templateEntriesAreAddedUnlessWrittenAlready() throws Exception {
        // The template holds a stale region-instance.xml ("old") and an extra notes.txt ("kept").
        ByteArrayOutputStream template = new ByteArrayOutputStream();
        ZipOutputStream t = new ZipOutputStream(template);
        t.putNextEntry(new ZipEntry("region-instance.xml"));
        t.write("old".getBytes("UTF-8"));
        t.closeEntry();
        t.putNextEntry(new ZipEntry("notes.txt"));
        t.write("kept".getBytes("UTF-8"));
        t.closeEntry();
        t.close();

        ByteArrayOutputStream out = new ByteArrayOutputStream();
        assertTrue(XWandZipper.saveFilesIntoZip(null, null, sourcesOfInstance(), out,
                new ZipInputStream(new ByteArrayInputStream(template.toByteArray()))));

        StringBuffer text = new StringBuffer();
        List names = list(out.toByteArray(), text);
        // Four entries means the three sources plus notes.txt; the template's region-instance.xml
        // was skipped because that name was already written.
        assertEquals(4, names.size());
        // Template entries come after the sources, so notes.txt is last.
        assertEquals("notes.txt", names.get(3));
        assertTrue(text.toString(), text.indexOf("<r:Sales") >= 0 && text.indexOf("old") < 0);
        // notes.txt is read last, so its marked content ends the buffer, after the instance text
        // from the source rather than from the template.
        assertTrue(text.toString(), text.toString().endsWith("|notes:kept"));
    }
}

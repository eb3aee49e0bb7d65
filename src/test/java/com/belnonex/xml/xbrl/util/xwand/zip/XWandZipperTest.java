/*
 * Each test runs XWandZipper.main with four arguments: the source file, the output zip, the kind
 * "instance" or "taxonomy", and a template zip. The template is written into the temporary folder
 * with a single entry, t.txt. Entry names are read back in stored order, so the assertions also
 * fix the order: the source file first, then its local schemas or linkbases, then the template
 * entries last. A missing template leaves no output file behind and raises no exception.
 */
package com.belnonex.xml.xbrl.util.xwand.zip;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import com.belnonex.xml.xbrl.xwand.processor.LicensedState;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;
import java.util.zip.ZipOutputStream;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * XWandZipper (main) saves an instance or a taxonomy with its local schemas and linkbases into a
 * zip archive, with the entries of a template zip.
 */
public class XWandZipperTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @Rule
    public LicensedState licensed = new LicensedState();

    /**
     * Each call rewrites the same template.zip holding one UTF-8 entry named t.txt.
     */
    private File template() throws Exception {
        File t = new File(tmp.getRoot(), "template.zip");
        ZipOutputStream zos = new ZipOutputStream(new FileOutputStream(t));
        zos.putNextEntry(new ZipEntry("t.txt"));
        zos.write("template entry".getBytes("UTF-8"));
        zos.closeEntry();
        zos.close();
        return t;
    }

    /**
     * Names come back in archive order, so comparing toString() checks both the set of entries and
     * their order.
     */
    private static List entries(File zip) throws Exception {
        List names = new ArrayList();
        ZipInputStream zis = new ZipInputStream(new FileInputStream(zip));
        for (ZipEntry e = zis.getNextEntry(); e != null; e = zis.getNextEntry()) {
            names.add(e.getName());
        }
        zis.close();
        return names;
    }

    /**
     * new File(URI) accepts only file: URIs, so the test resources must sit on the file system,
     * not inside a jar.
     */
    private String path(String resource) throws Exception {
        return new File(getClass().getResource(resource).toURI()).getPath();
    }

    @Test
    public void instanceIsZippedWithItsTaxonomyAndTheTemplateEntries() throws Exception {
        File zip = new File(tmp.getRoot(), "region.zip");
        XWandZipper.main(new String[] {path("/com/belnonex/xml/xbrl/tool/dimension/context/region-instance.xml"),
                zip.getPath(), "instance", template().getPath()});
        assertEquals("[region-instance.xml, region.xsd, region-def.xml, t.txt]", entries(zip).toString());
    }

    @Test
    public void taxonomyIsZippedWithItsLinkbases() throws Exception {
        File zip = new File(tmp.getRoot(), "report.zip");
        XWandZipper.main(new String[] {path("/com/belnonex/xml/xbrl/app/report.xsd"),
                zip.getPath(), "taxonomy", template().getPath()});
        assertEquals("[report.xsd, report-pre.xml, report-lab.xml, t.txt]", entries(zip).toString());
    }

    @Test
    public void missingTemplateWritesNoArchive() throws Exception {
        File zip = new File(tmp.getRoot(), "none.zip");
        // The template path names a file that is never created; main must return without throwing
        // and without creating the output zip.
        XWandZipper.main(new String[] {path("/com/belnonex/xml/xbrl/app/report.xsd"),
                zip.getPath(), "taxonomy", new File(tmp.getRoot(), "no-template.zip").getPath()});
        assertFalse(zip.exists());
    }
}

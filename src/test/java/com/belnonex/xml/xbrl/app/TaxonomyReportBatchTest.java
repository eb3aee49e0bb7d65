/*
 * Checks TaxonomyReportBatch in two ways. The first runs main with a schema path and an output
 * folder, wrapped in TaxonomyLoadBatchTest.runMain so system properties are restored afterwards.
 * The second sets fields directly for a zipped taxonomy with a URI map and calls process. The
 * first parses the single written book and joins every ss:Data cell with '|' so labels and their
 * order can be checked; the second only counts the files written.
 */
package com.belnonex.xml.xbrl.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.belnonex.xml.xbrl.xwand.processor.LicensedState;
import com.belnonex.xml.xbrl.xwand.util.XMLUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.w3c.dom.Document;
import org.w3c.dom.NodeList;

/**
 * TaxonomyReportBatch (main) loads a taxonomy with an XBRLProcessor and writes one SpreadSheetML
 * book a presentation link role. Every mistake it meets (missing taxonomy, bad option) ends in
 * printUsage's System.exit(1), so no mistake is run here.
 */
public class TaxonomyReportBatchTest {

    /**
     * The SpreadSheetML namespace, used to find the book's Data cells.
     */
    private static final String SS = "urn:schemas-microsoft-com:office:spreadsheet";

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @Rule
    public LicensedState licensed = new LicensedState();

    @Test
    public void presentationRoleIsWrittenAsSpreadSheetML() throws Exception {
        // Resolved next to this class, as are the label and presentation files zipped below.
        final File xsd = new File(getClass().getResource("report.xsd").toURI());
        final File out = tmp.newFolder("out");

        TaxonomyLoadBatchTest.runMain(new Runnable() { public void run() {
            TaxonomyReportBatch.main(new String[] {xsd.getPath(), out.getPath()});
        }});

        File[] books = out.listFiles();
        assertEquals(1, books.length);
        // Report books are named with the Rep_ prefix.
        assertTrue(books[0].getName(), books[0].getName().startsWith("Rep_"));
        Document book = XMLUtils.newDocumentBuilder().parse(books[0]);
        // getLocalName and the namespace lookups below give results only with a namespace-aware
        // builder, which these asserts rely on.
        assertEquals("Workbook", book.getDocumentElement().getLocalName());
        StringBuffer cells = new StringBuffer();
        NodeList data = book.getElementsByTagNameNS(SS, "Data");
        for (int i = 0; i < data.getLength(); i++) {
            // The separator keeps neighbouring cells apart, so one label cannot run into the next.
            cells.append(data.item(i).getTextContent()).append('|');
        }
        String text = cells.toString();
        assertTrue(text, text.indexOf("Total assets") >= 0);
        assertTrue(text, text.indexOf("Cash on hand") >= 0);
        assertTrue(text, text.indexOf("Goods") >= 0);
        // The parent's label must come before its child's, showing the book keeps the presentation
        // order.
        assertTrue(text, text.indexOf("Total assets") < text.indexOf("Cash on hand"));
    }

    /**
     * With -zip and -urimap together the linkbases referenced inside the zip are still found, so
     * the presentation role's book is written.
     */
    @Test
    public void zipTaxonomyLoadsWithAUriMapFile() throws Exception {
        File zip = tmp.newFile("report.zip");
        // The schema and its two linkbases go in at the zip root under their resource names, as
        // the schema refers to them.
        ZipOutputStream zos = new ZipOutputStream(new FileOutputStream(zip));
        String[] names = {"report.xsd", "report-lab.xml", "report-pre.xml"};
        for (int i = 0; i < names.length; i++) {
            zos.putNextEntry(new ZipEntry(names[i]));
            zos.write(Files.readAllBytes(new File(getClass().getResource(names[i]).toURI()).toPath()));
        }
        // Closing writes the zip's central directory; without it the archive could not be read.
        zos.close();
        File map = tmp.newFile("urimap.xml");
        // A map with no entries, so the test checks that -urimap alone does not stop linkbases
        // inside the zip from being found.
        Files.write(map.toPath(), "<URIMapList/>".getBytes("UTF-8"));
        File out = tmp.newFolder("out");

        TaxonomyReportBatch batch = new TaxonomyReportBatch();
        // Setting the fields directly stands in for the -zip and -urimap options; taxonomyEntry
        // names the schema inside the zip.
        batch.zipFile = zip.getPath();
        batch.uriMapFile = map.getPath();
        batch.taxonomyEntry = "report.xsd";
        batch.outputDirectory = out.getPath();
        batch.process();

        // One book means the presentation role was loaded from the zipped linkbase.
        assertEquals(1, out.listFiles().length);
    }
}

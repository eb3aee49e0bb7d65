/*
 * Runs the taxonomy book loader end to end. A book is first written from a small bundled schema by
 * ServiceBatch or TaxonomyReportBatch, or taken from a test resource. TaxonomyLoadBatch then loads
 * it into an output folder whose schema, label, presentation and calculation files and LOG_ error
 * book are inspected. runMain wraps every main so the system properties each main sets are
 * restored afterwards, keeping one test's settings from leaking into the next. arcs reduces a
 * linkbase to one string of target, order and weight per arc so relationships compare in a single
 * assertion.
 */
package com.belnonex.xml.xbrl.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.belnonex.xml.xbrl.service.ServiceBatch;
import com.belnonex.xml.xbrl.xwand.processor.LicensedState;
import com.belnonex.xml.xbrl.xwand.util.XMLUtils;

import java.io.File;
import java.nio.file.Files;
import java.util.Properties;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 * TaxonomyLoadBatch (main) loads SpreadSheetML taxonomy books into taxonomies, saves them in the
 * output directory and writes a log and an error log book (SpreadSheetML) beside them.
 */
public class TaxonomyLoadBatchTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @Rule
    public LicensedState licensed = new LicensedState();

    /**
     * The clone copies the property table; restoring it in finally undoes the mains' changes even
     * when main throws. TaxonomyReportBatchTest reuses this helper.
     */
    static void runMain(Runnable main) {
        // the mains set config.dir and the JAXP factory properties for the whole JVM
        Properties saved = (Properties) System.getProperties().clone();
        try {
            main.run();
        } finally {
            System.setProperties(saved);
        }
    }

    static String read(File f) throws Exception {
        return new String(Files.readAllBytes(f.toPath()), "UTF-8");
    }

    /**
     * Returns the first file in listFiles order whose name has both the prefix and the suffix,
     * leaving whatever lies between them open. If none matches, the AssertionError lists the
     * folder so the failure shows what was written.
     */
    static File find(File dir, String prefix, String suffix) {
        File[] files = dir.listFiles();
        for (int i = 0; i < files.length; i++) {
            if (files[i].getName().startsWith(prefix) && files[i].getName().endsWith(suffix)) return files[i];
        }
        throw new AssertionError(prefix + "*" + suffix + " not in " + java.util.Arrays.asList(files));
    }

    @Test
    public void bookWrittenByTheTaxonomyReportServiceLoadsBack() throws Exception {
        final File xsd = new File(getClass().getResource("/com/belnonex/xml/xbrl/report/taxonomy/small.xsd").toURI());
        final File books = tmp.newFolder("books");
        runMain(new Runnable() { public void run() {
            // The -type argument selects the report service, and each -P argument passes one named
            // parameter to it.
            ServiceBatch.main(new String[] {"-type=xmlss_taxonomy_report", "-Psysid=" + xsd.getPath(),
                    "-PoutputDir=" + books.getPath()});
        }});
        File[] written = books.listFiles();
        // Exactly one book must be written, so written[0] below is that book.
        assertEquals(1, written.length);
        final File book = written[0];
        // The book must hold a Concepts worksheet, which the loader reads back.
        assertTrue(read(book), read(book).indexOf("ss:Name=\"Concepts\"") > 0);

        final File out = tmp.newFolder("out");
        runMain(new Runnable() { public void run() {
            // The -language=en argument selects the label language the loader reads, which is what
            // the xml:lang="en" labels below check.
            TaxonomyLoadBatch.main(new String[] {"-outdir=" + out.getPath(), "-language=en", book.getPath()});
        }});

        String schema = read(new File(out, "small.xsd"));
        assertTrue(schema, schema.indexOf("targetNamespace=\"http://example.com/small\"") > 0);
        assertTrue(schema, schema.indexOf("name=\"Assets\"") > 0);
        assertTrue(schema, schema.indexOf("name=\"Cash\"") > 0);
        assertTrue(schema, schema.indexOf("name=\"Goods\"") > 0);
        assertTrue(schema, schema.indexOf("small-lab.xml") > 0);
        String labels = read(new File(out, "small-lab.xml"));
        assertTrue(labels, labels.indexOf("xml:lang=\"en\">Assets total</link:label>") > 0);
        assertTrue(labels, labels.indexOf("xml:lang=\"en\">Cash in bank</link:label>") > 0);
        // Both calculation arcs must survive the round trip: Cash with order 1.0 and weight 1,
        // Goods with order 2.0 and weight -1.
        assertEquals("s_Cash 1.0 1;s_Goods 2.0 -1;", arcs(new File(out, "small-cal.xml"), "calculationArc"));
        // The error book is written even on success; it must carry its title and no ERROR entry.
        String errors = read(find(out, "LOG_", ".xml"));
        assertTrue(errors, errors.indexOf("Taxonomy Load Error") > 0);
        assertTrue(errors, errors.indexOf("[   ERROR   ]") < 0);
    }

    /** "to-element order weight" of each arc of that name, the element taken from the locator's href */
    static String arcs(File linkbase, String arcName) throws Exception {
        String xlink = "http://www.w3.org/1999/xlink";
        // Each arc's target is looked up among the locators of the whole document, not just its
        // own extended link.
        Document doc = XMLUtils.newDocumentBuilder().parse(linkbase);
        NodeList locs = doc.getElementsByTagNameNS("http://www.xbrl.org/2003/linkbase", "loc");
        NodeList arcs = doc.getElementsByTagNameNS("http://www.xbrl.org/2003/linkbase", arcName);
        StringBuffer sb = new StringBuffer();
        for (int i = 0; i < arcs.getLength(); i++) {
            Element arc = (Element) arcs.item(i);
            // Each arc scans every locator for one whose xlink:label equals its xlink:to. With no
            // match nothing is appended before the space; with several, their fragments run
            // together.
            for (int j = 0; j < locs.getLength(); j++) {
                Element loc = (Element) locs.item(j);
                if (loc.getAttributeNS(xlink, "label").equals(arc.getAttributeNS(xlink, "to"))) {
                    String href = loc.getAttributeNS(xlink, "href");
                    // Keeps the part after '#', so small.xsd#s_Cash gives s_Cash; with no '#',
                    // indexOf returns -1 and the whole href is kept.
                    sb.append(href.substring(href.indexOf('#') + 1));
                }
            }
            // getAttribute returns an empty string for a missing attribute, which is why
            // presentation arcs, having no weight, end in " ;".
            sb.append(' ').append(arc.getAttribute("order")).append(' ').append(arc.getAttribute("weight")).append(';');
        }
        return sb.toString();
    }

    @Test
    public void bookWrittenByTaxonomyReportBatchLoadsBackWithItsRelationships() throws Exception {
        final File xsd = new File(getClass().getResource("/com/belnonex/xml/xbrl/report/taxonomy/small.xsd").toURI());
        final File books = tmp.newFolder("books");
        runMain(new Runnable() { public void run() {
            TaxonomyReportBatch.main(new String[] {xsd.getPath(), books.getPath()});
        }});
        // Only one book is expected in the folder, so the first entry is taken.
        final File book = books.listFiles()[0];
        final File out = tmp.newFolder("out");
        runMain(new Runnable() { public void run() {
            TaxonomyLoadBatch.main(new String[] {"-outdir=" + out.getPath(), "-language=en", book.getPath()});
        }});

        // Presentation arcs keep their order through the round trip and carry no weight.
        assertEquals("s_Cash 1.0 ;s_Goods 2.0 ;", arcs(new File(out, "small-pre.xml"), "presentationArc"));
        assertEquals("s_Cash 1.0 1;s_Goods 2.0 -1;", arcs(new File(out, "small-cal.xml"), "calculationArc"));
    }

    @Test
    public void unknownPrefixIsReportedInTheErrorBook() throws Exception {
        // The resource name is relative to this class's package.
        final File book = new File(getClass().getResource("unknown-prefix.xml").toURI());
        final File out = tmp.newFolder("out");
        runMain(new Runnable() { public void run() {
            // No -language argument is given here.
            TaxonomyLoadBatch.main(new String[] {"-outdir=" + out.getPath(), book.getPath()});
        }});

        String schema = read(new File(out, "shop.xsd"));
        assertTrue(schema, schema.indexOf("name=\"Sales\"") > 0);
        // The Costs line uses the unknown prefix, so it is skipped and never reaches the schema.
        assertTrue(schema, schema.indexOf("Costs") < 0);
        String errors = read(find(out, "LOG_unknown-prefix", ".xml"));
        // The error book is SpreadSheetML, so its namespace must appear in it.
        assertTrue(errors, errors.indexOf("urn:schemas-microsoft-com:office:spreadsheet") >= 0);
        assertTrue(errors, errors.indexOf("Appropriate XMLSchema is not defined at DTS schema. Skip loading the line. prefix=nosuch") > 0);
    }

    @Test
    public void missingInputFileIsReportedInTheErrorLog() throws Exception {
        final File out = tmp.newFolder("out");
        // The file is never created, so the loader meets a missing input.
        final File missing = new File(tmp.getRoot(), "no-such-taxonomy.xml");
        runMain(new Runnable() { public void run() {
            TaxonomyLoadBatch.main(new String[] {"-outdir=" + out.getPath(), missing.getPath()});
        }});

        File[] logs = out.listFiles();
        // Only the log is written; no taxonomy file appears for a missing input.
        assertEquals(1, logs.length);
        assertTrue(logs[0].getName(), logs[0].getName().startsWith("LOG_no-such-taxonomy"));
        String log = read(logs[0]);
        assertTrue(log, log.indexOf("urn:schemas-microsoft-com:office:spreadsheet") >= 0);
        // Matched against the exact text the loader logs.
        assertTrue(log, log.indexOf("Unkonwn Sysid Specified") >= 0);
    }
}

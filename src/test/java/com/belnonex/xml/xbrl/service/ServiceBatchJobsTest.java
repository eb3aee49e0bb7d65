/*
 * Runs ServiceBatch.main in three modes against classpath resources and a temporary folder.
 * Options are passed as -type= plus -Pname=value pairs. The query mode writes query1.csv, the
 * instance report writes one Rep_ book whose sheets are read through sheet, and the taxonomy load
 * saves a schema and a log book. Every call goes through run, which puts back the JVM-wide system
 * properties that main changes, so one test cannot affect the next.
 */
package com.belnonex.xml.xbrl.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.belnonex.xml.xbrl.xwand.processor.LicensedState;

import java.io.File;
import java.nio.file.Files;
import java.util.Properties;

import javax.xml.parsers.DocumentBuilderFactory;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 * ServiceBatch (main) behind the licence check: the query service over a folder of instances, the
 * SpreadSheetML instance report of a plain instance and the SpreadSheetML taxonomy load. (The
 * taxonomy report service writes the book that TaxonomyLoadBatchTest loads back.)
 */
public class ServiceBatchJobsTest {

    private static final String SS = "urn:schemas-microsoft-com:office:spreadsheet";

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @Rule
    public LicensedState licensed = new LicensedState();

    private static void run(String[] args) {
        // main sets config.dir and the JAXP factory properties for the whole JVM
        Properties saved = (Properties) System.getProperties().clone();
        try {
            ServiceBatch.main(args);
        } finally {
            System.setProperties(saved);
        }
    }

    private static String read(File f) throws Exception {
        return new String(Files.readAllBytes(f.toPath()), "UTF-8");
    }

    private File resource(String path) throws Exception {
        return new File(getClass().getResource(path).toURI());
    }

    /** The rows of a sheet, the cell texts of each joined with '|'. */
    private static String sheet(File book, String name) throws Exception {
        // Namespace awareness is needed for the NS lookups. Only Data elements are joined, so a
        // cell without Data adds no '|', and a book without a sheet of that name gives null.
        DocumentBuilderFactory f = DocumentBuilderFactory.newInstance();
        f.setNamespaceAware(true);
        Document doc = f.newDocumentBuilder().parse(book);
        NodeList sheets = doc.getElementsByTagNameNS(SS, "Worksheet");
        for (int i = 0; i < sheets.getLength(); i++) {
            Element sheet = (Element) sheets.item(i);
            if (!name.equals(sheet.getAttributeNS(SS, "Name"))) continue;
            StringBuffer sb = new StringBuffer();
            NodeList rows = sheet.getElementsByTagNameNS(SS, "Row");
            for (int r = 0; r < rows.getLength(); r++) {
                NodeList data = ((Element) rows.item(r)).getElementsByTagNameNS(SS, "Data");
                for (int c = 0; c < data.getLength(); c++) {
                    sb.append(data.item(c).getTextContent()).append('|');
                }
                sb.append('\n');
            }
            return sb.toString();
        }
        return null;
    }

    @Test
    public void queryServiceWritesTheRowsOfEachInstanceAndSkipsABrokenOne() throws Exception {
        File out = new File(tmp.getRoot(), "out");
        // the folder holds alpha-2024.xbrl, beta-2024.xbrl and broken.xbrl (not well-formed)
        run(new String[] {"-type=query",
                "-PqueryConfig=" + resource("/com/belnonex/xml/xbrl/analyzer/batch/netsales.conf"),
                "-Psysid=" + resource("/com/belnonex/xml/xbrl/repository/search/query/index/instances"),
                "-PoutputDir=" + out});

        String csv = read(new File(out, "query1.csv"));
        // Splitting on an optional CR accepts both CRLF and LF line endings.
        String[] lines = csv.trim().split("\r?\n");
        // The header plus one line for each readable instance makes 3; the broken file adds
        // nothing.
        assertEquals(csv, 3, lines.length);
        assertEquals("Instance,Element Name,Value", lines[0]);
        assertTrue(csv, csv.indexOf("alpha-2024.xbrl,NetSales,1000") > 0);
        assertTrue(csv, csv.indexOf("beta-2024.xbrl,NetSales,2500") > 0);
        assertTrue(csv, csv.indexOf("broken") < 0);
    }

    @Test
    public void instanceReportOfAPlainInstanceHoldsItsFactsInTheDetailsSheet() throws Exception {
        File out = tmp.newFolder("out");
        // no zipSysid, no lang
        run(new String[] {"-type=xmlss_instance_report",
                "-Psysid=" + resource("/com/belnonex/xml/xbrl/repository/search/query/index/instances/alpha-2024.xbrl"),
                "-PoutputDir=" + out});

        File[] books = out.listFiles();
        // Exactly one output file is written, and its name starts with Rep_.
        assertEquals(1, books.length);
        assertTrue(books[0].getName(), books[0].getName().startsWith("Rep_"));
        String details = sheet(books[0], "Details");
        assertNotNull(details);
        // The facts are checked as adjacent cells holding m, the element name and the value.
        assertTrue(details, details.indexOf("|m|CompanyName|Alpha Trading|") > 0);
        assertTrue(details, details.indexOf("|m|FiscalYearEnd|2024-03-31|") > 0);
        assertTrue(details, details.indexOf("|m|NetSales|1000|") > 0);
        assertTrue(details, details.indexOf("|JPY|iso4217:JPY|") > 0);
    }

    @Test
    public void instanceReportOfAMissingInstanceWritesNothing() throws Exception {
        File out = tmp.newFolder("out");
        run(new String[] {"-type=xmlss_instance_report",
                "-Psysid=" + new File(tmp.getRoot(), "no-such-instance.xbrl"), "-PoutputDir=" + out});
        // A missing instance must leave the output folder empty.
        assertEquals(0, out.listFiles().length);
    }

    @Test
    public void taxonomyLoadServiceSavesTheSchemaAndLogsAnUnknownPrefix() throws Exception {
        File out = new File(tmp.getRoot(), "out");
        File cwd = new File(System.getProperty("user.dir"));
        // without a service.ini naming Log_Dir the error log book goes into the working folder
        run(new String[] {"-type=xmlss_taxonomy_load",
                "-Psysid=" + resource("/com/belnonex/xml/xbrl/app/unknown-prefix.xml"),
                "-PoutputDir=" + out, "-Plog=yes", "-Pindent=yes", "-Pencoding=UTF-8", "-Plang=en"});
        String log = null;
        File[] files = cwd.listFiles();
        // The log file is found by name in the working folder, read, and deleted so it does not
        // stay there after the test.
        for (int i = 0; i < files.length; i++) {
            if (files[i].getName().startsWith("LOG_unknown-prefix") && files[i].getName().endsWith(".xml")) {
                log = read(files[i]);
                files[i].delete();
            }
        }

        String schema = read(new File(out, "shop.xsd"));
        assertTrue(schema, schema.indexOf("targetNamespace=\"http://example.com/shop\"") > 0);
        assertTrue(schema, schema.indexOf("name=\"Sales\"") > 0);
        // Costs must be absent from shop.xsd, while Sales is saved; the log must name the line
        // skipped for the unknown prefix nosuch.
        assertTrue(schema, schema.indexOf("Costs") < 0);
        assertNotNull(log);
        assertTrue(log, log.indexOf("Appropriate XMLSchema is not defined at DTS schema. Skip loading the line. prefix=nosuch") > 0);
    }
}

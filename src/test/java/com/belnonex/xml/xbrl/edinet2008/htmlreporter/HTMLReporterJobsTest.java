package com.belnonex.xml.xbrl.edinet2008.htmlreporter;

import static org.junit.Assert.*;

import com.belnonex.xml.xbrl.inscrt2.edinet.merge.MultipleInstanceHTMLReporter;
import com.belnonex.xml.xbrl.xwand.processor.LicensedState;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.nio.file.Files;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * The EDINET HTML report through MultipleInstanceHTMLReporter's main behind the licence check: the
 * instance named in the presentation information file (read from its folder by the main's own
 * XBRLProcessor) is written as one HTML page a statement (the statements, link roles and contexts
 * taken from its document information items), with the index and page list, styled by the
 * reportconfig/config.csv of the working folder (the project's root) and the edinet.css it names.
 * The log goes to standard output.
 */
public class HTMLReporterJobsTest {
    @Rule
    public LicensedState licensed = new LicensedState();

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    private String report(String information, File out) throws Exception {
        PrintStream stdout = System.out;
        ByteArrayOutputStream log = new ByteArrayOutputStream();
        System.setOut(new PrintStream(log, true, "UTF-8"));
        try {
            MultipleInstanceHTMLReporter.main(new String[] {
                    new File(getClass().getResource(information).toURI()).getPath(), out.getPath()});
        } finally {
            System.setOut(stdout);
        }
        return log.toString("UTF-8");
    }

    @Test
    public void writesTheInstanceAsHTML() throws Exception {
        // the settings file and its style sheet are where the mains read them, in the working folder
        new CSVReportDefinitionAdditionalPropertiesProvider("reportconfig/config.csv");
        File out = tmp.newFolder("out");
        String log = report("edinet-information.xml", out);
        assertEquals(log, "", log);

        String page = read(new File(out, "BS1.htm")).replaceAll("\\s+", " ");
        assertTrue(page, page.indexOf(">Balance sheet</div>") > 0);
        assertTrue(page, page.indexOf("FY2024") >= 0);
        // the rows in the order of the presentation link, each with its label and value
        int profit = page.indexOf("Profit</td><td class=\"value\"> <div class=\"numeric\">60000</div>");
        int sales = page.indexOf("Sales</td><td class=\"value\"> <div class=\"numeric\">100000</div>");
        int cost = page.indexOf("s:Cost</td><td class=\"value\"> <div class=\"numeric\">40000</div>");
        assertTrue(page, profit > 0 && profit < sales && sales < cost);
        // the table settings of reportconfig/config.csv for one column: its style sheet and widths
        assertTrue(page, page.indexOf("MS Mincho") > 0);
        assertTrue(page, page.indexOf("<col style=\"width : 125.0pt; \">") > 0);

        assertTrue(read(new File(out, "index.htm")).indexOf("src=\"BS1.htm\"") > 0);
        String pages = read(new File(out, "pages.htm")).replaceAll("\\s+", " ");
        assertTrue(pages, pages.indexOf("<a href=\"BS1.htm\" target=\"content\"> Balance sheet") > 0);
    }

    @Test
    public void entityNameInAHeaderIsTakenAsItIs() throws Exception {
        File out = tmp.newFolder("out");
        // the header's %EntityName% is the instance's entity name, dollar sign and backslash too
        String log = report("entity-name-information.xml", out);
        assertEquals(log, "", log);
        String page = read(new File(out, "BS1.htm"));
        assertTrue(page, page.indexOf(">Balance sheet of A$1 \\Corp</div>") > 0);
    }

    @Test
    public void anInstanceWithoutDocumentInformationHasNoStatements() throws Exception {
        File out = tmp.newFolder("out");
        String log = report("bare-information.xml", out);
        assertTrue(log, log.indexOf("No output statements") >= 0);
        assertFalse(new File(out, "BS1.htm").exists());
    }

    private static String read(File file) throws Exception {
        return new String(Files.readAllBytes(file.toPath()), "UTF-8");
    }
}

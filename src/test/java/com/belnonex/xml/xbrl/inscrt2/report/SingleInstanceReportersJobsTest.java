/*
 * Runs the main method of the XSLT and RDF single-instance reporters with a stylesheet URL, an XML
 * URL and an output path as arguments. It then reads the written file and searches it for the
 * expected table cells.
 */
package com.belnonex.xml.xbrl.inscrt2.report;

import static org.junit.Assert.assertTrue;

import com.belnonex.xml.xbrl.inscrt2.report.rdf.SingleRDFInstanceReporter;
import com.belnonex.xml.xbrl.inscrt2.report.xslt.SingleXSLTInstanceReporter;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.junit.Test;

/**
 * The mains of the two single-instance reporters apply a stylesheet to an XML file and write the
 * report (README start commands).
 */
public class SingleInstanceReportersJobsTest {

    private String resource(String name) {
        // The resources sit beside this test class, and each is passed as a URL string, not as a
        // file path.
        return getClass().getResource(name).toString();
    }

    private String report(File out) throws Exception {
        // The report is read as UTF-8.
        return new String(Files.readAllBytes(out.toPath()), StandardCharsets.UTF_8);
    }

    @Test
    public void xsltReporterWritesTheReportOfTheFacts() throws Exception {
        // The output file exists before main runs, and deleteOnExit removes it when the JVM ends.
        File out = File.createTempFile("xslt-report", ".html");
        out.deleteOnExit();
        SingleXSLTInstanceReporter.main(new String[] {resource("facts.xsl"), resource("facts.xml"), out.getPath()});
        String html = report(out);
        // The whole HTML is the failure message, so a failing run shows what was written.
        assertTrue(html, html.indexOf("<td>Sales</td><td>100</td>") >= 0);
        assertTrue(html, html.indexOf("<td>Cost</td><td>40</td>") >= 0);
    }

    @Test
    public void rdfReporterWritesTheReportOfTheFacts() throws Exception {
        File out = File.createTempFile("rdf-report", ".html");
        out.deleteOnExit();
        SingleRDFInstanceReporter.main(new String[] {resource("facts.xsl"), resource("facts.xml"), out.getPath()});
        String html = report(out);
        assertTrue(html, html.indexOf("<td>Sales</td><td>100</td>") >= 0);
    }
}

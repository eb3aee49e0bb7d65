package com.belnonex.xml.xbrl.edinet2008.htmlreporter;

import static org.junit.Assert.*;

import com.belnonex.xml.xbrl.mapping.XBRLTestLoader;
import com.belnonex.xml.xbrl.xwand.instance.Instance;
import com.belnonex.xml.xbrl.xwand.processor.LicensedState;
import com.belnonex.xml.xbrl.xwand.taxonomy.TaxonomySet;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import org.junit.Rule;
import org.junit.Test;

/**
 * The EDINET HTML report, HTMLReporterMain's job: the instance named in the presentation information
 * file is written as one HTML page a statement (the statements and their link roles and contexts
 * taken from its document information items), with the index and page list, styled by config.csv.
 * The resolver gives the instance as its XBRLProcessor does once the licence check has passed.
 */
public class HTMLReporterJobsTest {
    @Rule
    public LicensedState licensed = new LicensedState();

    @Test
    public void writesTheInstanceAsHTML() throws Exception {
        XBRLTestLoader loader = new XBRLTestLoader();
        TaxonomySet set = loader.loadTaxonomy(getClass().getResource("edinet.xsd").toString());
        final Instance instance = loader.loadInstance(set, getClass().getResource("edinet.xbrl").toString());
        assertEquals(loader.errors.toString(), 0, loader.errors.size());

        final List logs = new ArrayList();
        HTMLReporter reporter = new HTMLReporter();
        reporter.setLogOutput(new HTMLReporterLogOutput() {
            public void outputLogEntry(HTMLReporterLogEntry e) { logs.add(e.getErrorCode() + " " + e.getMessage()); }
        });
        // the table settings of config.csv, as main reads them (here the one the EDINET report ships)
        reporter.setPropertiesProvider(new CSVReportDefinitionAdditionalPropertiesProvider(new File(getClass().getResource(
                "/com/belnonex/xml/xbrl/inscrt2/plugin/edinet2008/report/conf/config.csv").toURI()).getPath()));
        File out = Files.createTempDirectory("edinet-html").toFile();
        String info = new File(getClass().getResource("edinet-information.xml").toURI()).getPath();
        boolean ok = reporter.report(info, new InstanceResolver() {
            public Instance getInstance(String p, String name, HTMLReporterLogger logger) {
                return "edinet".equals(name) ? instance : null;
            }
        }, out.getPath());
        assertTrue(logs.toString(), ok);
        assertEquals(logs.toString(), 0, logs.size());

        String page = read(new File(out, "BS1.htm")).replaceAll("\\s+", " ");
        assertTrue(page, page.indexOf(">Balance sheet</div>") > 0);
        assertTrue(page, page.indexOf("FY2024") >= 0);
        // the rows in the order of the presentation link, each with its label and value
        int profit = page.indexOf("Profit</td><td class=\"value\"> <div class=\"numeric\">60000</div>");
        int sales = page.indexOf("Sales</td><td class=\"value\"> <div class=\"numeric\">100000</div>");
        int cost = page.indexOf("s:Cost</td><td class=\"value\"> <div class=\"numeric\">40000</div>");
        assertTrue(page, profit > 0 && profit < sales && sales < cost);
        // the table settings of config.csv for one column: its style sheet and widths
        assertTrue(page, page.indexOf("MS Mincho") > 0);
        assertTrue(page, page.indexOf("<col style=\"width : 125.0pt; \">") > 0);

        assertTrue(read(new File(out, "index.htm")).indexOf("src=\"BS1.htm\"") > 0);
        String pages = read(new File(out, "pages.htm")).replaceAll("\\s+", " ");
        assertTrue(pages, pages.indexOf("<a href=\"BS1.htm\" target=\"content\"> Balance sheet") > 0);
    }

    private static String read(File file) throws Exception {
        return new String(Files.readAllBytes(file.toPath()), "UTF-8");
    }
}

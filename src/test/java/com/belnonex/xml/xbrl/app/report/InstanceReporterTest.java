/*
 * The tests load a taxonomy and instance from test resources through XBRLTestLoader, pass them to
 * InstanceReporter.report with a report definition, and read the HTML pages it writes into a
 * temporary folder. Positions found with indexOf check the order of rows, columns and values in a
 * page. Warnings are captured with a handler set on the reporter before report is called. Refused
 * definitions are caught as InstanceReportDefinitionException.
 */
package com.belnonex.xml.xbrl.app.report;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.belnonex.xml.xbrl.mapping.XBRLTestLoader;
import com.belnonex.xml.xbrl.xwand.instance.Instance;
import com.belnonex.xml.xbrl.xwand.processor.LicensedState;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import javax.xml.transform.stream.StreamSource;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * InstanceReporter builds an instance report from a report definition and writes it as HTML. The
 * instance is loaded by XBRLProcessor behind its licence check.
 */
public class InstanceReporterTest {

    /**
     * The leading slash resolves this path from the classpath root; the other resource names have
     * none and resolve next to this class.
     */
    private static final String REPORT_XSD = "/com/belnonex/xml/xbrl/app/report.xsd";

    @Rule
    public LicensedState licensed = new LicensedState();

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    /**
     * Holds the loader's own error list, so errors raised while loading are visible after
     * loadInstance returns.
     */
    private List errors;

    /**
     * The taxonomy is loaded first because the instance is loaded against the resulting taxonomy
     * set; both resources are passed on as URL strings.
     */
    private Instance loadInstance(String taxonomy, String name) throws Exception {
        XBRLTestLoader loader = new XBRLTestLoader();
        errors = loader.errors;
        return loader.loadInstance(loader.loadTaxonomy(getClass().getResource(taxonomy).toString()),
                getClass().getResource(name).toString());
    }

    private StreamSource definition(String name) throws Exception {
        // The URL string serves as the system id, so the definition's own relative references
        // resolve from its location.
        return new StreamSource(getClass().getResource(name).toString());
    }

    @Test
    public void reportIsWrittenAsHTMLFromTheDefinition() throws Exception {
        Instance instance = loadInstance(REPORT_XSD, "report-instance.xbrl");
        // The error list is the failure message, so a load problem shows its cause.
        assertTrue(errors.toString(), errors.isEmpty());
        File out = tmp.newFolder("out");

        new InstanceReporter().report(instance, definition("balance-sheet.xml"), out.getPath());

        File[] pages = out.listFiles();
        assertEquals(1, pages.length);
        // The page name joins BalanceSheet and the instance file's base name with an underscore
        // and ends in .html.
        assertEquals("BalanceSheet_report-instance.html", pages[0].getName());
        String html = new String(Files.readAllBytes(pages[0].toPath()), "UTF-8");
        assertTrue(html, html.indexOf("Balance sheet") >= 0);
        // Rows follow the definition's order: Total assets, then Cash on hand, then Goods.
        assertTrue(html, html.indexOf("Total assets") < html.indexOf("Cash on hand"));
        assertTrue(html, html.indexOf("Cash on hand") < html.indexOf("Goods"));
        assertTrue(html, html.indexOf("250") < html.indexOf("300"));
        assertTrue(html, html.indexOf("50") < html.indexOf("120"));
    }

    @Test
    public void contextsAreGroupedIntoColumnsByPeriod() throws Exception {
        Instance instance = loadInstance(REPORT_XSD, "report-instance.xbrl");
        File out = tmp.newFolder("out");

        // one column definition, one column a period, newest first
        new InstanceReporter().report(instance, definition("by-period.xml"), out.getPath());

        String html = new String(Files.readAllBytes(out.listFiles()[0].toPath()), "UTF-8");
        // Dates are searched between '>' and '<' so only whole cell text counts, not a date inside
        // another string.
        assertTrue(html, html.indexOf(">2024-03-31<") >= 0);
        assertTrue(html, html.indexOf(">2024-03-31<") < html.indexOf(">2023-03-31<"));
        // The 2024 column comes first, so its value 300 appears before the 2023 value 250; the
        // default layout of the first test has them the other way round.
        assertTrue(html, html.indexOf(">300<") < html.indexOf(">250<"));
        assertTrue(html, html.indexOf(">120<") < html.indexOf(">50<"));
    }

    @Test
    public void columnsOfDifferentLinkRolesAreMergedIntoOneTable() throws Exception {
        Instance instance = loadInstance("merged.xsd", "merged-instance.xbrl");
        assertTrue(errors.toString(), errors.isEmpty());
        File out = tmp.newFolder("out");

        new InstanceReporter().report(instance, definition("merged.xml"), out.getPath());

        String html = new String(Files.readAllBytes(out.listFiles()[0].toPath()), "UTF-8");
        // Assets, in both roles, is one row; Cash (first role) and Goods (second role) follow it,
        // each with a value only in the column of its own role
        assertEquals(html, html.indexOf(">r:Assets</td>"), html.lastIndexOf(">r:Assets</td>"));
        int cash = html.indexOf(">r:Cash</td>");
        int goods = html.indexOf(">r:Goods</td>");
        assertTrue(html, html.indexOf(">r:Assets</td>") < cash && cash < goods);
        // Cuts the page from the Cash label to the Goods label, so the text searched is only the
        // Cash row.
        String cashRow = html.substring(cash, goods);
        // Everything from the Goods label to the end of the page is treated as the Goods row.
        String goodsRow = html.substring(goods);
        assertTrue(cashRow, cashRow.indexOf(">50<") >= 0 && cashRow.indexOf(">120<") < 0);
        assertTrue(goodsRow, goodsRow.indexOf(">180<") >= 0 && goodsRow.indexOf(">200<") < 0);
    }

    /** Collects the warnings the reporter sends to its error handler. */
    private static class Warnings implements InstanceReportErrorHandler {
        /**
         * Error codes are boxed as Integer so contains can find a code.
         */
        final List codes = new ArrayList();
        final List messages = new ArrayList();
        public void message(String message) {}
        public void warning(InstanceReportProcessException e) {
            codes.add(new Integer(e.getErrorCode()));
            messages.add(e.getMessage());
        }
        /**
         * Errors and fatal errors are recorded like warnings, so a check finds a code whatever
         * level the reporter sends it at.
         */
        public void error(InstanceReportProcessException e) { warning(e); }
        public void fatalError(InstanceReportProcessException e) { warning(e); }
    }

    @Test
    public void definitionNamingWhatTheInstanceLacksIsReported() throws Exception {
        Instance instance = loadInstance(REPORT_XSD, "report-instance.xbrl");
        File out = tmp.newFolder("out");

        // a column's context is not in the instance: the column is left out, the table still written
        InstanceReporter reporter = new InstanceReporter();
        Warnings warnings = new Warnings();
        // The handler must be set before report runs, or its warnings are not collected.
        reporter.setErrorHandler(warnings);
        reporter.report(instance, definition("missing-context.xml"), out.getPath());
        assertTrue(warnings.codes.toString(),
                warnings.codes.contains(new Integer(InstanceReportProcessException.WARNING_CONTEXT_ID_NOT_FOUND)));
        // The warning text must name the missing context id.
        assertTrue(warnings.messages.toString(), warnings.messages.toString().indexOf("NoSuchContext") >= 0);
        String html = new String(Files.readAllBytes(out.listFiles()[0].toPath()), "UTF-8");
        assertTrue(html, html.indexOf("250") >= 0);
        // The 300 of the left-out column is gone while the 250 of the remaining column is still
        // written.
        assertTrue(html, html.indexOf("300") < 0);

        // no extended link role matches the table's pattern: the table is skipped
        File none = tmp.newFolder("none");
        // A new collector keeps the first run's codes out of this check.
        warnings = new Warnings();
        reporter.setErrorHandler(warnings);
        reporter.report(instance, definition("missing-role.xml"), none.getPath());
        assertTrue(warnings.codes.toString(),
                warnings.codes.contains(new Integer(InstanceReportProcessException.WARNING_EXTENDED_LINK_ROLE_NOT_FOUND)));
        // list() may return null, which counts here as zero pages written.
        assertEquals(0, none.list() == null ? 0 : none.list().length);

        // a link role pattern that is no regular expression: the definition is refused
        try {
            reporter.report(instance, definition("bad-pattern.xml"), none.getPath());
            fail("bad pattern accepted");
        } catch (InstanceReportDefinitionException e) {
            // The test only requires the message to contain the text "(link".
            assertTrue(e.getMessage(), e.getMessage().indexOf("(link") >= 0);
        }
    }

    @Test
    public void definitionNotFollowingTheReportSchemaIsRefused() throws Exception {
        Instance instance = loadInstance(REPORT_XSD, "report-instance.xbrl");
        File out = tmp.newFolder("out");

        // a title inside a column: the column parser would pass over it, the schema check refuses it
        try {
            new InstanceReporter().report(instance, definition("wrong-place.xml"), out.getPath());
            fail("definition against the schema accepted");
        } catch (InstanceReportDefinitionException e) {
            // The message must name the misplaced element.
            assertTrue(e.getMessage(), e.getMessage().indexOf("'title'") >= 0);
        }
        // Nothing is written, so the refusal comes before any page is produced.
        assertEquals(0, out.list().length);
    }
}

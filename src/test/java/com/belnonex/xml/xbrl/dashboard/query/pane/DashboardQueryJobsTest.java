/*
 * Runs the dashboard's query table pane over two instances of one taxonomy, combined under a
 * multi-instance root element. A private subclass reaches the pane's SQL accessor and user table
 * manager, the same members its execution thread uses, so queries against the fact, file and
 * context tables can run directly. The instances and the pane are built once for the class and
 * shared by both tests. The second test checks that a malformed query fails with a parse error and
 * is not accepted as a command either.
 */
package com.belnonex.xml.xbrl.dashboard.query.pane;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.belnonex.xml.xbrl.access.QueryParseException;
import com.belnonex.xml.xbrl.access.XBRLQueryContext;
import com.belnonex.xml.xbrl.access.XBRLResultSet;
import com.belnonex.xml.xbrl.query.control.QueryController;
import com.belnonex.xml.xbrl.dashboard.DashboardPlatform;
import com.belnonex.xml.xbrl.mapping.XBRLTestLoader;
import com.belnonex.xml.xbrl.tool.dimension.instance.MultiInstanceRootInstanceElement;
import com.belnonex.xml.xbrl.xwand.instance.Instance;
import com.belnonex.xml.xbrl.xwand.processor.LicensedState;
import com.belnonex.xml.xbrl.xwand.taxonomy.TaxonomySet;

import java.util.ArrayList;
import java.util.List;

import org.junit.BeforeClass;
import org.junit.ClassRule;
import org.junit.Test;

/**
 * The dashboard's query pane over two loaded instances: the pane builds its tables from the root
 * instance element as Dashboard hands it over, and a query runs as QueryExecutionThread runs it.
 */
public class DashboardQueryJobsTest {
    @ClassRule
    public static LicensedState licensed = new LicensedState();

    /** The pane, opened up to run its accessor as its execution thread does. */
    private static class Pane extends DashboardQueryTablePane {
        XBRLResultSet run(String query) throws Exception {
            // Each call gets a new query context.
            return sqlAccessor.executeQuery(query, new XBRLQueryContext(), 2);
        }
        String command(String text) throws Exception {
            // A new controller is built on the pane's user table manager for each call; the second
            // test relies on executeCommand throwing for text that is no command.
            return new QueryController(userTableManager).executeCommand(text);
        }
    }

    /**
     * Static and set once in loadInstances; the tests run only select queries against it.
     */
    private static Pane pane;

    @BeforeClass
    public static void loadInstances() throws Exception {
        XBRLTestLoader loader = new XBRLTestLoader();
        TaxonomySet set = loader.loadTaxonomy(DashboardPlatform.class.getResource("sales.xsd").toString());
        Instance a = loader.loadInstance(set, DashboardPlatform.class.getResource("sales-a.xbrl").toString());
        Instance b = loader.loadInstance(set, DashboardPlatform.class.getResource("sales-b.xbrl").toString());
        // Any load error fails the class setup and prints the collected errors as the message.
        assertTrue(loader.errors.toString(), loader.errors.isEmpty());
        pane = new Pane();
        // Setting the root element is what gives the pane its tables, so both instances must be
        // loaded before this call.
        pane.setRootInstanceElement(new MultiInstanceRootInstanceElement(new Instance[] {a, b}));
    }

    /**
     * Flattens each result row into one string whose columns, counted from 0, are joined by '|'.
     * For example, a row with ElementName NetSales and Value 1000 becomes "NetSales|1000".
     */
    private static List rows(String query) throws Exception {
        XBRLResultSet rs = pane.run(query);
        List rows = new ArrayList();
        while (rs.next()) {
            StringBuffer row = new StringBuffer();
            for (int c = 0; c < rs.getColumnCount(); c++) {
                if (c > 0) row.append('|');
                row.append(rs.getString(c));
            }
            rows.add(row.toString());
        }
        return rows;
    }

    @Test
    public void queryOverBothInstances() throws Exception {
        // Each instance contributes one NetSales and one Cost fact, hence two rows each. Sales has
        // no fact, so it does not appear in the grouped counts.
        assertEquals("[NetSales|1000, NetSales|1200]",
            rows("select ElementName, Value from fact where ElementName = 'NetSales' order by Value").toString());
        assertEquals("[Cost|2, NetSales|2]",
            rows("select ElementName, count(*) from fact group by ElementName order by ElementName").toString());
        // The file table names both instances and their one taxonomy.
        List instances = new ArrayList();
        List files = rows("select * from file");
        for (int i = 0; i < files.size(); i++) {
            String file = (String) files.get(i);
            // Only instance rows are kept, which drops the taxonomy row. The text after the last
            // '/' removes the folder path and leaves "sales-a.xbrl|instance".
            if (file.endsWith("|instance")) {
                instances.add(file.substring(file.lastIndexOf('/') + 1));
            }
        }
        assertEquals("[sales-a.xbrl|instance, sales-b.xbrl|instance]", instances.toString());
        // The two instances together yield two context rows.
        assertEquals(2, rows("select * from context").size());
    }

    @Test
    public void syntaxErrorIsReportedAsParseError() throws Exception {
        try {
            pane.run("select from where");
            fail("no QueryParseException");
        } catch (QueryParseException e) {
            // The message must quote the token "from" at which parsing failed.
            assertTrue(e.getMessage(), e.getMessage().indexOf("\"from\"") >= 0);
        }
        // The execution thread then tries the text as a command; it is none, so the parse error stands.
        try {
            // Any exception counts as a refusal; reaching fail would mean the text ran as a
            // command.
            pane.command("select from where");
            fail("taken as a command");
        } catch (Exception e) {
        }
    }
}

/*
 * Runs SQL statements through SQLAccessor against the facts, contexts and units of one small XBRL
 * instance and checks the resulting rows as strings. The taxonomy and instance are loaded once
 * before all tests and shared through static fields, with LicensedState applied as a class rule.
 * The rows helper joins each row's columns with "|". The facts are Sales 900 and Cost 500 in
 * FY2023, Sales 1000 and Cost 600 in FY2024, and Employees 12 in END2024.
 */
package com.belnonex.xml.xbrl.access.sql;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.belnonex.xml.xbrl.access.QueryParseException;
import com.belnonex.xml.xbrl.access.SQLXBRLQuery;
import com.belnonex.xml.xbrl.access.XBRLQueryContext;
import com.belnonex.xml.xbrl.access.XBRLResultSet;
import com.belnonex.xml.xbrl.access.sql.impl.InstanceSQLTableManager;
import com.belnonex.xml.xbrl.access.sql.parse.ParseException;
import com.belnonex.xml.xbrl.access.sql.parse.SQLParser;
import com.belnonex.xml.xbrl.mapping.XBRLTestLoader;
import com.belnonex.xml.xbrl.xwand.instance.Instance;

import com.belnonex.xml.xbrl.xwand.processor.LicensedState;
import java.io.StringReader;
import java.util.ArrayList;
import java.util.List;

import org.junit.BeforeClass;
import org.junit.ClassRule;
import org.junit.Test;

/**
 * Queries an instance's facts, contexts and units through SQLAccessor, as the query platforms do.
 */
public class SQLAccessorJobsTest {
    @ClassRule
    public static LicensedState licensed = new LicensedState();

    private static SQLAccessor accessor;
    private static Instance instance;

    @BeforeClass
    public static void loadInstance() throws Exception {
        String xsd = SQLAccessorJobsTest.class.getResource("ex.xsd").toString();
        String xml = SQLAccessorJobsTest.class.getResource("ex-instance.xml").toString();
        XBRLTestLoader loader = new XBRLTestLoader();
        instance = loader.loadInstance(loader.loadTaxonomy(xsd), xml);
        // Any taxonomy or instance error stops all tests here, with the error list as the failure
        // message.
        assertTrue(loader.errors.toString(), loader.errors.isEmpty());
        // Every test except the view test queries this one shared accessor.
        accessor = new SQLAccessor(new InstanceSQLTableManager(instance));
    }

    /** The rows of a query, each row its column strings joined by "|". */
    private static List rows(String query) throws Exception {
        XBRLResultSet rs = accessor.executeQuery(query, new XBRLQueryContext());
        List rows = new ArrayList();
        while (rs.next()) {
            StringBuffer row = new StringBuffer();
            // Columns are numbered from 0, both for the loop and for getString.
            for (int c = 0; c < rs.getColumnCount(); c++) {
                if (c > 0) row.append('|');
                row.append(rs.getString(c));
            }
            rows.add(row.toString());
        }
        return rows;
    }

    @Test
    public void selectWithWhereAndOrderBy() throws Exception {
        // The descending order is numeric, which puts 1000 before 900.
        assertEquals("[Sales|1000|FY2024, Sales|900|FY2023]",
            rows("select ElementName, Value, ContextId from fact where ElementName = 'Sales' order by Value desc").toString());
        // Value > 550 keeps 600, 900 and 1000; excluding Cost then drops the 600 row, leaving the
        // two Sales facts.
        assertEquals("[Sales, Sales]",
            rows("select ElementName from fact where Value > 550 and not (ElementName = 'Cost')").toString());
    }

    @Test
    public void joinOfFactsAndContexts() throws Exception {
        // The join gives each Cost fact the start date of its context, and ordering by that date
        // puts FY2023's 500 before FY2024's 600.
        assertEquals("[Cost|500|2023-01-01, Cost|600|2024-01-01]",
            rows("select f.ElementName, f.Value, c.StartDate from fact f join context c"
                + " on f.ContextId = c.ContextId where f.ElementName = 'Cost' order by c.StartDate").toString());
    }

    @Test
    public void groupByWithCountSumAndHaving() throws Exception {
        // One fact falls in END2024 and two in each fiscal year.
        assertEquals("[END2024|1, FY2023|2, FY2024|2]",
            rows("select ContextId, count(*) from fact group by ContextId order by ContextId").toString());
        // Cost sums to 500 + 600 = 1100 and Sales to 900 + 1000 = 1900. having count(*) > 1 drops
        // Employees, which has a single fact.
        assertEquals("[Cost|1100, Sales|1900]",
            rows("select ElementName, sum(Value) from fact group by ElementName having count(*) > 1 order by ElementName").toString());
    }

    @Test
    public void averageLeavesOutValuesThatAreNoNumbers() throws Exception {
        // 900 and 1000 are averaged; the element names of the other three rows are no numbers
        assertEquals("[950]",
            rows("select avg(if(ElementName = 'Sales', Value, ElementName)) from fact").toString());
    }

    @Test
    public void groupsOfNumbersComeInNumberOrder() throws Exception {
        // Even without order by, the groups come out in numeric order; string order would put 1000
        // first and 12 second.
        assertEquals("[12|1, 500|1, 600|1, 900|1, 1000|1]",
            rows("select Value, count(*) from fact group by Value").toString());
    }

    @Test
    public void viewColumnsAreNamedByTheView() throws Exception {
        SQLXBRLQuery query = new SQLXBRLQuery(instance);
        // The view is registered on its own SQLXBRLQuery over the instance, not on the shared
        // accessor.
        query.createView("v", "select ElementName, Value from fact", true);
        // The view's columns are addressed as v.ElementName and v.Value, and the result is ordered
        // numerically by value: 600, 900, 1000.
        XBRLResultSet rs = query.execute("select v.ElementName, v.Value from v where v.Value > 550 order by v.Value");
        List rows = new ArrayList();
        while (rs.next()) {
            rows.add(rs.getString(0) + "|" + rs.getString(1));
        }
        assertEquals("[Cost|600, Sales|900, Sales|1000]", rows.toString());
    }

    @Test
    public void unionOfTwoSelects() throws Exception {
        // The result lists FY2023's two names and then END2024's one, in the order of the two
        // selects.
        assertEquals("[Sales, Cost, Employees]",
            rows("select ElementName from fact where ContextId = 'FY2023'"
                + " union select ElementName from fact where ContextId = 'END2024'").toString());
        // Each unit row gives its id and its measure as a prefixed name.
        assertEquals("[JPY|iso4217:JPY, pure|xbrli:pure]", rows("select UnitId, UnitContent from unit").toString());
    }

    @Test
    public void invokeStaticCallsOnlyStaticMethodsAndTakesBooleanArguments() throws Exception {
        // String.concat is not static, so invoke_static gives null instead of calling it. The
        // where clause limits the output to one row.
        assertEquals("[null]",
            rows("select invoke_static('java.lang.String', 'concat', 'x') from unit where UnitId = 'JPY'").toString());
        // Boolean.valueOf yields a Boolean, which the outer call passes to Boolean.toString as its
        // boolean argument.
        assertEquals("[true]",
            rows("select invoke_static('java.lang.Boolean', 'toString', invoke_static('java.lang.Boolean', 'valueOf', 'true'))"
                + " from unit where UnitId = 'JPY'").toString());
    }

    @Test
    public void malformedStatementGivesParseExceptionThroughQueryParseException() throws Exception {
        try {
            // The parser on its own raises ParseException, and its message names the unexpected
            // from token.
            new SQLParser(new StringReader("select from where")).SQLStatement();
            fail("no ParseException");
        } catch (ParseException e) {
            assertTrue(e.getMessage(), e.getMessage().indexOf("\"from\"") >= 0);
        }
        try {
            // Through the accessor, the same syntax error arrives as QueryParseException, and its
            // message still names from.
            rows("select from where");
            fail("no QueryParseException");
        } catch (QueryParseException e) {
            assertTrue(e.getMessage(), e.getMessage().indexOf("\"from\"") >= 0);
        }
        try {
            // An unknown table is also reported as QueryParseException, and its message names the
            // table.
            rows("select ElementName from nosuchtable");
            fail("no QueryParseException");
        } catch (QueryParseException e) {
            assertTrue(e.getMessage(), e.getMessage().indexOf("nosuchtable") >= 0);
        }
    }
}

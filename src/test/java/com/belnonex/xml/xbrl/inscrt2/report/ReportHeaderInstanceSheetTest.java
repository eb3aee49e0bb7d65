/*
 * Builds sheets from dynamic proxies that answer only the getters the report code reads. It checks
 * that ReportHeaderInstanceSheet keeps only columns with facts in both the period start row and
 * the period end row when filtering is on, and all columns when it is off. It also checks that
 * TopBorderElementDeclManager reads a sheet with a null cell without failing.
 */
package com.belnonex.xml.xbrl.inscrt2.report;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;

import com.belnonex.xml.xbrl.inscrt2.inputtable.DefaultInstanceSheetHeader;
import com.belnonex.xml.xbrl.inscrt2.inputtable.ElementDeclSheetHeader;
import com.belnonex.xml.xbrl.inscrt2.inputtable.HeaderInstanceSheet;
import com.belnonex.xml.xbrl.inscrt2.inputtable.InstanceSheetHeader;
import com.belnonex.xml.xbrl.inscrt2.inputtable.InstanceSheetValue;
import com.belnonex.xml.xbrl.inscrt2.report.html.TopBorderElementDeclManager;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;

import org.junit.Test;

/**
 * A report table with period start and period end rows leaves out the context groups (columns)
 * that lack a fact in either; the warning of the report names the columns left out.
 */
public class ReportHeaderInstanceSheetTest {

    /**
     * The preferred label roles that mark a row as a period start or a period end row.
     */
    static final String START = "http://www.xbrl.org/2003/role/periodStartLabel";
    static final String END = "http://www.xbrl.org/2003/role/periodEndLabel";

    static Object proxy(Class type, InvocationHandler h) {
        return Proxy.newProxyInstance(type.getClassLoader(), new Class[] {type}, h);
    }

    /**
     * Only getPreferredLabel answers; any other method of the row header gives null.
     */
    static ElementDeclSheetHeader row(final String preferredLabel) {
        return (ElementDeclSheetHeader) proxy(ElementDeclSheetHeader.class, new InvocationHandler() {
            public Object invoke(Object p, Method m, Object[] a) {
                return m.getName().equals("getPreferredLabel") ? preferredLabel : null;
            }
        });
    }

    /**
     * isEmpty answers the opposite of filled, so cell(true) is a cell holding a fact.
     */
    static InstanceSheetValue cell(final boolean filled) {
        return (InstanceSheetValue) proxy(InstanceSheetValue.class, new InvocationHandler() {
            public Object invoke(Object p, Method m, Object[] a) {
                return m.getName().equals("isEmpty") ? Boolean.valueOf(!filled) : null;
            }
        });
    }

    /** A sheet of the given rows and columns with cells[row][column]. */
    static HeaderInstanceSheet sheet(final InstanceSheetHeader[] rows, final InstanceSheetHeader[] columns,
            final InstanceSheetValue[][] cells) {
        // Each method is matched by its name; index arguments arrive boxed as Integer, and
        // getValue takes the row first and then the column.
        return (HeaderInstanceSheet) proxy(HeaderInstanceSheet.class, new InvocationHandler() {
            public Object invoke(Object p, Method m, Object[] a) {
                String n = m.getName();
                if (n.equals("getRowCount")) return Integer.valueOf(rows.length);
                if (n.equals("getColumnCount")) return Integer.valueOf(columns.length);
                if (n.equals("getRowHeader")) return rows[((Integer) a[0]).intValue()];
                if (n.equals("getColumnHeader")) return columns[((Integer) a[0]).intValue()];
                if (n.equals("getValue")) return cells[((Integer) a[0]).intValue()][((Integer) a[1]).intValue()];
                return null;
            }
        });
    }

    @Test
    public void columnsWithoutBothPeriodStartAndEndFactsAreLeftOut() {
        InstanceSheetHeader[] columns = {
            new DefaultInstanceSheetHeader("FY2024"), new DefaultInstanceSheetHeader("FY2023"),
            new DefaultInstanceSheetHeader("Q1")};
        // The middle row has no preferred label, so it takes no part in the filtering.
        InstanceSheetHeader[] rows = {row(START), row(null), row(END)};
        // FY2024 has facts in both the start and end rows and is kept; FY2023 is empty in the end
        // row and Q1 in the start row, so both are dropped. The full middle row keeps neither of
        // them.
        InstanceSheetValue[][] cells = {
            {cell(true), cell(true), cell(false)},
            {cell(true), cell(true), cell(true)},
            {cell(true), cell(false), cell(true)}};
        HeaderInstanceSheet sheet = sheet(rows, columns, cells);

        // With filtering on, the one column left is the sheet's column 0, and cell lookups go
        // through to the source columns; rows are never dropped, so three remain.
        ReportHeaderInstanceSheet report = new ReportHeaderInstanceSheet(sheet, true);
        assertEquals(1, report.getColumnCount());
        assertSame(columns[0], report.getColumnHeader(0));
        assertSame(cells[2][0], report.getValue(2, 0));
        assertEquals(3, report.getRowCount());

        // With filtering off, all three columns stay and keep their indexes.
        ReportHeaderInstanceSheet all = new ReportHeaderInstanceSheet(sheet, false);
        assertEquals(3, all.getColumnCount());
        assertSame(cells[2][2], all.getValue(2, 2));
    }

    /** The HTML report reads the borders of a table whose row has an empty (null) cell. */
    @Test
    public void reportBordersPassOverEmptyCells() {
        // The row answers false to every boolean getter and null to all other methods.
        InstanceSheetHeader row = (InstanceSheetHeader) proxy(ElementDeclSheetHeader.class, new InvocationHandler() {
            public Object invoke(Object p, Method m, Object[] a) {
                return m.getReturnType() == boolean.class ? Boolean.FALSE : null;
            }
        });
        // One row whose first cell is null and whose second holds a fact.
        HeaderInstanceSheet sheet = sheet(new InstanceSheetHeader[] {row},
                new InstanceSheetHeader[] {new DefaultInstanceSheetHeader("FY2024"), new DefaultInstanceSheetHeader("FY2023")},
                new InstanceSheetValue[][] {{null, cell(true)}});
        TopBorderElementDeclManager borders = new TopBorderElementDeclManager();
        // The test expects update to pass over the null cell without throwing, after which the
        // null row header is reported as not a root.
        borders.update(sheet);
        assertFalse(borders.isRoot(null));
    }
}

package com.belnonex.xml.xbrl.app.report.runtime.ss;

import static org.junit.Assert.assertEquals;

import com.belnonex.xml.xbrl.app.report.datamodel.ReportHeaderTable;
import com.belnonex.xml.xbrl.app.report.datamodel.impl.ContextGroupCellInfoImpl;
import com.belnonex.xml.xbrl.app.report.datamodel.impl.LabelCellInfoImpl;
import com.belnonex.xml.xbrl.app.report.datamodel.impl.ReportHeaderTableImpl;
import com.belnonex.xml.xbrl.app.report.datamodel.impl.ReportTableCellImpl;
import com.belnonex.xml.xbrl.xwand.taxonomy.ElementDecl;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.HashMap;
import java.util.Map;

import org.junit.Test;

/**
 * The splitter of the statement of changes in net assets cuts a wide table into slices of at most
 * maxColumnCount columns, preferring cuts where the columns' top element changes.
 */
public class ColumnSizeReportHeaderTableSplitterTest {

    /** The element declarations are only told apart by identity. */
    private static final InvocationHandler NOTHING = new InvocationHandler() {
        public Object invoke(Object proxy, Method method, Object[] args) { return null; }
    };

    private final Map decls = new HashMap();

    /** One header row: a letter is a label column of that top element, '-' a context group column. */
    private ReportHeaderTable table(String columns) {
        ReportHeaderTableImpl table = new ReportHeaderTableImpl();
        for (int i = 0; i < columns.length(); i++) {
            String name = columns.substring(i, i + 1);
            ReportTableCellImpl header = new ReportTableCellImpl(name);
            if (name.equals("-")) {
                header.setCellInfo(new ContextGroupCellInfoImpl(null));
            } else {
                if (!decls.containsKey(name)) {
                    decls.put(name, Proxy.newProxyInstance(getClass().getClassLoader(), new Class[] {ElementDecl.class}, NOTHING));
                }
                header.setCellInfo(new LabelCellInfoImpl(new ElementDecl[] {(ElementDecl) decls.get(name)}, null, null, null, null, 0));
            }
            table.addColumnHeaderCell(header);
            table.addCell(new ReportTableCellImpl(name));
        }
        return table;
    }

    private static String slices(ReportHeaderTable[] slices) {
        StringBuffer sb = new StringBuffer();
        for (int i = 0; i < slices.length; i++) {
            if (i > 0) sb.append('|');
            for (int j = 0; j < slices[i].getColumnCount(); j++) {
                sb.append(slices[i].getColumnHeaderCell(j).getValue());
            }
        }
        return sb.toString();
    }

    @Test(timeout = 10000)
    public void everyColumnLandsInOneSlice() {
        ColumnSizeReportHeaderTableSplitter splitter = new ColumnSizeReportHeaderTableSplitter(2);

        // a run of one element longer than the maximum after two element changes
        assertEquals("AB|XX|XX", slices(splitter.splitTable(table("ABXXXX"))));
        // a column that is no label column, first in a slice and probed ahead
        assertEquals("-A|AB", slices(splitter.splitTable(table("-AAB"))));
        assertEquals("AA|-A", slices(splitter.splitTable(table("AA-A"))));
    }
}

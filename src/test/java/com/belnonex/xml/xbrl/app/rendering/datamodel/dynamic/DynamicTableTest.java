/*
 * Exercises DynamicTable's layout work on small grids of static text cells: resolve with and
 * without the skip flags, createDummyCellRemovedTable for cells marked @needToRemove, and
 * DynamicComponentTable joining text with a nested table. The cell and row helpers add cells in
 * order. layout and staticLayout print each row as bracketed text:rowSpanxcolSpan entries, so a
 * whole grid, spans included, compares as one string. A row lists only the cells that start in it;
 * a cell spanning rows takes its places in later rows, which is why lower rows list fewer cells.
 */
package com.belnonex.xml.xbrl.app.rendering.datamodel.dynamic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.belnonex.xml.xbrl.app.rendering.datamodel.StaticTable;
import com.belnonex.xml.xbrl.app.rendering.datamodel.StaticTableCell;
import com.belnonex.xml.xbrl.app.rendering.datamodel.format.DefaultFormatterManager;
import com.belnonex.xml.xbrl.app.rendering.datamodel.impl.StaticInlineImpl;
import com.belnonex.xml.xbrl.app.rendering.datamodel.impl.UserAttrsImpl;

import org.junit.Test;

public class DynamicTableTest {

    /**
     * Row span comes first, then column span, then the static text.
     */
    private static DynamicTableCell cell(int rowSpan, int colSpan, String text) {
        return new DynamicTableCell(rowSpan, colSpan, new StaticInlineImpl(text));
    }

    private static DynamicTableRow row(DynamicTableCell[] cells) {
        DynamicTableRow row = new DynamicTableRow();
        for (int i = 0; i < cells.length; i++) {
            row.addCell(cells[i]);
        }
        return row;
    }

    /**
     * Prints for example "[corner:1x2 P1:1x1]"; an empty text gives an entry such as " :1x1", with
     * nothing before the colon.
     */
    private static String layout(DynamicTable table) {
        StringBuffer sb = new StringBuffer();
        for (int r = 0; r < table.getRowCount(); r++) {
            DynamicTableRow row = table.getDynamicRow(r);
            sb.append('[');
            for (int c = 0; c < row.getCellCount(); c++) {
                DynamicTableCell cell = row.getDynamicCell(c);
                sb.append(c > 0 ? " " : "").append(cell.getText()).append(':').append(cell.getRowSpan()).append('x').append(cell.getColSpan());
            }
            sb.append(']');
        }
        return sb.toString();
    }

    /**
     * Resolving a static table with both skip flags drops the value rows and columns that are
     * blank; the header cells spanning a dropped row shrink, the corner keeps the header area.
     */
    @Test
    public void resolveSkipsEmptyRowsAndColumns() {
        DynamicTable table = new DynamicTable();
        // The grid is four columns wide. The corner spans the two header columns, and G spans
        // value rows 1 and 2, so row 2 lists only b and its two values.
        table.addRow(row(new DynamicTableCell[] { cell(1, 2, "corner"), cell(1, 1, "P1"), cell(1, 1, "P2") }));
        table.addRow(row(new DynamicTableCell[] { cell(2, 1, "G"), cell(1, 1, "a"), cell(1, 1, "1"), cell(1, 1, " ") }));
        table.addRow(row(new DynamicTableCell[] { cell(1, 1, "b"), cell(1, 1, ""), cell(1, 1, "") }));
        table.setSkipEmptyRow(true);
        table.setSkipEmptyColumn(true);

        // Row 2 holds only empty values and is dropped, so G shrinks from 2x1 to 1x1. Column 3
        // holds " " and "", so a blank space counts as empty and P2 goes too. The corner keeps its
        // 1x2 header area.
        DynamicElement resolved = table.resolve(new DefaultDocumentContext(), null, new DefaultFormatterManager());

        // All cells hold static text, so the resolved table is itself static.
        assertTrue(resolved.isStaticElement());
        assertEquals("[corner:1x2 P1:1x1][G:1x1 a:1x1 1:1x1]", layout((DynamicTable) resolved));
        // the table resolved keeps its own three rows
        assertEquals(3, table.getRowCount());
    }

    /**
     * Without the flags nothing is dropped.
     */
    @Test
    public void resolveKeepsEmptyLinesWithoutSkipFlags() {
        DynamicTable table = new DynamicTable();
        table.addRow(row(new DynamicTableCell[] { cell(1, 1, "corner"), cell(1, 1, "P1") }));
        table.addRow(row(new DynamicTableCell[] { cell(1, 1, "a"), cell(1, 1, "") }));

        DynamicTable resolved = (DynamicTable) table.resolve(new DefaultDocumentContext(), null, new DefaultFormatterManager());

        // The empty cell stays and prints as " :1x1".
        assertEquals("[corner:1x1 P1:1x1][a:1x1 :1x1]", layout(resolved));
    }

    /**
     * A column of placeholder cells (@needToRemove) is taken out and the corner spanning it is
     * narrowed; a line holding a cell of its own is kept.
     */
    @Test
    public void dummyColumnIsRemovedAndSpansNarrowed() {
        DynamicTableCell dummy1 = cell(1, 1, "");
        dummy1.setUserAttrs(new UserAttrsImpl(null, "@needToRemove", "true"));
        DynamicTableCell dummy2 = cell(1, 1, "");
        dummy2.setUserAttrs(new UserAttrsImpl(null, "@needToRemove", "true"));
        DynamicTable table = new DynamicTable();
        // The corner spans columns 0 to 2, and column 2 holds only the two placeholders under it.
        table.addRow(row(new DynamicTableCell[] { cell(1, 3, "corner"), cell(1, 1, "P1") }));
        table.addRow(row(new DynamicTableCell[] { cell(2, 1, "G"), cell(1, 1, "a"), dummy1, cell(1, 1, "1") }));
        table.addRow(row(new DynamicTableCell[] { cell(1, 1, "b"), dummy2, cell(1, 1, "2") }));

        DynamicTable removed = table.createDummyCellRemovedTable();

        // Column 2 goes, so the corner narrows from 1x3 to 1x2. G keeps 2x1 because no row is
        // removed.
        assertEquals("[corner:1x2 P1:1x1][G:2x1 a:1x1 1:1x1][b:1x1 2:1x1]", layout(removed));
    }

    /**
     * A placeholder beside a plain cell in both its row and its column stays as an empty cell.
     */
    @Test
    public void dummyNotFillingALineStays() {
        DynamicTableCell dummy = cell(1, 1, "");
        dummy.setUserAttrs(new UserAttrsImpl(null, "@needToRemove", "true"));
        DynamicTable table = new DynamicTable();
        table.addRow(row(new DynamicTableCell[] { cell(1, 1, "x"), cell(1, 1, "y") }));
        table.addRow(row(new DynamicTableCell[] { cell(1, 1, "z"), dummy }));

        DynamicTable removed = table.createDummyCellRemovedTable();

        // z and y share the placeholder's row and column, so no line consists of placeholders
        // only.
        assertEquals("[x:1x1 y:1x1][z:1x1 :1x1]", layout(removed));
        // The identity check shows the kept placeholder is the original cell object, not a copy.
        assertSame(dummy, removed.getDynamicRow(1).getDynamicCell(1));
    }

    /**
     * Same format as layout, read through the StaticTable interface that a resolved component
     * table returns.
     */
    private static String staticLayout(StaticTable table) {
        StringBuffer sb = new StringBuffer();
        for (int r = 0; r < table.getRowCount(); r++) {
            sb.append('[');
            for (int c = 0; c < table.getRow(r).getCellCount(); c++) {
                StaticTableCell cell = table.getRow(r).getCell(c);
                sb.append(c > 0 ? " " : "").append(cell.getText()).append(':').append(cell.getRowSpan()).append('x').append(cell.getColSpan());
            }
            sb.append(']');
        }
        return sb.toString();
    }

    /**
     * A component table puts a text beside a nested table (column composition) as one cell
     * spanning the table's rows, or under it (row composition) as one cell spanning its columns.
     */
    @Test
    public void componentTableSpansTextOverTheNestedTable() {
        DynamicTable table = new DynamicTable();
        table.addRow(row(new DynamicTableCell[] { cell(1, 1, "a"), cell(1, 1, "b"), cell(1, 1, "c") }));
        table.addRow(row(new DynamicTableCell[] { cell(1, 1, "d"), cell(1, 1, "e"), cell(1, 1, "f") }));
        // Argument 1 gives the column composition and 0 the row composition, as the expected
        // layouts below show. The same table object is a child of both.
        DynamicComponentTable columns = new DynamicComponentTable(1);
        columns.addChild(new StaticInlineImpl("T"));
        columns.addChild(table);
        DynamicComponentTable rows = new DynamicComponentTable(0);
        rows.addChild(table);
        rows.addChild(new StaticInlineImpl("T"));

        // T comes first and is put left of the table, spanning its two rows; in the row
        // composition it is added last and sits below, spanning all three columns.
        assertEquals("[T:2x1 a:1x1 b:1x1 c:1x1][d:1x1 e:1x1 f:1x1]", staticLayout((StaticTable)
                columns.resolve(new DefaultDocumentContext(), null, new DefaultFormatterManager())));
        assertEquals("[a:1x1 b:1x1 c:1x1][d:1x1 e:1x1 f:1x1][T:1x3]", staticLayout((StaticTable)
                rows.resolve(new DefaultDocumentContext(), null, new DefaultFormatterManager())));
    }
}

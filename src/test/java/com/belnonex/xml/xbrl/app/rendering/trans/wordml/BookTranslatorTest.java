package com.belnonex.xml.xbrl.app.rendering.trans.wordml;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.belnonex.xml.xbrl.app.rendering.datamodel.dynamic.DynamicListImpl;
import com.belnonex.xml.xbrl.app.rendering.datamodel.dynamic.DynamicTable;
import com.belnonex.xml.xbrl.app.rendering.datamodel.dynamic.DynamicTableCell;
import com.belnonex.xml.xbrl.app.rendering.datamodel.dynamic.DynamicTableRow;
import com.belnonex.xml.xbrl.app.rendering.datamodel.impl.StaticInlineImpl;
import com.belnonex.xml.xbrl.swing.grid.DefaultStyledSheet;
import com.belnonex.xml.xbrl.swing.grid.LabelGridCell;
import com.belnonex.xml.xbrl.util.csv.Book;

import org.junit.Test;

public class BookTranslatorTest {

    private static DynamicTableCell cell(int rowSpan, int colSpan, String text) {
        return new DynamicTableCell(rowSpan, colSpan, new StaticInlineImpl(text));
    }

    /**
     * A table with row and column spans lands on one sheet, one row below the top, each cell at
     * its grid position with its spans; a column covered by a row span from above is skipped.
     */
    @Test
    public void tableWithSpansIsLaidOutOnASheet() {
        DynamicTable table = new DynamicTable();
        DynamicTableRow row0 = new DynamicTableRow();
        row0.addCell(cell(2, 1, "A"));
        row0.addCell(cell(1, 2, "B"));
        table.addRow(row0);
        DynamicTableRow row1 = new DynamicTableRow();
        row1.addCell(cell(1, 1, "C"));
        row1.addCell(cell(1, 1, "D"));
        table.addRow(row1);

        Book book = new BookTranslator().createBook(table);

        assertEquals(1, book.getSheetCount());
        DefaultStyledSheet sheet = (DefaultStyledSheet) book.getSheet(0);
        LabelGridCell a = (LabelGridCell) sheet.getCell(1, 0);
        assertEquals("A", a.getText());
        assertEquals(2, a.getRowSpan());
        LabelGridCell b = (LabelGridCell) sheet.getCell(1, 1);
        assertEquals("B", b.getText());
        assertEquals(2, b.getColumnSpan());
        assertEquals("C", ((LabelGridCell) sheet.getCell(2, 1)).getText());
        assertEquals("D", ((LabelGridCell) sheet.getCell(2, 2)).getText());
        assertNull(sheet.getCell(0, 0));
    }

    /**
     * Each line of a list gets a row of its own: its header in the first column, its value in the
     * second.
     */
    @Test
    public void listLinesAreLaidOutOneRowEach() {
        DynamicListImpl list = new DynamicListImpl(0);
        list.addLine(new StaticInlineImpl("Sales"), new StaticInlineImpl("100"));
        list.addLine(new StaticInlineImpl("Costs"), new StaticInlineImpl("40"));

        DefaultStyledSheet sheet = (DefaultStyledSheet) new BookTranslator().createBook(list).getSheet(0);

        assertEquals("Sales", ((LabelGridCell) sheet.getCell(1, 0)).getText());
        assertEquals("100", ((LabelGridCell) sheet.getCell(1, 1)).getText());
        assertEquals("Costs", ((LabelGridCell) sheet.getCell(2, 0)).getText());
        assertEquals("40", ((LabelGridCell) sheet.getCell(2, 1)).getText());
    }
}

/*
 * Tests reading parsed sheets. The labelled adaptor treats the first row as column labels and
 * finds values by label; SubSheet shows another sheet moved by row and column offsets and writes
 * through to it.
 */
package com.belnonex.xml.xbrl.util.csv;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.junit.Test;

public class LabeledColumnSheetTest {

    @Test
    public void csvRowsAreReadByColumnLabel() throws Exception {
        // The quoted fields hold a comma and a newline. The blank lines at the end count as no
        // rows, which leaves two value rows.
        Sheet sheet = SheetParser.parseCSV("name,value\n\"a,b\",1\n\"two\nlines\",2\n\n\n");
        LabeledColumnSheet labeled = new LabeledColumnSheetAdaptor(sheet);

        assertEquals(2, labeled.getRowCount());
        assertEquals(1, labeled.getValueRowOffset());
        assertEquals("a,b", labeled.getValue(0, "name"));
        assertEquals("two\nlines", labeled.getValue(1, "name"));
        assertEquals("2", labeled.getValue(1, "value"));
        assertEquals(1, labeled.getColumnIndex("value"));
        assertNull(labeled.getValue(0, "missing"));
    }

    @Test
    public void subSheetReadsAndWritesThroughItsOffsets() throws Exception {
        Sheet sheet = SheetParser.parseTSV("a\tb\tc\nd\te\tf\n");
        // With offsets of 1 and 1, sub cell (0, 1) is sheet cell (1, 2), which is "f", and sub
        // cell (0, 0) is sheet cell (1, 1).
        Sheet sub = new SubSheet(sheet, 1, 1);

        assertEquals(1, sub.getRowCount());
        assertEquals(2, sub.getColumnCount());
        assertEquals("f", sub.getValue(0, 1));
        sub.setValue(0, 0, "E");
        assertEquals("E", sheet.getValue(1, 1));
    }
}

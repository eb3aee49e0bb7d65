/*
 * Parses a header row whose first header is merged across two cells, then checks that reading a
 * data row takes the linkbases value from the first cell.
 */
package com.belnonex.xml.xbrl.convert.dpm;

import static org.junit.Assert.assertEquals;

import com.belnonex.xml.xbrl.report.xmlss.model.Cell;
import com.belnonex.xml.xbrl.report.xmlss.model.Row;

import org.junit.Test;

public class DataPointModelColumnInfoTest {

    @Test
    public void mergedHeaderStaysOutOfTheNextHeadersColumn() {
        String[] names = {"#", "code", "type", "filename"};
        int[] indexes = {1, 3, 4, 5};
        Row head = new Row();
        for (int i = 0; i < names.length; i++) {
            Cell cell = new Cell();
            cell.setIndex(indexes[i]);
            cell.setValue(names[i]);
            head.add(cell);
        }
        // Merging "#" across one more cell makes it cover indexes 1 and 2, so it ends right before
        // "code" at index 3.
        head.get(0).setMergeAcross(1);
        DataPointModelColumnInfo info = new DataPointModelColumnInfo();
        assertEquals(DataPointModelColumnInfo.PARSE_OK, info.parseHeader(head, 0, "linkbases", 0));
        assertEquals("7", info.getLinkbasesDefiniton(new String[] {"7", "7", "C", "T", "F"})[0]);
    }
}

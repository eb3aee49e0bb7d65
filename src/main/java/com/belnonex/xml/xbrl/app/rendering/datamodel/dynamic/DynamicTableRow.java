/*
 * Holds an ordered list of table cells and treats them as one row. Resolving a row builds a fresh
 * row in which each cell has been resolved in turn, while update and getText walk the cells by
 * index in list order. Cells change only through the add and remove methods here, so the indexes
 * seen by getCell follow insertion order, minus removals.
 */
package com.belnonex.xml.xbrl.app.rendering.datamodel.dynamic;

import com.belnonex.xml.xbrl.app.rendering.datamodel.StaticTableCell;
import com.belnonex.xml.xbrl.app.rendering.datamodel.StaticTableRow;
import com.belnonex.xml.xbrl.app.rendering.datamodel.filter.CategorizedFilter;
import com.belnonex.xml.xbrl.app.rendering.datamodel.format.FormatterManager;

import java.util.ArrayList;
import java.util.List;

public class DynamicTableRow extends DynamicElementBase implements StaticTableRow {
    /**
     * Raw list; addCell accepts only DynamicTableCell, which is the type getDynamicCell casts back
     * to.
     */
    private List cellList = new ArrayList();

    public int getCellCount() {
        return this.cellList.size();
    }

    public StaticTableCell getCell(int i) {
        return (StaticTableCell) this.cellList.get(i);
    }

    public DynamicTableCell getDynamicCell(int i) {
        return (DynamicTableCell) this.cellList.get(i);
    }

    /**
     * Leaves this row untouched and returns a new one. Each cell's resolve result must be a
     * DynamicTableCell, or the cast throws ClassCastException.
     */
    public DynamicElement resolve(DocumentContext documentContext, CategorizedFilter categorizedFilter, FormatterManager formatterManager) {
        DynamicTableRow row = new DynamicTableRow();
        row.copyResolvedUserAttributes(this, documentContext, categorizedFilter, formatterManager);
        int cellCount = getCellCount();
        for (int i = 0; i < cellCount; i++) {
            row.addCell((DynamicTableCell) getDynamicCell(i).resolve(documentContext, categorizedFilter, formatterManager));
        }
        return row;
    }

    public void update() {
        int cellCount = getCellCount();
        for (int i = 0; i < cellCount; i++) {
            getCell(i).update();
        }
    }

    /**
     * Joins the cell texts with no separator, so cells with text "a" and "b" give "ab", and an
     * empty row gives an empty string.
     */
    public String getText() {
        StringBuffer stringBuffer = new StringBuffer();
        int cellCount = getCellCount();
        for (int i = 0; i < cellCount; i++) {
            stringBuffer.append(getDynamicCell(i).getText());
        }
        return stringBuffer.toString();
    }

    public void addCell(DynamicTableCell dynamicTableCell) {
        this.cellList.add(dynamicTableCell);
    }

    /**
     * Removes only the first cell equal to the argument; if no cell matches, the row is unchanged.
     */
    public void removeCell(DynamicTableCell dynamicTableCell) {
        this.cellList.remove(dynamicTableCell);
    }

    /**
     * Removes by position and shifts each later cell down one index; a position outside 0..count-1
     * throws IndexOutOfBoundsException.
     */
    public void removeCell(int i) {
        this.cellList.remove(i);
    }

    public void removeAllCells() {
        this.cellList.clear();
    }
}

/*
 * Builds a sheet row by row. addValue appends to the current row, creating it on first use, and
 * nextRow closes it so the next addValue starts a new row. columnCount tracks the widest row seen,
 * so reads past a shorter row's end return null.
 */
package com.belnonex.xml.xbrl.util.csv;

import java.util.ArrayList;
import java.util.List;

/**
 * A sequential sheet where columnns and rows can be added to.
 **/
public class SequentialSheet implements Sheet {
    List rows;
    List currentRow;
    int columnCount = 0;

    public SequentialSheet() {
        rows = new ArrayList();
    }

    public void addValue(String value) {
        if (currentRow == null) {
            currentRow = new ArrayList();
            rows.add(currentRow);
        }
        currentRow.add(value);
        if (columnCount < currentRow.size()) {
            columnCount = currentRow.size();
        }
    }

    public void nextRow() {
        // nextRow with no values still adds an empty row, which keeps blank input lines as rows.
        if (currentRow == null) {
            currentRow = new ArrayList();
            rows.add(currentRow);
        }
        currentRow = null;
    }

    public int getRowCount() {
        return rows.size();
    }

    public int getColumnCount() {
        return columnCount;
    }

    public String getValue(int r, int c) {
        if (r >= rows.size()) {
            return null;
        }
        List row = (List) rows.get(r);
        if (c >= row.size()) {
            return null;
        }
        return (String) row.get(c);
    }

    /**
     * Any cell within the row count and the widest row's column count is reported editable.
     */
    public boolean isEditable(int r, int c) {
        if (r >= getRowCount()) {
            return false;
        }
        if (c >= getColumnCount()) {
            return false;
        }
        return true;
    }

    public void setValue(int r, int c, String value) {
        List row = (List) rows.get(r);
        row.set(c, value);
    }

    /**
     * Removing a row leaves columnCount unchanged.
     */
    public void removeRow(int row) {
        rows.remove(row);
    }

}

/*
 * Holds rows as String arrays added whole through addRow; the column count is the length of the
 * longest row, found by scanning every row on each call, so getValue and isSpecifiedValue rescan
 * all rows.
 */
package com.belnonex.xml.xbrl.dm.util;

import java.util.ArrayList;
import java.util.List;

public final class SheetImpl implements Sheet {
    private List m_list;
    
    public SheetImpl() {
        m_list = new ArrayList();
    }

    public int getColumnCount() {
        final int rows = getRowCount();
        int max = 0;
        for (int i = 0; i < rows; i++) {
            String[] values = (String[]) m_list.get(i);
            if (values.length > max) {
                max = values.length;
            }
        }
        return max;
    }

    public int getRowCount() {
        return m_list.size();
    }

    public String getValue(int row, int column) {
        final int rows = getRowCount();
        final int columns = getColumnCount();
        // Indexes outside the row count by widest-row box throw; inside it, cells past a short
        // row's end, or null entries, read as an empty string.
        if (row < 0 || row >= rows || column < 0 || column >= columns) {
            throw new IndexOutOfBoundsException();
        }
        String[] values = (String[]) m_list.get(row);
        if (column < values.length) {
            final String value = values[column];
            return null == value ? "" : value;
        }
        return "";
    }

    public boolean isSpecifiedValue(int row, int column) {
        final int rows = getRowCount();
        final int columns = getColumnCount();
        if (row < 0 || row >= rows || column < 0 || column >= columns) {
            throw new IndexOutOfBoundsException();
        }
        String[] values = (String[]) m_list.get(row);
        // True for any cell within this row's array, even one holding null, which getValue shows
        // as an empty string.
        if (column < values.length) {
            return true;
        }
        return false;
    }

    public void addRow(String[] row) {
        m_list.add(row);
    }
}

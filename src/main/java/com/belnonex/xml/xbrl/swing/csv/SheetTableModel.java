package com.belnonex.xml.xbrl.swing.csv;

import com.belnonex.xml.xbrl.util.csv.Sheet;

import javax.swing.table.AbstractTableModel;

/**
 * Sheet table model.
 *
 */
public class SheetTableModel extends AbstractTableModel {

    /**
     * The sheet.
     */
    private Sheet sheet;

    /**
     * The column headers.
     * The content may be null if the column header is not set.
     */
    private String[] columnHeaders;

    /**
     * Constructs a new instance of <code>SheetTableModel</code>.
     */
    public SheetTableModel() {
    }

    /**
     * With no sheet set, the model reports an empty table.
     */
    public int getColumnCount() {
        if (sheet == null) {
            return 0;
        } else {
            return sheet.getColumnCount();
        }
    }

    public int getRowCount() {
        if (sheet == null) {
            return 0;
        } else {
            return sheet.getRowCount();
        }
    }

    public Object getValueAt(int rowIndex, int columnIndex) {
        if (sheet == null) {
            return null;
        } else {
            return sheet.getValue(rowIndex, columnIndex);
        }
    }

    /**
     * Returns the sheet.
     *
     * @return the sheet.
     */
    public Sheet getSheet() {
        return sheet;
    }

    /**
     * Sets the sheet.
     *
     * @param sheet the sheet.
     */
    public void setSheet(Sheet sheet) {
        this.sheet = sheet;
        // The sheet must not be null. Replacing the sheet discards all custom headers, and the
        // structure event makes the table rebuild its columns.
        columnHeaders = new String[sheet.getColumnCount()];
        fireTableStructureChanged();
    }

    /**
     * Returns the column header of the specified column.
     *
     * @param columnIndex the column number.
     */
    public String getColumnName(int columnIndex) {
        // An index outside the header array gives null rather than an exception.
        if (columnIndex < 0 || columnHeaders.length <= columnIndex) {
            return null;
        } else {
            String headerStr = columnHeaders[columnIndex];
            if (headerStr != null) {
                return headerStr;
            } else {
                return createDefaultColumnName(columnIndex);
            }
        }
    }

    /**
     * Returns the default column header.
     *
     * @param columnIndex the column number.
     */
    private String createDefaultColumnName(int columnIndex) {
        // Builds a letter label from the base-26 digits of the index, with 'A' as zero. For
        // example, 0 gives "A", 25 gives "Z", 26 gives "BA" and 27 gives "BB".
        StringBuffer buffer = new StringBuffer();
        int rest = columnIndex;
        while (true) {
            buffer.insert(0, (char)('A'+rest%26));
            if (rest < 26) {
                return buffer.toString();
            }
            rest /= 26;
        }
    }

    /**
     * Sets the specified column header.
     *
     * @param columnIndex the column number.
     * @param name the header.
     */
    public void setColumnName(int columnIndex, String name) {
        // Out-of-range indexes are ignored silently. A header change fires a structure change so
        // the table recreates its columns with the new names.
        if (columnIndex < 0 || columnHeaders.length <= columnIndex) {
            return;
        } else {
            columnHeaders[columnIndex] = name;
            fireTableStructureChanged();
        }
    }

    /**
     * Resets the column header of the specified column.
     *
     * @param columnIndex the column number.
     */
    public void unsetColumnName(int columnIndex) {
        if (columnIndex < 0 || columnHeaders.length <= columnIndex) {
            return;
        } else {
            columnHeaders[columnIndex] = null;
            fireTableStructureChanged();
        }
    }

    /**
     * Returns whether the header of the specified column has
     * been set or not.
     *
     * @param columnIndex the column number.
     */
    public boolean isColumnNameSpecified(int columnIndex) {
        if (columnIndex < 0 || columnHeaders.length <= columnIndex) {
            return false;
        } else {
            return (columnHeaders[columnIndex] != null);
        }
    }

    /**
     * Returns the columns without their header names.
     *
     * @return the columns without their header names.
     */
    public int[] getColumnsWithNoName() {
        // Counts first and then fills, so the array has the exact size. Indexes are in ascending
        // order, and the array is empty when every column has a name. This relies on the sheet's
        // column count still matching the header array sized in setSheet.
        int columnsWithoutHeaders = 0;
        for (int i = 0, l = getColumnCount(); i < l; i ++) {
            if (columnHeaders[i] == null) {
                columnsWithoutHeaders ++;
            }
        }

        int[] ret = new int[columnsWithoutHeaders];

        int index = 0;
        for (int i = 0, l = getColumnCount(); i < l; i ++) {
            if (columnHeaders[i] == null) {
                ret[index ++] = i;
            }
        }

        return ret;
    }
}

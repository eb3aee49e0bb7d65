package com.belnonex.xml.xbrl.tool.dimension.swing;

import com.belnonex.xml.xbrl.tool.dimension.header.StructuredHeaderList;

/**
 * Interface to provide header values and dimension-member relationship to
 * StructuredHeader.
 */
public interface StructuredTableHeaderProvider {
    /**
     * Returns the column count of the table.
     *
     * @return the column count.
     */
    public int getColumnCount();

    /**
     * Returns the header of the specified column.
     *
     * @param column
     *            the target column.
     * @return the header of the specified column.
     */
    public StructuredHeaderList getColumnHeader(int column);

    /**
     * Returns the row count of the table.
     *
     * @return the row count.
     */
    public int getRowCount();

    /**
     * Returns the header of the specified row.
     *
     * @param row
     *            the target row.
     * @return the header of the specified row.
     */
    public StructuredHeaderList getRowHeader(int row);
}

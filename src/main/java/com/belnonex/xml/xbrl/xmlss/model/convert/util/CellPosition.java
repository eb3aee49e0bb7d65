/*
 * Immutable row and column pair that POIUtils returns when it looks up where a cell reference sits
 * in a sheet.
 */
package com.belnonex.xml.xbrl.xmlss.model.convert.util;

public final class CellPosition {
    /**
     * Zero-based when it comes from a matched cell; the fallback position built by POIUtils is (1,
     * 1).
     */
    private final int rowNumber;

    private final int columnNumber;

    /**
     *
     * CONSTRUCTOR.
     * @param rowNumber
     * @param columnNumber
     */

    public CellPosition(int rowNumber, int columnNumber) {
        this.rowNumber = rowNumber;
        this.columnNumber = columnNumber;
    }

    /**
     * @return the rowNumber
     */
    public int getRowNumber() {
        return rowNumber;
    }

    /**
     * @return the columnNumber
     */
    public int getcolumnNumber() {
        return columnNumber;
    }
}

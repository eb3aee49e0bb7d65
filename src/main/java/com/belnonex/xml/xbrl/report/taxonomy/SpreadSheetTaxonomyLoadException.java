package com.belnonex.xml.xbrl.report.taxonomy;

/**
 * Problem found at a place (sheet, row, column) of the spreadsheet; unchecked, so that an error
 * handler can stop the run by throwing it.
 */
public class SpreadSheetTaxonomyLoadException extends RuntimeException {

    private String sheetName;
    private int row;
    private int column;

    public SpreadSheetTaxonomyLoadException(String sheetName, int row, int column, String message) {
        super(message);
        this.sheetName = sheetName;
        this.row = row;
        this.column = column;
    }

    public String getSheetName() {
        return sheetName;
    }

    public int getRow() {
        return row;
    }

    public int getColumn() {
        return column;
    }

    /**
     * The message with the place it was found at, for example "Concepts, row 3, column 2: ...".
     * A place not known (null sheet, row or column below 1) is left out.
     */
    public String getDescription() {
        StringBuffer sb = new StringBuffer();
        if (sheetName != null) sb.append(sheetName);
        if (row > 0) sb.append(sb.length() > 0 ? ", " : "").append("row ").append(row);
        if (column > 0) sb.append(sb.length() > 0 ? ", " : "").append("column ").append(column);
        return sb.length() > 0 ? sb.append(": ").append(getMessage()).toString() : getMessage();
    }
}

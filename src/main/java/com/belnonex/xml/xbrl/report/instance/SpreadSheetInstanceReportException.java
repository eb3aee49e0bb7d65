package com.belnonex.xml.xbrl.report.instance;

/**
 * Problem found at a place (sheet, row, column) of the spreadsheet; unchecked, so that an error
 * handler can stop the run by throwing it.
 */
public class SpreadSheetInstanceReportException extends RuntimeException {

    private String sheetName;
    private int row;
    private int column;

    public SpreadSheetInstanceReportException(String sheetName, int row, int column, String message) {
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
}

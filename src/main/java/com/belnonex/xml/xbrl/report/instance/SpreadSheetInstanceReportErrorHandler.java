package com.belnonex.xml.xbrl.report.instance;

/**
 * Receives the problems found while the spreadsheet is processed, by their level.
 */
public interface SpreadSheetInstanceReportErrorHandler {

    void fatalError(SpreadSheetInstanceReportException e);

    void error(SpreadSheetInstanceReportException e);

    void warning(SpreadSheetInstanceReportException e);

    void information(SpreadSheetInstanceReportException e);
}

package com.belnonex.xml.xbrl.report.taxonomy;

/**
 * Receives the problems found while the spreadsheet is processed, by their level.
 */
public interface SpreadSheetTaxonomyReportErrorHandler {

    void fatalError(SpreadSheetTaxonomyReportException e);

    void error(SpreadSheetTaxonomyReportException e);

    void warning(SpreadSheetTaxonomyReportException e);

    void information(SpreadSheetTaxonomyReportException e);
}

package com.belnonex.xml.xbrl.report.taxonomy;

/**
 * Receives the problems found while the spreadsheet is processed, by their level.
 */
public interface SpreadSheetTaxonomyLoadErrorHandler {

    void fatalError(SpreadSheetTaxonomyLoadException e);

    void error(SpreadSheetTaxonomyLoadException e);

    void warning(SpreadSheetTaxonomyLoadException e);

    void information(SpreadSheetTaxonomyLoadException e);
}

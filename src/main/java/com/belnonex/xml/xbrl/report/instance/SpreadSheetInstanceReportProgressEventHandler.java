package com.belnonex.xml.xbrl.report.instance;

/**
 * Told of the progress (percent) of a spreadsheet instance report.
 */
public interface SpreadSheetInstanceReportProgressEventHandler {

    void process(int progress, String message);
}

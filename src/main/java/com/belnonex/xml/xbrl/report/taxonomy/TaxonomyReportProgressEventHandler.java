package com.belnonex.xml.xbrl.report.taxonomy;

/**
 * Told of the progress (percent) of a taxonomy report or load.
 */
public interface TaxonomyReportProgressEventHandler {

    void process(int progress, String message);
}

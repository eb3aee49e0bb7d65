/*
 * Declares the table name and column headers that a result row type reports.
 */
package com.belnonex.xml.xbrl.analyzer;

public interface XBRLAnalyzerLineItems {
    public String getTableName();
    public String[] getTableHeaders();
}

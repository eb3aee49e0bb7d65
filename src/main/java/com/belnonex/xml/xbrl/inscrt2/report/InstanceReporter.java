/*
 * Outputs one table, given as an InstanceReportInfo, as a report.
 */
package com.belnonex.xml.xbrl.inscrt2.report;

/**
 * 一つの表(InstanceReportInfo)をレポートとして出力するレポータです。
 */
public interface InstanceReporter {

    void outputReport(InstanceReportInfo reportInfo);
}

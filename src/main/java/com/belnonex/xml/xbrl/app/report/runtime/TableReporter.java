package com.belnonex.xml.xbrl.app.report.runtime;

import com.belnonex.xml.xbrl.app.report.datamodel.ReportModel;

/**
 * define report interface
 */
public interface TableReporter {
  /**
   * output report
   * @param instanceInfo InstanceReporterInfo instance
   * @param model ReportModel instance for input
   */
  void outputReport(InstanceReporterInfo instanceInfo, ReportModel model);
}

/*
 * Receives plain messages and report-definition exceptions, sorted into warnings, errors and fatal
 * errors.
 */
package com.belnonex.xml.xbrl.edinet2008.report;

public interface ReportDefinitionErrorHandler {

  void message(String text);

  void warning(ReportDefinitionException ex);

  void error(ReportDefinitionException ex);

  void fatalError(ReportDefinitionException ex);
}

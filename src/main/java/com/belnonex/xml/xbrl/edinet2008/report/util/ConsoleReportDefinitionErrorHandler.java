/*
 * Prints each report-definition event on standard error, tagged with its severity: message,
 * warning, error or fatal error. None of the methods throw, so this handler never stops processing
 * itself. A null exception message prints as "null".
 */
package com.belnonex.xml.xbrl.edinet2008.report.util;

import com.belnonex.xml.xbrl.edinet2008.report.ReportDefinitionErrorHandler;
import com.belnonex.xml.xbrl.edinet2008.report.ReportDefinitionException;

public class ConsoleReportDefinitionErrorHandler implements ReportDefinitionErrorHandler {
    public ConsoleReportDefinitionErrorHandler() {
    }

    public void message(String msg) {
	System.err.println("[MESSAGE] " + msg);
    }

    public void warning(ReportDefinitionException exception) {
	System.err.println("[WARNING] " + exception.getMessage());
    }

    public void error(ReportDefinitionException exception) {
	System.err.println("[ERROR] " + exception.getMessage());
    }

    public void fatalError(ReportDefinitionException exception) {
	System.err.println("[FATAL ERROR] " + exception.getMessage());
    }
}

/*
 * Receives progress text, such as the file currently being analyzed.
 */
package com.belnonex.xml.xbrl.analysis;

public interface ReportAnalysisButlerFieldMessageHandler {
	public void message(String message);
}

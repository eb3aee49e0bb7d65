/*
 * Callback that analyzes one file found under a named directory.
 */
package com.belnonex.xml.xbrl.analysis;

import java.io.File;

public interface ReportAnalysisButler {

	public boolean work(String directoryName, File file);

}

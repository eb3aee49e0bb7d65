/*
 * Runs a CSV export on a TEThread: the thread handler goes to the superclass, while the CSV
 * handler and the tool are kept for execute, which calls CSVTool.exportCSV.
 */
package com.belnonex.xml.xbrl.taxeditor2.csv;

import com.belnonex.xml.xbrl.taxeditor2.util.TEThread;
import com.belnonex.xml.xbrl.taxeditor2.util.TEThreadHandler;

/**
 * CSV Exportするスレッド
 */
public class ExportCSVThread extends TEThread {
	private CSVToolHandler handler2;
	private CSVTool tool;

	public ExportCSVThread(TEThreadHandler aHandler, CSVToolHandler aHandler2, CSVTool aTool) {
		super(aHandler);
		handler2 = aHandler2;
		tool = aTool;
	}

	protected void execute() throws Exception {
		tool.exportCSV(handler2);
	}

}

/*
 * Runs a CSVTool's whole export on a TEThread with the handler and tool given at construction;
 * exportCSV catches each exporter's failures itself and reports them to that handler.
 */
package com.belnonex.xml.xbrl.taxeditor2.csv;

import com.belnonex.xml.xbrl.taxeditor2.util.TEThread;
import com.belnonex.xml.xbrl.taxeditor2.util.TEThreadHandler;

public class ExportCSVThread extends TEThread
{
	private CSVToolHandler _csvToolHandler;
	private CSVTool _csvTool;

	public ExportCSVThread(TEThreadHandler threadHandler, CSVToolHandler csvToolHandler, CSVTool csvTool)
	{
		super(threadHandler);
		_csvToolHandler = csvToolHandler;
		_csvTool = csvTool;
	}

	protected void execute() throws Exception
	{
		_csvTool.exportCSV(_csvToolHandler);
	}
}

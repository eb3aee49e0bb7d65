/*
 * Contract for breaking one header table into several smaller header tables.
 */
package com.belnonex.xml.xbrl.app.report.runtime;

import com.belnonex.xml.xbrl.app.report.datamodel.ReportHeaderTable;

public interface ReportHeaderTableSplitter {
	public ReportHeaderTable[] splitTable(ReportHeaderTable srcTable);
}

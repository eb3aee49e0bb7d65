/*
 * Contract for a processor that is set up with a reporter and an instance in initialize, then
 * given an InstanceReporterInfo and a result resolver in report, which may throw
 * InstanceReportProcessException, and reset through clear.
 */
package com.belnonex.xml.xbrl.app.report.runtime;

import com.belnonex.xml.xbrl.app.report.InstanceReportProcessException;
import com.belnonex.xml.xbrl.app.report.InstanceReportResultResolver;
import com.belnonex.xml.xbrl.app.report.InstanceReporter;
import com.belnonex.xml.xbrl.xwand.instance.Instance;

public interface InstanceReporterInfoProcessor
{
	void initialize(InstanceReporter reporter , Instance inst);
	void report(InstanceReporterInfo info, InstanceReportResultResolver irrr) throws InstanceReportProcessException;
	void clear();
}

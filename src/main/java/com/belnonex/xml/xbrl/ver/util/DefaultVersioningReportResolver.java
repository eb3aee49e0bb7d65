/*
 * Report resolver that finds no report: resolve returns null for any pair of public ids.
 */
package com.belnonex.xml.xbrl.ver.util;

import com.belnonex.xml.xbrl.ver.base.Report;
import com.belnonex.xml.xbrl.ver.processor.VersioningReportResolver;

public final class DefaultVersioningReportResolver implements VersioningReportResolver
{
	public Report resolve(String oldPublicId, String newPublicId)
	{
		return null;
	}
}

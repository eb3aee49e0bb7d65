/*
 * Tool bar group with the fixed ID toolbar.report and the literal, untranslated name Report.
 */
package com.belnonex.xml.xbrl.framework.common.menu.standard;

import com.belnonex.xml.xbrl.framework.common.menu.DefaultToolBarGroup;

/**
 * 標準の「レポート」ツールバーグループです。
 */
public class ReportToolBarGroup extends DefaultToolBarGroup {

	public ReportToolBarGroup() {
		super("toolbar.report");
		setName("Report");
	}
}

/*
 * Submenu with ID menu.report, labelled from the message key framework.report, that starts with no
 * children and no mnemonic.
 */
package com.belnonex.xml.xbrl.framework.common.menu.standard;

import com.belnonex.xml.xbrl.framework.common.menu.DefaultMenuInfo;
import com.belnonex.xml.xbrl.util.res.MessageCreator;

/**
 * 標準の「レポート」メニュです。
 */
public class ReportMenuInfo extends DefaultMenuInfo {

	public ReportMenuInfo() {
		super("menu.report");
		setMenuString(MessageCreator.createMessage("framework.report"));
	}
}

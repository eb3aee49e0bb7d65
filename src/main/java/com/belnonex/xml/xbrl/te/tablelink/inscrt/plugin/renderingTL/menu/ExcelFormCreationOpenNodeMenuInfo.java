/*
 * Defines a menu entry that is enabled when built, with a fixed identifier and a label read from
 * the resource messages.
 */
package com.belnonex.xml.xbrl.te.tablelink.inscrt.plugin.renderingTL.menu;

import com.belnonex.xml.xbrl.framework.common.menu.DefaultMenuInfo;
import com.belnonex.xml.xbrl.te.tablelink.inscrt.plugin.swing.TLResourceManager;

/**
 * Excel様式作成を開くメニュー
 *
 */
public class ExcelFormCreationOpenNodeMenuInfo extends DefaultMenuInfo {

	public static final String ID = "menu.tablelink.tempate.instance.extra";

	public ExcelFormCreationOpenNodeMenuInfo() {
		super(ID);
		this.setEnabled(true);
		// The label is message 101, fetched with no arguments.
		this.setMenuString(TLResourceManager.getMsg(101, null));
	}
}

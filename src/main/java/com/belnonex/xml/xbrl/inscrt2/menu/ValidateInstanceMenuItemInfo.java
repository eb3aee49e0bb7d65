/*
 * Plain menu item with a fixed ID string and a label from a message key; it holds no state, and
 * validation is done only by its executor.
 */
package com.belnonex.xml.xbrl.inscrt2.menu;

import com.belnonex.xml.xbrl.framework.common.menu.DefaultMenuItemInfo;
import com.belnonex.xml.xbrl.util.res.MessageCreator;

/**
 * 「インスタンスを検証する」メニュです。実行する処理はメニュを置くペインがMenuExecutorで設定します。
 */
public class ValidateInstanceMenuItemInfo extends DefaultMenuItemInfo {

	public ValidateInstanceMenuItemInfo() {
		super("menu.inscrt.validateInstance");
		setMenuString(MessageCreator.createMessage("inscrt.menuValidateInstance"));
	}
}

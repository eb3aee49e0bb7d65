/*
 * Plain menu item with a fixed ID string and a label from a message key; it holds no state and
 * acts only through its executor.
 */
package com.belnonex.xml.xbrl.inscrt2.menu;

import com.belnonex.xml.xbrl.framework.common.menu.DefaultMenuItemInfo;
import com.belnonex.xml.xbrl.util.res.MessageCreator;

/**
 * 「インスタンスを最適化する」メニュです。実行する処理はメニュを置くペインがMenuExecutorで設定します。
 */
public class OptimizeMenuItemInfo extends DefaultMenuItemInfo {

	public OptimizeMenuItemInfo() {
		super("menu.inscrt.optimize");
		setMenuString(MessageCreator.createMessage("inscrt.menuOptimize"));
	}
}

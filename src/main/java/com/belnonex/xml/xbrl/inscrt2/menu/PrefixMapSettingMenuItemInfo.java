/*
 * Menu item with a fixed ID string; its label key names prefix setting, not the prefix map in the
 * ID. It keeps no state.
 */
package com.belnonex.xml.xbrl.inscrt2.menu;

import com.belnonex.xml.xbrl.framework.common.menu.DefaultMenuItemInfo;
import com.belnonex.xml.xbrl.util.res.MessageCreator;

/**
 * 「プレフィックスを設定する」メニュです。実行する処理はメニュを置くペインがMenuExecutorで設定します。
 */
public class PrefixMapSettingMenuItemInfo extends DefaultMenuItemInfo {

	public PrefixMapSettingMenuItemInfo() {
		super("menu.inscrt.prefixMapSetting");
		setMenuString(MessageCreator.createMessage("inscrt.menuPrefixSetting"));
	}
}

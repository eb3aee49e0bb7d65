/*
 * Plain menu item with a fixed ID string; its label key is the value-formatting message. It holds
 * no state and acts only through the executor attached to it.
 */
package com.belnonex.xml.xbrl.inscrt2.menu;

import com.belnonex.xml.xbrl.framework.common.menu.DefaultMenuItemInfo;
import com.belnonex.xml.xbrl.util.res.MessageCreator;

/**
 * 「値の書式を設定する」メニュです。実行する処理はメニュを置くペインがMenuExecutorで設定します。
 */
public class ValueFormatSettingMenuItemInfo extends DefaultMenuItemInfo {

	public ValueFormatSettingMenuItemInfo() {
		super("menu.inscrt.valueFormatSetting");
		setMenuString(MessageCreator.createMessage("inscrt.menuValueFormatting"));
	}
}

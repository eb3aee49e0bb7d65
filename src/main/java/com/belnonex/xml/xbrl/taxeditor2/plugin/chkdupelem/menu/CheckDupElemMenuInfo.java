/*
 * Defines the top-level menu entry for the duplicate element check plugin, giving it a fixed
 * public ID and taking its displayed text from the message resources by key.
 */
package com.belnonex.xml.xbrl.taxeditor2.plugin.chkdupelem.menu;

import com.belnonex.xml.xbrl.framework.common.menu.DefaultMenuItemInfo;
import com.belnonex.xml.xbrl.util.res.MessageCreator;

/**
 * 重複要素チェックプラグインのメニュー項目情報
 */
public final class CheckDupElemMenuInfo extends DefaultMenuItemInfo {

	/**
	 * 重複要素チェックプラグインの最上位メニュー項目ID
	 */
	public static final String ID = "com.belnonex.xml.xbrl.taxeditor2.plugin.chkdupelem.menu.chkdupelem";

	/**
	 * コンストラクタ
	 */
	public CheckDupElemMenuInfo() {
		super(ID);
		setMenuString(MessageCreator.createMessage("com.belnonex.xml.xbrl.taxeditor2.plugin.chkdupelem.menu.checkDupElem"));
	}

}

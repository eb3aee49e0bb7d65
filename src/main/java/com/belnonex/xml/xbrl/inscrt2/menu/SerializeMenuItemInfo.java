/*
 * Plain menu item with a fixed ID string; its label key is the save-with-serialization message. It
 * keeps no state and only runs its executor.
 */
package com.belnonex.xml.xbrl.inscrt2.menu;

import com.belnonex.xml.xbrl.framework.common.menu.DefaultMenuItemInfo;
import com.belnonex.xml.xbrl.util.res.MessageCreator;

/**
 * 「シリアライズして保存する」メニュです。実行する処理はメニュを置くペインがMenuExecutorで設定します。
 */
public class SerializeMenuItemInfo extends DefaultMenuItemInfo {

	public SerializeMenuItemInfo() {
		super("menu.inscrt.serialize");
		setMenuString(MessageCreator.createMessage("inscrt.menuSaveSerialize"));
	}
}

/*
 * Describes the menu item that opens the history location manager, with a fixed ID and a label
 * taken from the diff viewer resource bundle. The static block registers that bundle through the
 * plugin's class loader before any instance is built. That lets the constructor's message lookup
 * find its key.
 */
package com.belnonex.xml.xbrl.taxeditor2.plugin.diffviewer.history.menu;

import com.belnonex.xml.xbrl.framework.common.menu.DefaultMenuItemInfo;
import com.belnonex.xml.xbrl.taxeditor2.plugin.diffviewer.XBRLDiffViewerPlugin;
import com.belnonex.xml.xbrl.taxeditor2.plugin.diffviewer.res.DiffViewerResourceKeys;
import com.belnonex.xml.xbrl.util.res.MessageCreator;

/**
 * 履歴管理マネージャーに対応する、メニュー情報です。<br>
 *
 */
public class HistoryLocationManagerMenuItemInfo extends DefaultMenuItemInfo {

	/**
	 * 履歴管理マネージャーのID<br>
	 */
	public static final String ID = "com.belnonex.xml.xbrl.taxeditor2.plugin.diffviewer.menu.historyLocationManager";

	static {
		// リソースバンドル読み込み
		MessageCreator.addResourceBundle(DiffViewerResourceKeys.RESOURCE_NAME,
				XBRLDiffViewerPlugin.class.getClassLoader());
	}

	/**
	 * 履歴管理マネージャーに対応するメニュー情報を生成します。<br>
	 */
	public HistoryLocationManagerMenuItemInfo() {
		// ID設定
		super(ID);
		// メッセージを設定
		setMenuString(MessageCreator
				.createMessage(
						"com.belnonex.xml.xbrl.taxeditor2.plugin.diffviewer.panel.historyLocationManager"));

		setMenuWithDialog(true);

	}
}

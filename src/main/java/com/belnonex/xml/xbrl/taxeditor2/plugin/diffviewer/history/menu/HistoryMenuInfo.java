/*
 * Describes the history menu, with a fixed ID and a label read from the diff viewer resource
 * bundle. The static block registers that bundle with the plugin's class loader before the
 * constructor runs.
 */
package com.belnonex.xml.xbrl.taxeditor2.plugin.diffviewer.history.menu;

import com.belnonex.xml.xbrl.framework.common.menu.DefaultMenuInfo;
import com.belnonex.xml.xbrl.taxeditor2.plugin.diffviewer.XBRLDiffViewerPlugin;
import com.belnonex.xml.xbrl.taxeditor2.plugin.diffviewer.res.DiffViewerResourceKeys;
import com.belnonex.xml.xbrl.util.res.MessageCreator;

/**
 * 「履歴」に対応する、メニュー情報です。<br>
 *
 */
public class HistoryMenuInfo extends DefaultMenuInfo {
	/** 「履歴」メニューのID */
	public static final String ID = "com.belnonex.xml.xbrl.taxeditor2.plugin.diffviewer.menu.history";

	static {
		// リソースバンドル読み込み
		MessageCreator.addResourceBundle(DiffViewerResourceKeys.RESOURCE_NAME,
				XBRLDiffViewerPlugin.class.getClassLoader());
	}

	/**
	 * 「履歴」に対応するメニュー情報を生成します。<br>
	 */
	public HistoryMenuInfo() {
		super(ID);
		// The message key is the same string as ID, so the label key and the menu ID are tied
		// together.
		setMenuString(MessageCreator
			.createMessage("com.belnonex.xml.xbrl.taxeditor2.plugin.diffviewer.menu.history"));
	}
}

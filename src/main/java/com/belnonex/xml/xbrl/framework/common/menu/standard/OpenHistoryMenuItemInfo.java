/*
 * Menu item for one open-history entry, labelled with its display text and described with its full
 * text; every instance shares the ID menu.file.openhistory, so only getOpenHistory tells them
 * apart.
 */
package com.belnonex.xml.xbrl.framework.common.menu.standard;

import com.belnonex.xml.xbrl.framework.common.menu.DefaultMenuItemInfo;
import com.belnonex.xml.xbrl.util.openhistory.OpenHistory;

/**
 * 開いた履歴の一項目を表すメニュです。履歴の表示文字列をメニュに、省略しない文字列を説明に出します。
 */
public class OpenHistoryMenuItemInfo extends DefaultMenuItemInfo {

	private OpenHistory openHistory;

	public OpenHistoryMenuItemInfo(OpenHistory history) {
		super("menu.file.openhistory");
		this.openHistory = history;
		setMenuString(history.getDisplayText());
		setDescription(history.getFullText());
	}

	/**
	 * このメニュの履歴を取得します。
	 */
	public OpenHistory getOpenHistory() {
		return openHistory;
	}
}

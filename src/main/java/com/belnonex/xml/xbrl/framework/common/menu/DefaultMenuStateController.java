/*
 * Decides a menu item's effective enabled and visible state from the item's own flag and two fixed
 * flags of its own. It keeps the items attached through
 * DefaultMenuItemInfo.setMenuStateController, so when a subclass's answer changes, its
 * fireStateChanged call makes each attached item notify its own listeners.
 */
package com.belnonex.xml.xbrl.framework.common.menu;

import java.util.ArrayList;
import java.util.List;

/**
 * メニュ項目の有効・表示の状態を制御します。
 * メニュ項目に設定された状態と、このコントローラの状態の両方が有効(表示)の場合だけ有効(表示)になります。
 * 例えば (false, false) を設定したメニュ項目は、常に無効で表示されません。
 */
public class DefaultMenuStateController {

	private boolean enabled;

	private boolean visible;

	/**
	 * 制御しているメニュ項目
	 */
	private List items = new ArrayList();

	/**
	 * コンストラクタ
	 * @param enabled メニュ項目を有効にしてよいかどうか
	 * @param visible メニュ項目を表示してよいかどうか
	 */
	public DefaultMenuStateController(boolean enabled, boolean visible) {
		this.enabled = enabled;
		this.visible = visible;
	}

	/**
	 * メニュ項目が有効かどうかを決めます。
	 * @param itemEnabled メニュ項目に設定された状態
	 */
	public boolean isEnabled(boolean itemEnabled) {
		return enabled && itemEnabled;
	}

	/**
	 * メニュ項目を表示するかどうかを決めます。
	 * @param itemVisible メニュ項目に設定された状態
	 */
	public boolean isVisible(boolean itemVisible) {
		return visible && itemVisible;
	}

	/**
	 * Called by DefaultMenuItemInfo; duplicates are ignored so each item is notified once.
	 */
	void install(DefaultMenuItemInfo item) {
		if (! items.contains(item))
			items.add(item);
	}

	void uninstall(DefaultMenuItemInfo item) {
		items.remove(item);
	}

	/**
	 * 制御の結果が変わったことを、制御しているメニュ項目の状態リスナに通知します。
	 */
	protected void fireStateChanged() {
		DefaultMenuItemInfo[] array = (DefaultMenuItemInfo[]) items.toArray(new DefaultMenuItemInfo[items.size()]);
		for (int i = 0; i < array.length; i++)
			array[i].fireStateChanged();
	}
}

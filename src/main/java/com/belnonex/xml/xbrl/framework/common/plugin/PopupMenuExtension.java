package com.belnonex.xml.xbrl.framework.common.plugin;

import com.belnonex.xml.xbrl.framework.common.menu.MenuItemInfo;

/**
 * ペインのポップアップメニュに項目を加える拡張です。
 */
public interface PopupMenuExtension {

	/**
	 * 拡張の対象(ペインなど)で初期化します。
	 */
	void init(Object parent);

	/**
	 * ポップアップを表示する前にメニュの状態を更新します。
	 * @param sender ポップアップの表示元
	 * @param additionalArg 付加情報(表やツリーなど)
	 */
	void updateMenus(Object sender, Object additionalArg);

	MenuItemInfo[] getMenus();
}

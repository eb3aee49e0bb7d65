/*
 * Builds a menu item whose ID and label lookup share one resource key, placed at menu order 10.0.
 */
package com.belnonex.xml.xbrl.taxeditor2.plugin.renderingsup.menu;

import com.belnonex.xml.xbrl.framework.common.menu.DefaultMenuItemInfo;
import com.belnonex.xml.xbrl.taxeditor2.plugin.renderingsup.res.RenderingSupportResourceKeys;
import com.belnonex.xml.xbrl.util.res.MessageCreator;

/**
 * メニュー情報。
 */
public class RenderingSupportMenuInfo extends DefaultMenuItemInfo {
	//  メンバ変数  

	/** メニューID */
	public final static String ID = RenderingSupportResourceKeys.MENU_IMPORT;

	//  コンストラクタ 

	/**
	 * メニューIDを指定してインスタンスを生成する。
	 */
	public RenderingSupportMenuInfo() {
		super(ID);
		// The same key maps to "Rendering Schemas" in RenderingSupportResource and to a Japanese
		// string in its _ja variant.
		setMenuString(MessageCreator.createMessage(RenderingSupportResourceKeys.MENU_IMPORT));
		setMenuOrder(10.0);
	}

}

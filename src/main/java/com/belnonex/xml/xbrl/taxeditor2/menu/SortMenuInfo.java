/*
 * Builds the enabled tool-menu container "menu.tool.sort" on DefaultMenuInfo, with a localized
 * label and mnemonic T; it registers no resource bundle of its own before looking up its label.
 */
package com.belnonex.xml.xbrl.taxeditor2.menu;

import com.belnonex.xml.xbrl.framework.common.menu.DefaultMenuInfo;
import com.belnonex.xml.xbrl.util.res.MessageCreator;

import java.awt.event.KeyEvent;

public class SortMenuInfo extends DefaultMenuInfo {

	/** メニュー識別ID */
	public static final String ID = "menu.tool.sort"; 

	/**
	 * コンストラクタ.
	 */
	public SortMenuInfo() {
		super(ID);

		// 使用可能設定
		setEnabled(true);

		// メニュー文字列に設定
		setMenuString(MessageCreator.createMessage("taxeditor.menu.sort"));

		// mnemonic設定
		setMnemonic(KeyEvent.VK_T);
	}
}

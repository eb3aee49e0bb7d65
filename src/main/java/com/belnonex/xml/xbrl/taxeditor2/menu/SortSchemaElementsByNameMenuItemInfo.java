/*
 * Builds the tool-menu item "menu.tool.sortSchemaElementsByName" with a localized label and
 * mnemonic T; the bundle is added once at class load and setEnabled is never called.
 */
package com.belnonex.xml.xbrl.taxeditor2.menu;

import com.belnonex.xml.xbrl.framework.common.menu.DefaultMenuItemInfo;
import com.belnonex.xml.xbrl.taxeditor2.res.TaxEditorResourceKeys;
import com.belnonex.xml.xbrl.util.res.MessageCreator;

import java.awt.event.KeyEvent;

/**
 * スキーマ要素ソートのサブメニューのIDを保持するクラス.
 * 
 */
public class SortSchemaElementsByNameMenuItemInfo extends
        DefaultMenuItemInfo {

	/** メニュー識別ID */
	public static final String ID = "menu.tool.sortSchemaElementsByName"; 

	
	static {
		// Class initialization runs this before the first constructor call, ahead of the label
		// lookup.
		MessageCreator.addResourceBundle(TaxEditorResourceKeys.RESOURCE_NAME);
	}

	/**
	 * コンストラクタ.
	 */
	public SortSchemaElementsByNameMenuItemInfo() {
		super(ID);

		setMenuString(MessageCreator.createMessage(
				"taxeditor.menu.sortSchemaElementsByName"));
		setMnemonic(KeyEvent.VK_T);
	}
}

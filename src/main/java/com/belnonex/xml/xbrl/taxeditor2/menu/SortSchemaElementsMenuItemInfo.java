/*
 * Builds the tool-menu item "menu.tool.sortSchemaElements" with a localized label and mnemonic R;
 * it extends DefaultMenuItemInfo, not DefaultMenuInfo, and never calls setEnabled.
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
public class SortSchemaElementsMenuItemInfo extends
        DefaultMenuItemInfo {

	/** メニュー識別ID */
	public static final String ID = "menu.tool.sortSchemaElements"; 

	
	static {
		// Runs once at class initialization, before the constructor resolves
		// "taxeditor.menu.sortSchemaElements".
		MessageCreator.addResourceBundle(TaxEditorResourceKeys.RESOURCE_NAME);
	}

	/**
	 * コンストラクタ.
	 */
	public SortSchemaElementsMenuItemInfo() {
		super(ID);

		setMenuString(MessageCreator.createMessage(
				"taxeditor.menu.sortSchemaElements"));
		setMnemonic(KeyEvent.VK_R);
	}
}

/*
 * Builds the enabled file-menu entry "menu.file.store" with a localized label and mnemonic Q; the
 * editor bundle is added once at class load.
 */
package com.belnonex.xml.xbrl.taxeditor2.menu;

import com.belnonex.xml.xbrl.framework.common.menu.DefaultMenuItemInfo;
import com.belnonex.xml.xbrl.taxeditor2.res.TaxEditorResourceKeys;
import com.belnonex.xml.xbrl.util.res.MessageCreator;

import java.awt.event.KeyEvent;

/**
 * 「格納」メニューの識別情報.
 *
 */
public class StoreMenuItemInfo extends DefaultMenuItemInfo {

	/** メニュー識別ID */
	public static final String ID = "menu.file.store";

	// リソースバンドル
	static {
		// Runs once at class initialization, ahead of the constructor's lookup of
		// "taxeditor.menu.storeTaxonomy".
		MessageCreator.addResourceBundle(TaxEditorResourceKeys.RESOURCE_NAME);
	}

	/**
	 * コンストラクタ.
	 */
	public StoreMenuItemInfo() {
		super(ID);
		
		setEnabled(true);

		setMenuString(MessageCreator.createMessage("taxeditor.menu.storeTaxonomy"));
		setMnemonic(KeyEvent.VK_Q);
	}
}

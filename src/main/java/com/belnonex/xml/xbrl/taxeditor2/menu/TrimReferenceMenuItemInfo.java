/*
 * Builds the tool-menu item "menu.tool.trimreference" with a localized label and mnemonic S;
 * setEnabled is never called.
 */
package com.belnonex.xml.xbrl.taxeditor2.menu;

import com.belnonex.xml.xbrl.framework.common.menu.DefaultMenuItemInfo;
import com.belnonex.xml.xbrl.taxeditor2.res.TaxEditorResourceKeys;
import com.belnonex.xml.xbrl.util.res.MessageCreator;

import java.awt.event.KeyEvent;

/**
 * 「参照をトリミング」メニューのIDを保持するクラス.
 * 
 */
public class TrimReferenceMenuItemInfo extends DefaultMenuItemInfo {

	/** メニュー識別ID */
	public static final String ID = "menu.tool.trimreference"; 

	
	static {
		// Runs once at class initialization, before the constructor resolves
		// "taxeditor.menu.trimReference".
		MessageCreator.addResourceBundle(TaxEditorResourceKeys.RESOURCE_NAME);
	}

	/**
	 * コンストラクタ.
	 */
	public TrimReferenceMenuItemInfo() {
		super(ID);

		setMenuString(MessageCreator.createMessage(
				"taxeditor.menu.trimReference"));
		setMnemonic(KeyEvent.VK_S);
	}
}

/*
 * Builds the tool-menu item "menu.tool.trimlabel" with a localized label and mnemonic L;
 * setEnabled is never called.
 */
package com.belnonex.xml.xbrl.taxeditor2.menu;

import com.belnonex.xml.xbrl.framework.common.menu.DefaultMenuItemInfo;
import com.belnonex.xml.xbrl.taxeditor2.res.TaxEditorResourceKeys;
import com.belnonex.xml.xbrl.util.res.MessageCreator;

import java.awt.event.KeyEvent;

/**
 * 「ラベルをトリミング」メニューのIDを保持するクラス.
 * 
 */
public class TrimLabelMenuItemInfo extends DefaultMenuItemInfo {

	/** メニュー識別ID */
	public static final String ID = "menu.tool.trimlabel"; 

	
	static {
		// Runs once at class initialization, before the constructor looks up
		// "taxeditor.menu.trimLabel".
		MessageCreator.addResourceBundle(TaxEditorResourceKeys.RESOURCE_NAME);
	}

	/**
	 * コンストラクタ.
	 */
	public TrimLabelMenuItemInfo() {
		super(ID);

		setMenuString(MessageCreator.createMessage(
				"taxeditor.menu.trimLabel"));
		setMnemonic(KeyEvent.VK_L);
	}
}

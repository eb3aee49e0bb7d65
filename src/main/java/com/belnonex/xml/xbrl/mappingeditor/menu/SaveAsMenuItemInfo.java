/*
 * Defines the enabled Save As menu item, identified by "menu.file.saveasmapping", with localized
 * text, an A mnemonic and the dialog flag set, but no accelerator.
 */
package com.belnonex.xml.xbrl.mappingeditor.menu;

import com.belnonex.xml.xbrl.framework.common.menu.DefaultMenuItemInfo;
import com.belnonex.xml.xbrl.util.res.MessageCreator;

import java.awt.event.KeyEvent;

/**
 * mappingを別名で保存するためのメニュー情報を保持します。
 */
public class SaveAsMenuItemInfo extends DefaultMenuItemInfo{
	public static final String ID = "menu.file.saveasmapping";
	/**
	 * コンストラクタ
	 */
	public SaveAsMenuItemInfo() {
		super(ID);
		setEnabled(true);
		setDescription(MessageCreator.createMessage("mappingeditor.menuSaveAs"));
		setMenuString(MessageCreator.createMessage("mappingeditor.menuSaveAs"));
		// Sets the same VK_A mnemonic that the Apply item uses.
		setMnemonic(KeyEvent.VK_A);
		setMenuWithDialog(true);
	}

}

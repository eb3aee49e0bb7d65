/*
 * Defines the enabled New Mapping menu item, identified by "menu.file.newmapping", with localized
 * text, an N mnemonic, a Ctrl+N accelerator and the dialog flag set.
 */
package com.belnonex.xml.xbrl.mappingeditor.menu;

import com.belnonex.xml.xbrl.framework.common.menu.DefaultMenuItemInfo;
import com.belnonex.xml.xbrl.util.res.MessageCreator;

import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;

import javax.swing.KeyStroke;

/**
 * ＜概要＞ New Menuの情報を保持します。
 */
public class NewMappingMenuItemInfo extends DefaultMenuItemInfo {
	public static final String ID = "menu.file.newmapping";
	/**
	 * コンストラクタ
	 */
	public NewMappingMenuItemInfo() {
		super(ID);
		setEnabled(true);
		setDescription(MessageCreator.createMessage("mappingeditor.menuNewMapping"));
		setMenuString(MessageCreator.createMessage("mappingeditor.menuNewMapping"));
		setMnemonic(KeyEvent.VK_N);
		// CTRL_DOWN_MASK with VK_N makes the shortcut Ctrl+N, which works without opening the
		// menu; the mnemonic only applies while the menu is shown.
		setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_N, InputEvent.CTRL_DOWN_MASK));
		// Flags this item as one with a dialog.
		setMenuWithDialog(true);
	}

}

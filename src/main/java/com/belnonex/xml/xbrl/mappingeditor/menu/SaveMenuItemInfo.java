/*
 * Defines the enabled Save menu item, identified by "menu.file.savemapping", with localized text,
 * an S mnemonic and a Ctrl+S accelerator.
 */
package com.belnonex.xml.xbrl.mappingeditor.menu;

import com.belnonex.xml.xbrl.framework.common.menu.DefaultMenuItemInfo;
import com.belnonex.xml.xbrl.util.res.MessageCreator;

import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;

import javax.swing.KeyStroke;

/**
 * ＜概要＞ mappingをsaveするためのメニュー情報を保持します。
 */
public class SaveMenuItemInfo extends DefaultMenuItemInfo {
	public static final String ID = "menu.file.savemapping";
	/**
	 * コンストラクタ
	 */
	public SaveMenuItemInfo() {
		super(ID);
		setEnabled(true);
		setDescription(MessageCreator.createMessage("mappingeditor.menuSave"));
		setMenuString(MessageCreator.createMessage("mappingeditor.menuSave"));
		setMnemonic(KeyEvent.VK_S);
		// VK_S with CTRL_DOWN_MASK makes the shortcut Ctrl+S. Unlike New, Open and Save As, this
		// item never calls setMenuWithDialog.
		setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_S, InputEvent.CTRL_DOWN_MASK));
	}

}

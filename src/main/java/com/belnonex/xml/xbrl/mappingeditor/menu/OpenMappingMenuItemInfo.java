/*
 * Defines the enabled Open Mapping menu item, identified by "menu.file.openmapping", with
 * localized text, an O mnemonic, a Ctrl+O accelerator and the dialog flag set.
 */
package com.belnonex.xml.xbrl.mappingeditor.menu;

import com.belnonex.xml.xbrl.framework.common.menu.DefaultMenuItemInfo;
import com.belnonex.xml.xbrl.util.res.MessageCreator;

import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;

import javax.swing.KeyStroke;

/**
 * ＜概要＞ mappingをopenするメニューの情報を保持します。
 */
public class OpenMappingMenuItemInfo extends DefaultMenuItemInfo {
	public static final String ID = "menu.file.openmapping";

	/**
	 * コンストラクタ
	 */
	public OpenMappingMenuItemInfo() {
		super(ID);
		setEnabled(true);
		setDescription(MessageCreator.createMessage("mappingeditor.menuOpenMapping"));
		setMenuString(MessageCreator.createMessage("mappingeditor.menuOpenMapping"));
		setMnemonic(KeyEvent.VK_O);
		// Pairs VK_O with CTRL_DOWN_MASK to give Ctrl+O; this is separate from the O mnemonic set
		// just before.
		setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_O, InputEvent.CTRL_DOWN_MASK));
		// Marks the item as having a dialog, like the New Mapping and Save As items.
		setMenuWithDialog(true);
	}

}

/*
 * Defines the enabled Apply menu item, identified by "menu.tool.apply", with localized text, an A
 * mnemonic and the dialog flag set.
 */
package com.belnonex.xml.xbrl.mappingeditor.menu;

import com.belnonex.xml.xbrl.framework.common.menu.DefaultMenuItemInfo;
import com.belnonex.xml.xbrl.util.res.MessageCreator;

import java.awt.event.KeyEvent;

/**
 * Apply menuメニュー情報を保持します。
 */
public class ApplyMenuItemInfo extends DefaultMenuItemInfo {
	public static final String ID = "menu.tool.apply";
	/**
	 * コンストラクタ
	 */
	public ApplyMenuItemInfo() {
		super(ID);
		setEnabled(true);
		setDescription(MessageCreator.createMessage("mappingeditor.menuApplyMapping"));
		setMenuString(MessageCreator.createMessage("mappingeditor.menuApplyMapping"));
		// The mnemonic is A; the Save As item also sets VK_A as its mnemonic.
		setMnemonic(KeyEvent.VK_A);
		// Marks this item as one with a dialog, a flag the plain edit items here never set.
		setMenuWithDialog(true);
	}

}

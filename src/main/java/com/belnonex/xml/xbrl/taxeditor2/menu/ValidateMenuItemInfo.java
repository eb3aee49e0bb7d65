/*
 * Describes the validate-taxonomy menu and toolbar entry. It is enabled from the start and
 * labelled from the resource bundle registered in the static block. It has icons for the menu and
 * both toolbar sizes, mnemonic V and the shortcut Ctrl+Shift+V.
 */
package com.belnonex.xml.xbrl.taxeditor2.menu;

import com.belnonex.xml.xbrl.framework.common.menu.DefaultMenuItemInfo;
import com.belnonex.xml.xbrl.swing.image.toolbar.ToolBarIcons;
import com.belnonex.xml.xbrl.taxeditor2.res.TaxEditorResourceKeys;
import com.belnonex.xml.xbrl.util.res.MessageCreator;

import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;

import javax.swing.KeyStroke;

public class ValidateMenuItemInfo extends DefaultMenuItemInfo {

	public static final String ID = "menu.tool.validate";

	static {
		// リソースバンドルの登録
		MessageCreator.addResourceBundle(TaxEditorResourceKeys.RESOURCE_NAME);
	}

	public ValidateMenuItemInfo() {
		super(ID);

		// デフォルトで有効にする
		setEnabled(true);

		// メニュー文字列
		setMenuString(MessageCreator.createMessage("taxeditor.menu.validateTaxonomy"));
		// アイコン
		setMenuIcon(ToolBarIcons.VALIDATE_ICON);
		// The small toolbar icon reuses the menu icon; only the large toolbar size has its own
		// image.
		setToolbarSmallIcon(ToolBarIcons.VALIDATE_ICON);
		setToolbarLargeIcon(ToolBarIcons.VALIDATE_ICON_LARGE);
		// ニモニック
		setMnemonic(KeyEvent.VK_V);

		// アクセラレータキー (Ctrl+Shift+V)
		setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_V, InputEvent.CTRL_DOWN_MASK | InputEvent.SHIFT_DOWN_MASK));
	}
}

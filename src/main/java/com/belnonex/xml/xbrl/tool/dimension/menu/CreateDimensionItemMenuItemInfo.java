/*
 * Builds the menu entry for creating a dimension item. It sets a localized label, mnemonic D, a
 * dialog flag, a Ctrl+Alt+D shortcut, and an icon combined from the explicit-dimension icon and
 * the generic create icon.
 */
package com.belnonex.xml.xbrl.tool.dimension.menu;

import com.belnonex.xml.xbrl.framework.common.menu.DefaultMenuItemInfo;
import com.belnonex.xml.xbrl.swing.image.Icons;
import com.belnonex.xml.xbrl.swing.image.toolbar.ToolBarIcons;
import com.belnonex.xml.xbrl.tool.dimension.image.XBRLDimensionIcons;
import com.belnonex.xml.xbrl.tool.dimension.res.XBRLDimensionPluginResourceKeys;
import com.belnonex.xml.xbrl.util.res.MessageCreator;

import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;

import javax.swing.KeyStroke;

/**
 * ディメンションアイテム作成のメニュー
 */
public class CreateDimensionItemMenuItemInfo extends DefaultMenuItemInfo
{
	public static final String ID="menu.taxeditor.createdimensionitem";
	
	/**
	 * リソースバンドルの登録。全体で 1 回だけ実行される。
	 */
	static {
		MessageCreator.addResourceBundle(XBRLDimensionPluginResourceKeys.RESOURCE_NAME);
	}

	public CreateDimensionItemMenuItemInfo()
	{
		super(ID);

		setMenuString(MessageCreator.createMessage("xbrldimensionplugin.menuAddDimensionItem"));
		setMnemonic('D');
		setMenuWithDialog(true);
		// OR-ing ALT_DOWN_MASK and CTRL_DOWN_MASK means the stroke needs both modifiers, giving
		// Ctrl+Alt+D. The domain-member and hypercube entries use M and H with the same modifiers.
		setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_D, InputEvent.ALT_DOWN_MASK | InputEvent.CTRL_DOWN_MASK));
		setMenuIcon(Icons.getUnionIcon(
    		XBRLDimensionIcons.EXPLICIT_DIMENSION_ICON, ToolBarIcons.CREATE_ICON
    	));
	}
}

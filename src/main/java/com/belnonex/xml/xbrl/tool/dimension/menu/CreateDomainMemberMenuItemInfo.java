/*
 * Builds the menu entry for creating a domain member. It sets a localized label, mnemonic M, a
 * dialog flag, a Ctrl+Alt+M shortcut, and an icon joined from the domain-member icon and the
 * shared create icon.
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
 * ドメインメンバー作成のメニュー
 */
public class CreateDomainMemberMenuItemInfo extends DefaultMenuItemInfo
{
	public static final String ID="menu.taxeditor.createdomainmember";

	/**
	 * リソースバンドルの登録。全体で 1 回だけ実行される。
	 */
	static {
		MessageCreator.addResourceBundle(XBRLDimensionPluginResourceKeys.RESOURCE_NAME);
	}

	public CreateDomainMemberMenuItemInfo()
	{
		super(ID);
		
		setMenuString(MessageCreator.createMessage("xbrldimensionplugin.menuAddDomainMember"));
		setMnemonic('M');
		setMenuWithDialog(true);
		// Both modifier masks are OR-ed together, so the shortcut fires only on Ctrl+Alt+M, not on
		// Ctrl+M or Alt+M alone.
		setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_M, InputEvent.ALT_DOWN_MASK | InputEvent.CTRL_DOWN_MASK));
		setMenuIcon(Icons.getUnionIcon(
    		XBRLDimensionIcons.DOMAIN_MEMBER_ICON, ToolBarIcons.CREATE_ICON
    	));
	}
}

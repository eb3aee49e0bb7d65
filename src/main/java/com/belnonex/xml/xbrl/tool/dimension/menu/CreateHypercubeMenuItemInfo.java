/*
 * Builds the menu entry for creating a hypercube. It sets a localized label, mnemonic H, a dialog
 * flag, a Ctrl+Alt+H shortcut, and an icon merged from the hypercube icon and the shared create
 * icon.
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
 * ハイパーキューブ作成メニュー
 */
public class CreateHypercubeMenuItemInfo extends DefaultMenuItemInfo
{
	public static final String ID="menu.taxeditor.createhypercube";
	
	/**
	 * リソースバンドルの登録。全体で 1 回だけ実行される。
	 */
	static {
		MessageCreator.addResourceBundle(XBRLDimensionPluginResourceKeys.RESOURCE_NAME);
	}

	public CreateHypercubeMenuItemInfo()
	{
		super(ID);

		setMenuString(MessageCreator.createMessage("xbrldimensionplugin.menuAddHypercube"));
		setMnemonic('H');
		setMenuWithDialog(true);
		// The two masks are OR-ed into one modifier value, so the accelerator is Ctrl+Alt+H and
		// needs both keys held.
		setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_H, InputEvent.ALT_DOWN_MASK | InputEvent.CTRL_DOWN_MASK));
		setMenuIcon(Icons.getUnionIcon(
    		XBRLDimensionIcons.HYPERCUBE_ICON, ToolBarIcons.CREATE_ICON
    	));
	}
}

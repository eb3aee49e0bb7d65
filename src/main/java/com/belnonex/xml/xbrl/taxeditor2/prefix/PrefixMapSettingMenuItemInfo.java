/*
 * Menu item descriptor registered under ID: it starts enabled, takes its label from the tax editor
 * resource bundle, is marked as opening a dialog, and uses X as its mnemonic.
 */
package com.belnonex.xml.xbrl.taxeditor2.prefix;

import com.belnonex.xml.xbrl.framework.common.menu.DefaultMenuItemInfo;
import com.belnonex.xml.xbrl.taxeditor2.res.TaxEditorResourceKeys;
import com.belnonex.xml.xbrl.util.res.MessageCreator;

import java.awt.event.KeyEvent;

public class PrefixMapSettingMenuItemInfo extends DefaultMenuItemInfo
{
	public static final String ID = "menu.edit.prefixmapsetting";

	static{
		MessageCreator.addResourceBundle(TaxEditorResourceKeys.RESOURCE_NAME);
	}

	public PrefixMapSettingMenuItemInfo()
	{
		super(ID);

		setEnabled(true);
		setMenuString(MessageCreator.createMessage("taxeditor.menu.prefix"));
		setMenuWithDialog(true);

		setMnemonic(KeyEvent.VK_X);
	}
}

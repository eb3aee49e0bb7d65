/*
 * Defines a menu item keyed by the ID constant, with a label taken from the tax editor message
 * bundle and D as its mnemonic.
 */
package com.belnonex.xml.xbrl.taxeditor2.menu;

import com.belnonex.xml.xbrl.framework.common.menu.DefaultMenuItemInfo;
import com.belnonex.xml.xbrl.taxeditor2.res.TaxEditorResourceKeys;
import com.belnonex.xml.xbrl.util.res.MessageCreator;

import java.awt.event.KeyEvent;

public class DivideLabelByLangMenuItemInfo extends DefaultMenuItemInfo {

	static{
		// Static initialization always comes before the first constructor call, so the bundle is
		// in place when the label is looked up.
		MessageCreator.addResourceBundle(TaxEditorResourceKeys.RESOURCE_NAME);
	}

	public static final String ID = "menu.tool.divLabelByLang";

	public DivideLabelByLangMenuItemInfo() {
		super(ID);
		this.setMenuString(MessageCreator.createMessage("taxeditor.menu.divLabelByLang"));
		this.setMnemonic(KeyEvent.VK_D);
	}

}

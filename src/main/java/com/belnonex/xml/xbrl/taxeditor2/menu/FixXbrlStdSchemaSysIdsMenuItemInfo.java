/*
 * Defines a menu item keyed by the ID constant, with a label from the tax editor message bundle
 * and F as its mnemonic.
 */
package com.belnonex.xml.xbrl.taxeditor2.menu;

import com.belnonex.xml.xbrl.framework.common.menu.DefaultMenuItemInfo;
import com.belnonex.xml.xbrl.taxeditor2.res.TaxEditorResourceKeys;
import com.belnonex.xml.xbrl.util.res.MessageCreator;

import java.awt.event.KeyEvent;

public class FixXbrlStdSchemaSysIdsMenuItemInfo extends DefaultMenuItemInfo {

	static {
		// Static initialization registers the bundle before any instance is created, so the label
		// lookup in the constructor can resolve it.
		MessageCreator.addResourceBundle(TaxEditorResourceKeys.RESOURCE_NAME);
	}

	public static final String ID = "menu.tool.fixXbrlSchemaSystemIds";

	public FixXbrlStdSchemaSysIdsMenuItemInfo() {
		super(ID);
		setMenuString(MessageCreator.createMessage("taxeditor.menu.fixXbrlSchemaSystemIds"));
		setMnemonic(KeyEvent.VK_F);

	}

}

/*
 * Defines a menu item keyed by the ID constant, with a label from the tax editor message bundle,
 * the dialog flag set, and C as its mnemonic.
 */
package com.belnonex.xml.xbrl.taxeditor2.menu;

import com.belnonex.xml.xbrl.framework.common.menu.DefaultMenuItemInfo;
import com.belnonex.xml.xbrl.taxeditor2.res.TaxEditorResourceKeys;
import com.belnonex.xml.xbrl.util.res.MessageCreator;

import java.awt.event.KeyEvent;

public class ElemDeclListTableColSetMenuItemInfo extends DefaultMenuItemInfo {

	static{
		// This registers the bundle at class initialization, so it is available before the
		// constructor resolves its label.
		MessageCreator.addResourceBundle(TaxEditorResourceKeys.RESOURCE_NAME);
	}

	public static final String ID = "menu.edit.elemDeclListTableColSet";

	public ElemDeclListTableColSetMenuItemInfo() {
		super(ID);
		this.setMenuString(MessageCreator.createMessage("taxeditor.menu.elemDeclListTableColSet"));
		setMenuWithDialog(true);
		this.setMnemonic(KeyEvent.VK_C);
	}


}

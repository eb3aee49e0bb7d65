package com.belnonex.xml.xbrl.taxeditor2.menu;

import com.belnonex.xml.xbrl.framework.common.menu.DefaultMenuItemInfo;
import com.belnonex.xml.xbrl.taxeditor2.res.TaxEditorResourceKeys;
import com.belnonex.xml.xbrl.util.res.MessageCreator;

import java.awt.event.KeyEvent;

/**
 *  RemoveInvalidLinks実行機能
 */
public class RemoveInvalidLinksMenuItemInfo extends DefaultMenuItemInfo {

	static {
		// Registered before the constructor's label lookup by class initialization order.
		MessageCreator
				.addResourceBundle(TaxEditorResourceKeys.RESOURCE_NAME);
	}

	public static final String ID = "menu.tool.removeInvalidLinks";

	public RemoveInvalidLinksMenuItemInfo() {
		super( ID );
		setMenuString(MessageCreator.createMessage("taxeditor.menu.removeInvalidLinks"));
		setMnemonic (KeyEvent.VK_I );
	}
}

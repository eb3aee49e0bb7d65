/*
 * Describes the link-info remaking menu on the menu base class, labeled from
 * taxeditor.menu.remakeLinkInfo with mnemonic U.
 */
package com.belnonex.xml.xbrl.taxeditor2.menu;

import com.belnonex.xml.xbrl.framework.common.menu.DefaultMenuInfo;
import com.belnonex.xml.xbrl.taxeditor2.res.TaxEditorResourceKeys;
import com.belnonex.xml.xbrl.util.res.MessageCreator;

import java.awt.event.KeyEvent;

/**
 *  RemakeLinkInfo作成機能
 */
public class RemakeLinkInfoMenuInfo
		extends DefaultMenuInfo {
	static {
		// Class initialization puts this bundle in place before the constructor asks for the
		// label.
		MessageCreator
				.addResourceBundle(TaxEditorResourceKeys.RESOURCE_NAME);
	}

	public static final String ID = "menu.tool.remakeLinkInfo";

	public RemakeLinkInfoMenuInfo() {
		super( ID );
		setMenuString(MessageCreator.createMessage("taxeditor.menu.remakeLinkInfo"));
		setMnemonic (KeyEvent.VK_U );
	}
}

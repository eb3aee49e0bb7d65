/*
 * Describes the tool-menu item with mnemonic A whose label comes from the shared common_xwand
 * bundle rather than the tax editor's own bundle.
 */
package com.belnonex.xml.xbrl.taxeditor2.menu;

import com.belnonex.xml.xbrl.framework.common.menu.DefaultMenuItemInfo;
import com.belnonex.xml.xbrl.util.res.MessageCreator;
import com.belnonex.xml.xbrl.util.xwand.res.CommonXWandResourceKeys;

import java.awt.event.KeyEvent;

/**
 *  全ラベル作成機能
 */
public class RemakeAllMenuItemInfo extends DefaultMenuItemInfo {
	static {
		MessageCreator 
		.addResourceBundle(CommonXWandResourceKeys.RESOURCE_NAME);
	}

	public static final String ID = "menu.tool.remakeAll";

	public RemakeAllMenuItemInfo() {
		// Delegates with the default ID; the other constructor lets callers reuse this label and
		// mnemonic under another ID.
		this(ID);
	}
	public RemakeAllMenuItemInfo(String idIn) {
		super( idIn );
		setMenuString(MessageCreator.createMessage("common_xwand.filterAll"));
		setMnemonic (KeyEvent.VK_A );
	}
}

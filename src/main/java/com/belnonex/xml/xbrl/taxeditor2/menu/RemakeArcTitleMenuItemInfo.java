/*
 * Describes the tool-menu item for remaking arc titles, with a localized label and mnemonic I.
 */
package com.belnonex.xml.xbrl.taxeditor2.menu;

import com.belnonex.xml.xbrl.framework.common.menu.DefaultMenuItemInfo;
import com.belnonex.xml.xbrl.taxeditor2.res.TaxEditorResourceKeys;
import com.belnonex.xml.xbrl.util.res.MessageCreator;

import java.awt.event.KeyEvent;

/**
 *  ArcTitle作成機能
 */
public class RemakeArcTitleMenuItemInfo extends DefaultMenuItemInfo {
	static {
		MessageCreator
				.addResourceBundle(TaxEditorResourceKeys.RESOURCE_NAME);
	}

	public static final String ID = "menu.tool.remakeArcTitle";

	public RemakeArcTitleMenuItemInfo() {
		// Uses the default ID; the String constructor builds the same label and mnemonic under a
		// caller-chosen ID.
		this(ID);
	}
	public RemakeArcTitleMenuItemInfo(String idIn) {
		super( idIn );
		setMenuString(MessageCreator.createMessage("taxeditor.menu.remakeArcTitle"));
		setMnemonic (KeyEvent.VK_I );
	}
}

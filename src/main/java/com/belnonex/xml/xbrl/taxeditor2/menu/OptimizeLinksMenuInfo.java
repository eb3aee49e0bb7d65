/*
 * Describes the link-optimizing tool menu on the menu base class, with a localized label and
 * mnemonic P; enabled state is not set here.
 */
package com.belnonex.xml.xbrl.taxeditor2.menu;

import com.belnonex.xml.xbrl.framework.common.menu.DefaultMenuInfo;
import com.belnonex.xml.xbrl.taxeditor2.res.TaxEditorResourceKeys;
import com.belnonex.xml.xbrl.util.res.MessageCreator;

import java.awt.event.KeyEvent;

/**
 *  リンク構造の最適化メニュー情報
 */
public class OptimizeLinksMenuInfo extends DefaultMenuInfo {

	static {
		// Must run before the constructor's label lookup, which class initialization order
		// guarantees.
		MessageCreator.addResourceBundle(TaxEditorResourceKeys.RESOURCE_NAME);
	}

	public static final String ID = "menu.tool.optimizeLinks";

	public OptimizeLinksMenuInfo() {
		super( ID );
		setMenuString(MessageCreator.createMessage("taxeditor.menu.optimizeLinks"));
		setMnemonic (KeyEvent.VK_P );
	}
}

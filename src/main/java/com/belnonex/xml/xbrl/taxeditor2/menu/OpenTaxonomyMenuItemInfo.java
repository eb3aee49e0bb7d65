/*
 * Describes the open-taxonomy entry for the menu and toolbars: a localized label, a menu icon plus
 * small and large toolbar icons, mnemonic O and the Ctrl+O accelerator.
 */
package com.belnonex.xml.xbrl.taxeditor2.menu;

import com.belnonex.xml.xbrl.framework.common.menu.DefaultMenuItemInfo;
import com.belnonex.xml.xbrl.swing.image.toolbar.ToolBarIcons;
import com.belnonex.xml.xbrl.taxeditor2.res.TaxEditorResourceKeys;
import com.belnonex.xml.xbrl.util.res.MessageCreator;

import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;

import javax.swing.KeyStroke;

/**
 *  タクソノミオープンメニュー情報
 */
@SuppressWarnings("serial")
public class OpenTaxonomyMenuItemInfo extends DefaultMenuItemInfo {
	static {
		// Registered at class load, before the constructor looks up the label key in this bundle.
		MessageCreator
				.addResourceBundle(TaxEditorResourceKeys.RESOURCE_NAME);
	}

	public static final String ID = "menu.file.opentaxonomy";

	public OpenTaxonomyMenuItemInfo() {
		super( ID );
		setEnabled( true );
		setMenuString(MessageCreator.createMessage("taxeditor.menu.openTaxonomy"));
		setMenuIcon( ToolBarIcons.OPEN_TAXONOMY_ICON );
		setToolbarSmallIcon( ToolBarIcons.OPEN_TAXONOMY_ICON );
		setToolbarLargeIcon( ToolBarIcons.OPEN_TAXONOMY_ICON_LARGE );
		// Sets the with-dialog flag, which the new-taxonomy entry leaves unset.
		setMenuWithDialog ( true );
		setMnemonic (KeyEvent.VK_O );
		setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_O, InputEvent.CTRL_DOWN_MASK));
	}
}

/*
 * Describes the new-taxonomy entry for the menu and toolbars: a localized label, icons at three
 * sizes, mnemonic N and the Ctrl+N accelerator, all set at construction.
 */
package com.belnonex.xml.xbrl.taxeditor2.menu;

import com.belnonex.xml.xbrl.framework.common.menu.DefaultMenuItemInfo;
import com.belnonex.xml.xbrl.swing.image.toolbar.ToolBarIcons;
import com.belnonex.xml.xbrl.taxeditor2.res.TaxEditorResourceKeys;
import com.belnonex.xml.xbrl.util.res.MessageCreator;

import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;

import javax.swing.KeyStroke;

public class NewTaxonomyMenuItemInfo extends DefaultMenuItemInfo {
	static {
		// Runs once at class load, before any constructor, so the label key looked up below can be
		// resolved from this bundle.
		MessageCreator
				.addResourceBundle(TaxEditorResourceKeys.RESOURCE_NAME);
	}

	public static final String ID = "menu.file.newtaxonomy";

	public NewTaxonomyMenuItemInfo() {
		super( ID );
		setEnabled( true );
		setMenuString(MessageCreator.createMessage("taxeditor.menu.newTaxonomy"));
		setMenuIcon( ToolBarIcons.NEW_TAXONOMY_ICON );
		setToolbarSmallIcon( ToolBarIcons.NEW_TAXONOMY_ICON );
		setToolbarLargeIcon( ToolBarIcons.NEW_TAXONOMY_ICON_LARGE );
		setMnemonic(KeyEvent.VK_N );
		setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_N, InputEvent.CTRL_DOWN_MASK));
	}
}

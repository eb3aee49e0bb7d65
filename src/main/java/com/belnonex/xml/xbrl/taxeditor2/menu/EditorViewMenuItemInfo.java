/*
 * Defines an enabled menu item with a bundle-sourced label, E as its mnemonic, icons for the menu
 * and both toolbar sizes, and Shift+Alt+E as its accelerator.
 */
package com.belnonex.xml.xbrl.taxeditor2.menu;

import com.belnonex.xml.xbrl.framework.common.menu.DefaultMenuItemInfo;
import com.belnonex.xml.xbrl.swing.image.toolbar.ToolBarIcons;
import com.belnonex.xml.xbrl.taxeditor2.res.TaxEditorResourceKeys;
import com.belnonex.xml.xbrl.util.res.MessageCreator;

import java.awt.event.KeyEvent;

import javax.swing.KeyStroke;

public class EditorViewMenuItemInfo extends DefaultMenuItemInfo {

	static{
		MessageCreator.addResourceBundle(TaxEditorResourceKeys.RESOURCE_NAME);
	}

	public static final String ID = "menu.view.editoreview";

	public EditorViewMenuItemInfo() {
		super(ID);
		setEnabled(true);
		setMenuString(MessageCreator.createMessage("taxeditor.menu.editorView"));
		setMenuWithDialog(true);
		setMnemonic(KeyEvent.VK_E);
		// A single icon constant serves both the menu and the small toolbar button, and only the
		// large toolbar size uses a separate image.
		setMenuIcon(ToolBarIcons.EDITOR_VIEW_ICON);
		setToolbarSmallIcon(ToolBarIcons.EDITOR_VIEW_ICON);
		setToolbarLargeIcon(ToolBarIcons.EDITOR_VIEW_ICON_LARGE);

		// The two masks occupy distinct bits, so adding them equals OR-ing them: Shift is 64 and
		// Alt is 512, giving 576.
		setAccelerator(KeyStroke.getKeyStroke(
				KeyEvent.VK_E,
				KeyEvent.SHIFT_DOWN_MASK + KeyEvent.ALT_DOWN_MASK));
	}

}

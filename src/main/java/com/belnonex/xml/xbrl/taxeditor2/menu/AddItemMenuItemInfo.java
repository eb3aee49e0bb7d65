/*
 * Builds the menu item for adding item data, with a label, mnemonic, menu icon, small and large
 * toolbar icons, and a keyboard shortcut.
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
 *  項目データ追加メニュー情報クラス。
 */
public class AddItemMenuItemInfo extends DefaultMenuItemInfo {

    public static final String ID = "menu.edit.additem";
    static {
        // This runs once at class initialization, ahead of the constructor's message lookup.
        MessageCreator.addResourceBundle(TaxEditorResourceKeys.RESOURCE_NAME);
    }
    /**
     * コンストラクタ
     */
    public AddItemMenuItemInfo() {

        super(ID);
        this.setMenuString(MessageCreator.createMessage("taxeditor.menu.additem"));
        this.setMnemonic(KeyEvent.VK_I);
        this.setMenuIcon(ToolBarIcons.ADD_ITEM_ICON);
        // The small toolbar icon is the same object as the menu icon, and only the large toolbar
        // size has its own image.
        this.setToolbarSmallIcon(ToolBarIcons.ADD_ITEM_ICON);
        this.setToolbarLargeIcon(ToolBarIcons.ADD_ITEM_ICON_LARGE);
        // VK_I combined with the Ctrl and Shift masks gives the shortcut Ctrl+Shift+I, which uses
        // the same key as the mnemonic but with two modifiers.
        this.setAccelerator(
                KeyStroke.getKeyStroke(
                        KeyEvent.VK_I, InputEvent.CTRL_DOWN_MASK | InputEvent.SHIFT_DOWN_MASK));
    }
}

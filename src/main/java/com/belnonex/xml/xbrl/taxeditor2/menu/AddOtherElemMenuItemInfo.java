/*
 * Builds the menu item for adding other elements, with a label, the mnemonic O, menu and toolbar
 * icons, and a keyboard shortcut.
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
 *  他要素追加メニュー情報クラス。
 */
public class AddOtherElemMenuItemInfo extends DefaultMenuItemInfo {

    public static final String ID = "menu.edit.addotherelement";
    static {
        // Class initialization runs this once, before the constructor asks for the label.
        MessageCreator.addResourceBundle(TaxEditorResourceKeys.RESOURCE_NAME);
    }

    /**
     * コンストラクタ
     */
    public AddOtherElemMenuItemInfo() {
        super(ID);
        this.setMenuString(MessageCreator.createMessage("taxeditor.menu.addotherelem"));
        this.setMnemonic(KeyEvent.VK_O);
        // The menu icon and the small toolbar icon are the same object, while the large toolbar
        // uses the separate large image.
        this.setMenuIcon(ToolBarIcons.ADD_OTHER_ELEMENT_ICON);
        this.setToolbarSmallIcon(ToolBarIcons.ADD_OTHER_ELEMENT_ICON);
        this.setToolbarLargeIcon(ToolBarIcons.ADD_OTHER_ELEMENT_ICON_LARGE);
        // The O key code combined with the Ctrl and Shift masks gives Ctrl+Shift+O, which pairs
        // with the mnemonic on the same letter.
        this.setAccelerator(
                KeyStroke.getKeyStroke(
                        KeyEvent.VK_O, InputEvent.CTRL_DOWN_MASK | InputEvent.SHIFT_DOWN_MASK));
    }
}

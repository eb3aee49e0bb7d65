/*
 * Builds the menu item for adding tuple data, with a label, the mnemonic T, menu and toolbar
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
 *  タプルデータ追加メニュー情報クラス。
 */
public class AddTupleMenuItemInfo extends DefaultMenuItemInfo {

    public static final String ID = "menu.edit.addtuple";
    static {
        // The static block runs at class initialization, before the constructor's message lookup.
        MessageCreator.addResourceBundle(TaxEditorResourceKeys.RESOURCE_NAME);
    }

    /**
     * コンストラクタ
     */
    public AddTupleMenuItemInfo() {
        super(ID);
        this.setMenuString(MessageCreator.createMessage("taxeditor.menu.addtuple"));
        this.setMnemonic(KeyEvent.VK_T);
        this.setMenuIcon(ToolBarIcons.ADD_TUPLE_ICON);
        // The small toolbar icon is the menu icon again, and only the large toolbar has a separate
        // image.
        this.setToolbarSmallIcon(ToolBarIcons.ADD_TUPLE_ICON);
        this.setToolbarLargeIcon(ToolBarIcons.ADD_TUPLE_ICON_LARGE);
        // The T key code combined with the Ctrl and Shift masks gives Ctrl+Shift+T, the same
        // letter as the mnemonic.
        this.setAccelerator(
                KeyStroke.getKeyStroke(
                        KeyEvent.VK_T, InputEvent.CTRL_DOWN_MASK | InputEvent.SHIFT_DOWN_MASK));
    }
}

/*
 * Builds the menu item for adding Part data, with a label, the mnemonic P, a menu icon, small and
 * large toolbar icons, and an accelerator.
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
 *  Part(破片)データ追加メニュー情報クラス。
 */
public class AddPartMenuItemInfo extends DefaultMenuItemInfo {

    public static final String ID = "menu.edit.addpart";
    static {
        // This runs at class initialization, so the message key in the constructor is read after
        // it.
        MessageCreator.addResourceBundle(TaxEditorResourceKeys.RESOURCE_NAME);
    }

    /**
     * コンストラクタ
     */
    public AddPartMenuItemInfo() {
        super(ID);
        this.setMenuString(MessageCreator.createMessage("taxeditor.menu.addpart"));
        this.setMnemonic(KeyEvent.VK_P);
        this.setMenuIcon(ToolBarIcons.ADD_PART_ICON);
        // The small toolbar icon reuses the menu icon, and only the large toolbar size has its own
        // image.
        this.setToolbarSmallIcon(ToolBarIcons.ADD_PART_ICON);
        this.setToolbarLargeIcon(ToolBarIcons.ADD_PART_ICON_LARGE);
        // The P key code combined with the Ctrl and Shift masks gives the shortcut Ctrl+Shift+P.
        this.setAccelerator(
                KeyStroke.getKeyStroke(
                        KeyEvent.VK_P, InputEvent.CTRL_DOWN_MASK | InputEvent.SHIFT_DOWN_MASK));
    }
}

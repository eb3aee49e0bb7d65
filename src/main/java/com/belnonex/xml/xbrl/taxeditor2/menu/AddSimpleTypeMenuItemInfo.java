/*
 * Configures the menu item for adding simple type data, with a label from the editor messages, a
 * menu icon and the mnemonic S.
 */
package com.belnonex.xml.xbrl.taxeditor2.menu;

import com.belnonex.xml.xbrl.framework.common.menu.DefaultMenuItemInfo;
import com.belnonex.xml.xbrl.swing.image.toolbar.ToolBarIcons;
import com.belnonex.xml.xbrl.taxeditor2.res.TaxEditorResourceKeys;
import com.belnonex.xml.xbrl.util.res.MessageCreator;

import java.awt.event.KeyEvent;

/**
 *  文字列型データ追加メニュー情報クラス。
 */
public class AddSimpleTypeMenuItemInfo extends DefaultMenuItemInfo {

    public static final String ID = "menu.edit.addsimpletype";
    static {
        // This runs once during class initialization, before the constructor reads its message
        // key.
        MessageCreator.addResourceBundle(TaxEditorResourceKeys.RESOURCE_NAME);
    }

    /**
     * コンストラクタ
     */
    public AddSimpleTypeMenuItemInfo() {

        super(ID);
        this.setMenuString(MessageCreator.createMessage("taxeditor.menu.addsimpletype"));
        this.setMenuIcon(ToolBarIcons.ADD_SIMPLE_TYPE_ICON);
        // S is used as the mnemonic, while the simple-content item takes M.
        this.setMnemonic(KeyEvent.VK_S);
    }
}

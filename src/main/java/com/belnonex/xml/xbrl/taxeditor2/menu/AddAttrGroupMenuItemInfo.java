/*
 * Builds the menu entry for adding attribute group data by filling in the inherited item's label,
 * icon and mnemonic in the constructor.
 */
package com.belnonex.xml.xbrl.taxeditor2.menu;

import com.belnonex.xml.xbrl.framework.common.menu.DefaultMenuItemInfo;
import com.belnonex.xml.xbrl.swing.image.toolbar.ToolBarIcons;
import com.belnonex.xml.xbrl.taxeditor2.res.TaxEditorResourceKeys;
import com.belnonex.xml.xbrl.util.res.MessageCreator;

import java.awt.event.KeyEvent;

/**
 *  属性グループデータ追加メニュー情報クラス。
 */
public class AddAttrGroupMenuItemInfo extends DefaultMenuItemInfo {

    public static final String ID = "menu.edit.addattrgroup";
    static {
        // A static initializer runs once when the class is initialized and before any constructor,
        // so this call always comes before the label lookup in the constructor.
        MessageCreator.addResourceBundle(TaxEditorResourceKeys.RESOURCE_NAME);
    }

    /**
     * コンストラクタ
     */
    public AddAttrGroupMenuItemInfo() {

        super(ID);
        this.setMenuString(MessageCreator.createMessage("taxeditor.menu.addattrgroup"));
        this.setMenuIcon(ToolBarIcons.ADD_ATTR_GROUP_ICON);
        this.setMnemonic(KeyEvent.VK_R);
    }
}

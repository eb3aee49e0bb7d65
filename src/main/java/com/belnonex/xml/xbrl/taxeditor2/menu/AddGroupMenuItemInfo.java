/*
 * Configures the menu item for adding group data, with a resource-based label, a group icon and
 * the mnemonic key G.
 */
package com.belnonex.xml.xbrl.taxeditor2.menu;

import com.belnonex.xml.xbrl.framework.common.menu.DefaultMenuItemInfo;
import com.belnonex.xml.xbrl.swing.image.toolbar.ToolBarIcons;
import com.belnonex.xml.xbrl.taxeditor2.res.TaxEditorResourceKeys;
import com.belnonex.xml.xbrl.util.res.MessageCreator;

import java.awt.event.KeyEvent;

/**
 *   グループデータ追加メニュー情報クラス。
 */
public class AddGroupMenuItemInfo extends DefaultMenuItemInfo {

    public static final String ID = "menu.edit.addgroup";
    static {
        // This block runs before the first instance is built, so the lookup of the label in the
        // constructor follows it.
        MessageCreator.addResourceBundle(TaxEditorResourceKeys.RESOURCE_NAME);
    }

    /**
     * コンストラクタ
     */
    public AddGroupMenuItemInfo() {

        // The superclass receives the ID first, and the label, icon and mnemonic are then layered
        // on top.
        super(ID);
        this.setMenuString(MessageCreator.createMessage("taxeditor.menu.addgroup"));
        this.setMenuIcon(ToolBarIcons.ADD_GROUP_ICON);
        this.setMnemonic(KeyEvent.VK_G);
    }
}

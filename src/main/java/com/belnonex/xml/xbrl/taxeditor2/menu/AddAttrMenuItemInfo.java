/*
 * Describes the menu item for adding attribute data, giving it a label from the editor messages, a
 * menu icon and the mnemonic key A.
 */
package com.belnonex.xml.xbrl.taxeditor2.menu;

import com.belnonex.xml.xbrl.framework.common.menu.DefaultMenuItemInfo;
import com.belnonex.xml.xbrl.swing.image.toolbar.ToolBarIcons;
import com.belnonex.xml.xbrl.taxeditor2.res.TaxEditorResourceKeys;
import com.belnonex.xml.xbrl.util.res.MessageCreator;

import java.awt.event.KeyEvent;

/**
 *  属性要素データ追加メニュー情報クラス。
 */
public class AddAttrMenuItemInfo extends DefaultMenuItemInfo {

    /**
     * This is a compile-time constant, so its value is inlined into classes that read it, and
     * changing it means recompiling them.
     */
    public static final String ID = "menu.edit.addattr";
    static {
        MessageCreator.addResourceBundle(TaxEditorResourceKeys.RESOURCE_NAME);
    }

    /**
     * コンストラクタ
     */
    public AddAttrMenuItemInfo() {

        // The superclass constructor must run first, so the setters below act on an item that
        // already holds this ID.
        super(ID);
        this.setMenuString(MessageCreator.createMessage("taxeditor.menu.addattr"));
        this.setMenuIcon(ToolBarIcons.ADD_ATTR_ICON);
        this.setMnemonic(KeyEvent.VK_A);
    }
}

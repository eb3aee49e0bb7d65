/*
 * Describes the menu entry that removes order="1.0" from resource arcs. Its constructor registers
 * a fixed ID and then sets a label looked up by resource key.
 */
package com.belnonex.xml.xbrl.taxeditor2.plugin.defattr.menu;

import com.belnonex.xml.xbrl.framework.common.menu.DefaultMenuItemInfo;
import com.belnonex.xml.xbrl.taxeditor2.plugin.defattr.res.DefaultAttributeResourceKeys;
import com.belnonex.xml.xbrl.util.res.MessageCreator;

/**
 * リソースアークのorder="1.0"属性を削除するメニューの情報を格納する
 * クラス
 */
public class RemoveOrderOfResMenuItemInfo extends DefaultMenuItemInfo {

    /** IDを指定する */
    public static final String ID =
        "com.belnonex.xml.xbrl.taxeditor2.plugin.defattr.menu.removeorderofres";

    /**
     * コンストラクタ
     */
    public RemoveOrderOfResMenuItemInfo() {
        // The ID ends in "removeorderofres", which separates it from the Add item ending in
        // "addorderofres".
        super(ID);
        
        // The label text is kept under MENU_REMOVE_ORDER_OF_RES in both resource bundle classes.
        this.setMenuString(
            MessageCreator.createMessage(
                DefaultAttributeResourceKeys.MENU_REMOVE_ORDER_OF_RES
            )
        );
    }
}

/*
 * Describes the menu entry that adds abstract="false" to element declarations. It hands a fixed ID
 * to the menu framework and sets its label from a resource key.
 */
package com.belnonex.xml.xbrl.taxeditor2.plugin.defattr.menu;

import com.belnonex.xml.xbrl.framework.common.menu.DefaultMenuItemInfo;
import com.belnonex.xml.xbrl.taxeditor2.plugin.defattr.res.DefaultAttributeResourceKeys;
import com.belnonex.xml.xbrl.util.res.MessageCreator;

/**
 * 要素宣言のabstract="false"属性を追加するメニューの情報を格納する
 * クラス
 */
public class AddAbstractMenuItemInfo extends DefaultMenuItemInfo {

    /** IDを指定する */
    public static final String ID =
        "com.belnonex.xml.xbrl.taxeditor2.plugin.defattr.menu.addabst";

    /**
     * コンストラクタ
     */
    public AddAbstractMenuItemInfo() {
        // The ID passed to the base class differs from every other menu ID in this package, so the
        // framework can tell this item apart.
        super(ID);
        
        // This key selects the label entry in DefaultAttributeResource and its _ja variant.
        this.setMenuString(
            MessageCreator.createMessage(
                DefaultAttributeResourceKeys.MENU_ADD_ABSTRACT
            )
        );
    }
}

/*
 * Defines a menu group, a DefaultMenuInfo rather than an item, headed by the label for adding and
 * removing attributes that hold default values. It sets only an ID and a label.
 */
package com.belnonex.xml.xbrl.taxeditor2.plugin.defattr.menu;

import com.belnonex.xml.xbrl.framework.common.menu.DefaultMenuInfo;
import com.belnonex.xml.xbrl.taxeditor2.plugin.defattr.res.DefaultAttributeResourceKeys;
import com.belnonex.xml.xbrl.util.res.MessageCreator;

/**
 * 既定値を持つ属性の追加・削除のためのメニューグループ
 */
public class DefaultAttributeMenuInfo extends DefaultMenuInfo {

    /**
     * IDを指定
     */
    public static final String ID = "com.belnonex.xml.xbrl.taxeditor2.plugin.defattr.menu.defattr";

    /**
     * コンストラクタ
     */
    public DefaultAttributeMenuInfo() {
        // The group ID ends in "defattr" and differs from all six item IDs in this package.
        super(ID);

        // The group heading is read from the MENU_DEFAULT_ATTRIBUTE key in the resource bundles.
        this.setMenuString(
            MessageCreator.createMessage(
                DefaultAttributeResourceKeys.MENU_DEFAULT_ATTRIBUTE
            )
        );
    }
}

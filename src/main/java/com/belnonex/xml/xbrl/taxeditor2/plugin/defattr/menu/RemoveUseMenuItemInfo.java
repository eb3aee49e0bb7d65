/*
 * Describes the menu entry that removes use="optional" from arcs. It passes a fixed ID to the base
 * class and takes its label from a resource key.
 */
package com.belnonex.xml.xbrl.taxeditor2.plugin.defattr.menu;

import com.belnonex.xml.xbrl.framework.common.menu.DefaultMenuItemInfo;
import com.belnonex.xml.xbrl.taxeditor2.plugin.defattr.res.DefaultAttributeResourceKeys;
import com.belnonex.xml.xbrl.util.res.MessageCreator;

/**
 * アークのuse="optional"属性を削除するメニューの情報を格納する
 * クラス
 */
public class RemoveUseMenuItemInfo extends DefaultMenuItemInfo {

    /** IDを指定する */
    public static final String ID =
        "com.belnonex.xml.xbrl.taxeditor2.plugin.defattr.menu.removeuse";

    /**
     * コンストラクタ
     */
    public RemoveUseMenuItemInfo() {
        // The constant ID differs from AddUseMenuItemInfo's so that each action can be found
        // separately.
        super(ID);
        
        // This key reads the "Remove use" label from the plugin's English and Japanese bundles.
        this.setMenuString(
            MessageCreator.createMessage(
                DefaultAttributeResourceKeys.MENU_REMOVE_USE
            )
        );
    }
}

/*
 * Defines a menu item whose label comes from the tax editor resource bundle; the static block
 * registers that bundle before any constructor looks up the message key.
 */
package com.belnonex.xml.xbrl.taxeditor2.menu;

import com.belnonex.xml.xbrl.framework.common.menu.DefaultMenuItemInfo;
import com.belnonex.xml.xbrl.taxeditor2.res.TaxEditorResourceKeys;
import com.belnonex.xml.xbrl.util.res.MessageCreator;

public class UpdateOrderAttrMenuItemInfo extends DefaultMenuItemInfo {

    public static final String ID = "menu.tool.updateOrderAttr_menuItem";

    static {
        // リソースバンドルの登録
       MessageCreator.addResourceBundle(TaxEditorResourceKeys.RESOURCE_NAME);
    }

    public UpdateOrderAttrMenuItemInfo() {
        this(ID);
    }

    /**
     * Accepts any ID, so the same label can be attached to another menu slot; the no-argument
     * constructor passes ID.
     */
    public UpdateOrderAttrMenuItemInfo(String id) {
        super(id);
        // メニュー文字列
        setMenuString(MessageCreator.createMessage("taxeditor.menu.updateOrderAttr"));
    }
}

/*
 * Creates the menu item for adding ISO link data, with only an ID and a label, and no icon,
 * mnemonic or shortcut.
 */
package com.belnonex.xml.xbrl.taxeditor2.menu;

import com.belnonex.xml.xbrl.framework.common.menu.DefaultMenuItemInfo;
import com.belnonex.xml.xbrl.taxeditor2.res.TaxEditorResourceKeys;
import com.belnonex.xml.xbrl.util.res.MessageCreator;

/**
 * ISOリンク情報データ追加メニュー情報クラス
 */
public class AddIsoLinkMenuItemInfo extends DefaultMenuItemInfo {

    public static final String ID = "menu.edit.addisolink";
    static {
        // This runs at class initialization, so it precedes the constructor's use of the message
        // key.
        MessageCreator.addResourceBundle(TaxEditorResourceKeys.RESOURCE_NAME);
    }

    /**
     * コンストラクタ
     */
    public AddIsoLinkMenuItemInfo() {
        super(ID);

        // The key uses camel case, unlike the lower-case keys of several sibling items, and it
        // must match the resource entry exactly.
        this.setMenuString(MessageCreator.createMessage("taxeditor.menu.addIsoLink"));
    }
}

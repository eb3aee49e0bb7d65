/*
 * Creates the menu item for adding user resource data, setting only its ID and label, with no icon
 * or keys.
 */
package com.belnonex.xml.xbrl.taxeditor2.menu;

import com.belnonex.xml.xbrl.framework.common.menu.DefaultMenuItemInfo;
import com.belnonex.xml.xbrl.taxeditor2.res.TaxEditorResourceKeys;
import com.belnonex.xml.xbrl.util.res.MessageCreator;

/**
 * ユーザーリソース情報データ追加メニュー情報クラス。
 */
public class AddUserResourceMenuItemInfo extends DefaultMenuItemInfo {

    public static final String ID = "menu.edit.adduserresource";
    static {
        // Class initialization runs this before the first instance exists, so the label lookup
        // comes after it.
        MessageCreator.addResourceBundle(TaxEditorResourceKeys.RESOURCE_NAME);
    }

    /**
     * コンストラクタ
     */
    public AddUserResourceMenuItemInfo() {
        super(ID);

        // The camel-case key must match the resource entry exactly, since it differs in style from
        // the lower-case keys.
        this.setMenuString(MessageCreator.createMessage("taxeditor.menu.addUserResource"));
    }
}

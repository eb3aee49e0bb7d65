/*
 * Creates the menu item for adding user XLink declaration data, with an ID and a resource-based
 * label only.
 */
package com.belnonex.xml.xbrl.taxeditor2.menu;

import com.belnonex.xml.xbrl.framework.common.menu.DefaultMenuItemInfo;
import com.belnonex.xml.xbrl.taxeditor2.res.TaxEditorResourceKeys;
import com.belnonex.xml.xbrl.util.res.MessageCreator;

/**
 * ユーザーXLinkデクラレーション情報データ追加メニュー情報クラス。
 */
public class AddUserXLinkDeclMenuItemInfo extends DefaultMenuItemInfo {

    public static final String ID = "menu.edit.adduserxlinkdecl";
    static {
        // Static initialization always completes before the constructor, so this precedes the
        // message lookup.
        MessageCreator.addResourceBundle(TaxEditorResourceKeys.RESOURCE_NAME);
    }

    /**
     * コンストラクタ
     */
    public AddUserXLinkDeclMenuItemInfo() {
        super(ID);

        // No icon, mnemonic or accelerator is set, so those remain at the superclass defaults.
        this.setMenuString(MessageCreator.createMessage("taxeditor.menu.addUserXLinkDecl"));
    }
}

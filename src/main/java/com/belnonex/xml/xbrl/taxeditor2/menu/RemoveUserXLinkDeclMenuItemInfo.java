/*
 * Builds the edit-menu entry "menu.edit.removeuserxlinkdecl" from its ID and a localized label
 * only; no enabled flag, icon or mnemonic is set.
 */
package com.belnonex.xml.xbrl.taxeditor2.menu;

import com.belnonex.xml.xbrl.framework.common.menu.DefaultMenuItemInfo;
import com.belnonex.xml.xbrl.taxeditor2.res.TaxEditorResourceKeys;
import com.belnonex.xml.xbrl.util.res.MessageCreator;

public class RemoveUserXLinkDeclMenuItemInfo extends DefaultMenuItemInfo {

    // メニューID
    public static final String ID = "menu.edit.removeuserxlinkdecl"; 

    // リソースバンドル
    static {
        // Class initialization runs this once, before the first constructor call, so the bundle is
        // added ahead of the label lookup below.
        MessageCreator.addResourceBundle(TaxEditorResourceKeys.RESOURCE_NAME);
    }

    /**
     * コンストラクタ
     */
    public RemoveUserXLinkDeclMenuItemInfo() {
        super(ID);

        setMenuString(
                MessageCreator.createMessage("taxeditor.menu.removeUserXLinkDecl"));
    }

}

/*
 * Creates the menu item for adding XLink role data, with just an ID and a label from the editor
 * messages.
 */
package com.belnonex.xml.xbrl.taxeditor2.menu;

import com.belnonex.xml.xbrl.framework.common.menu.DefaultMenuItemInfo;
import com.belnonex.xml.xbrl.taxeditor2.res.TaxEditorResourceKeys;
import com.belnonex.xml.xbrl.util.res.MessageCreator;

/**
 *  XLinkRoleデータ追加メニュー情報クラス。
 */
public class AddXLinkRoleMenuItemInfo extends DefaultMenuItemInfo {

    public static final String ID = "menu.edit.addxlinkrole";
    static {
        // This runs once when the class is initialized, ahead of the constructor's use of the
        // message key.
        MessageCreator.addResourceBundle(TaxEditorResourceKeys.RESOURCE_NAME);
    }

    /**
     * コンストラクタ
     */
    public AddXLinkRoleMenuItemInfo() {
        super(ID);

        // Only the label is configured, and the icon and keyboard settings stay at the superclass
        // defaults.
        this.setMenuString(MessageCreator.createMessage("taxeditor.menu.addxlinkrole"));
    }
}

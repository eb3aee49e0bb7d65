/*
 * Defines the menu item for adding link data, with only an ID and a label taken from the editor's
 * message resources.
 */
package com.belnonex.xml.xbrl.taxeditor2.menu;

import com.belnonex.xml.xbrl.framework.common.menu.DefaultMenuItemInfo;
import com.belnonex.xml.xbrl.taxeditor2.res.TaxEditorResourceKeys;
import com.belnonex.xml.xbrl.util.res.MessageCreator;

/**
 *  リンクデータ追加メニュー情報クラス。
 */
public class AddLinkMenuItemInfo extends DefaultMenuItemInfo {

    public static final String ID = "menu.edit.addlink";
    static {
        // Static initialization runs before any instance is built, so this precedes the message
        // lookup.
        MessageCreator.addResourceBundle(TaxEditorResourceKeys.RESOURCE_NAME);
    }

    /**
     * コンストラクタ
     */
    public AddLinkMenuItemInfo() {

        super(ID);
        // No icon or keyboard setting is given, so those stay at the superclass defaults.
        this.setMenuString(MessageCreator.createMessage("taxeditor.menu.addlink"));
    }
}

/*
 * Defines the menu item for collapsing the whole tree, with only an ID and a label from the editor
 * messages.
 */
package com.belnonex.xml.xbrl.taxeditor2.menu;

import com.belnonex.xml.xbrl.framework.common.menu.DefaultMenuItemInfo;
import com.belnonex.xml.xbrl.taxeditor2.res.TaxEditorResourceKeys;
import com.belnonex.xml.xbrl.util.res.MessageCreator;

/**
 *  すべてを閉じるメニュー情報クラス。
 */
public class CollapseTreeMenuItemInfo extends DefaultMenuItemInfo {

    public static final String ID = "menu.edit.collapse";
    static {
        // Static initialization runs before the constructor, so this precedes the label lookup.
        MessageCreator.addResourceBundle(TaxEditorResourceKeys.RESOURCE_NAME);
    }

    /**
     * コンストラクタ
     */
    public CollapseTreeMenuItemInfo() {
        super(ID);
        // No icon, mnemonic or accelerator is set, so all three remain at the superclass defaults.
        this.setMenuString(MessageCreator.createMessage("taxeditor.menu.collapseTree"));
    }
}

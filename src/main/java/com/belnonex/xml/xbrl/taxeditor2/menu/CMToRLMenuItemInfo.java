/*
 * Defines the menu item for the copy-to-role-tree command, marked enabled at construction and
 * labelled from the editor messages.
 */
package com.belnonex.xml.xbrl.taxeditor2.menu;

import com.belnonex.xml.xbrl.framework.common.menu.DefaultMenuItemInfo;
import com.belnonex.xml.xbrl.taxeditor2.res.TaxEditorResourceKeys;
import com.belnonex.xml.xbrl.util.res.MessageCreator;

/**
 *  ConceptManagerから「ROLETREEにコピー」機能メニュー情報クラス
 */
public class CMToRLMenuItemInfo extends DefaultMenuItemInfo {

    public static final String ID = "menu.edit.cmtorl";
    static {
        // This runs at class initialization, so the label key is looked up after it.
        MessageCreator.addResourceBundle(TaxEditorResourceKeys.RESOURCE_NAME);
    }

    /**
     * コンストラクタ
     */
    public CMToRLMenuItemInfo() {
        super(ID);
        // The item is enabled explicitly here, so it does not depend on the superclass default.
        this.setEnabled(true);
        this.setMenuString(MessageCreator.createMessage("taxeditor.menu.cmtorl"));
    }
}

/*
 * Defines the menu item for adding link information data, with an explicit enabled flag and a
 * label from the editor messages.
 */
package com.belnonex.xml.xbrl.taxeditor2.menu;

import com.belnonex.xml.xbrl.framework.common.menu.DefaultMenuItemInfo;
import com.belnonex.xml.xbrl.taxeditor2.res.TaxEditorResourceKeys;
import com.belnonex.xml.xbrl.util.res.MessageCreator;

/**
 *  リンク情報データ追加メニュー情報クラス。
 */
public class AddLinkInfoMenuItemInfo extends DefaultMenuItemInfo {

    public static final String ID = "menu.edit.addlinkinfo";
    static {
        // This runs during class initialization, so the label lookup in the constructor always
        // follows it.
        MessageCreator.addResourceBundle(TaxEditorResourceKeys.RESOURCE_NAME);
    }

    /**
     * コンストラクタ
     */
    public AddLinkInfoMenuItemInfo() {

        super(ID);
        // The item is marked enabled at construction, whatever default the superclass applies.
        this.setEnabled(true);
        this.setMenuString(MessageCreator.createMessage("taxeditor.menu.addlinkinfo"));
    }
}

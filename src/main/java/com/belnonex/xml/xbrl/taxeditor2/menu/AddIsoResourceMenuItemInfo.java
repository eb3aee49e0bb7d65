/*
 * Creates the menu item for adding ISO resource data, with an ID and a label only, and no icon or
 * keyboard settings.
 */
package com.belnonex.xml.xbrl.taxeditor2.menu;

import com.belnonex.xml.xbrl.framework.common.menu.DefaultMenuItemInfo;
import com.belnonex.xml.xbrl.taxeditor2.res.TaxEditorResourceKeys;
import com.belnonex.xml.xbrl.util.res.MessageCreator;

/**
 * ISOリソース情報データ追加メニュー情報クラス。
 */
public class AddIsoResourceMenuItemInfo extends DefaultMenuItemInfo {

    public static final String ID = "menu.edit.addisoresource";
    static {
        // Static initialization finishes before the constructor runs, so this always comes before
        // the label lookup.
        MessageCreator.addResourceBundle(TaxEditorResourceKeys.RESOURCE_NAME);
    }

    /**
     * コンストラクタ
     */
    public AddIsoResourceMenuItemInfo() {
        super(ID);

        // The mixed-case key has to match the resource entry character for character.
        this.setMenuString(MessageCreator.createMessage("taxeditor.menu.addIsoResource"));
    }
}

/*
 * A menu item descriptor for the taxonomy update, registered under its fixed ID and labelled from
 * a message resource key looked up when the item is constructed.
 */
package com.belnonex.xml.xbrl.versioning.processor.plugin.menu;

import com.belnonex.xml.xbrl.framework.common.menu.DefaultMenuItemInfo;
import com.belnonex.xml.xbrl.util.res.MessageCreator;

/**
 * タクソノミの更新メニュー項目クラスです。
 */
public class UpdateTaxonomyMenuItemInfo extends DefaultMenuItemInfo {
    /** メニューＩＤ定義 */
    public static final String ID = "menu.file.update.taxonomy";

    /**
     * コンストラクタ
     * 
     */
    public UpdateTaxonomyMenuItemInfo() {
        super(ID);
        // The key must exist in a bundle known to MessageCreator; the string it returns becomes
        // the menu text.
        this.setMenuString(MessageCreator
                .createMessage("com.belnonex.xml.xbrl.versioning.processor.menu.updateTaxonomy"));
    }
}

/*
 * A menu item descriptor that registers under its fixed ID and takes its displayed text from a
 * message resource key, so the label comes from whatever resource bundle MessageCreator resolves.
 */
package com.belnonex.xml.xbrl.versioning.processor.plugin.menu;

import com.belnonex.xml.xbrl.framework.common.menu.DefaultMenuItemInfo;
import com.belnonex.xml.xbrl.util.res.MessageCreator;

/**
 * インスタンスとタクソノミの更新メニュー項目クラスです。
 */
public class UpdateInstanceAndTaxonomyMenuItemInfo extends DefaultMenuItemInfo {
    /** メニューＩＤ定義 */
    public static final String ID = "menu.file.update.instanceAndTaxonomy";

    /**
     * コンストラクタ
     * 
     */
    public UpdateInstanceAndTaxonomyMenuItemInfo() {
        super(ID);
        // The label is looked up once, at construction; the superclass receives only the ID and
        // gets the text afterwards through setMenuString.
        this.setMenuString(MessageCreator
                .createMessage("com.belnonex.xml.xbrl.versioning.processor.menu.updateInstanceAndTaxonomy"));
    }
}

/*
 * A menu item descriptor for the VR variant of the taxonomy update, with its own ID and its own
 * message key for the label shown in the menu.
 */
package com.belnonex.xml.xbrl.versioning.processor.plugin.menu;

import com.belnonex.xml.xbrl.framework.common.menu.DefaultMenuItemInfo;
import com.belnonex.xml.xbrl.util.res.MessageCreator;

/**
 * タクソノミの更新（ＶＲ）メニュー項目クラスです。
 */
public class UpdateTaxonomyVRMenuItemInfo extends DefaultMenuItemInfo {
    /** メニューＩＤ定義 */
    public static final String ID = "menu.file.update.taxonomyVR";

    /**
     * コンストラクタ
     * 
     */
    public UpdateTaxonomyVRMenuItemInfo() {
        super(ID);
        // Only the ID and message key differ from the non-VR taxonomy item; the construction steps
        // are the same.
        this.setMenuString(MessageCreator
                .createMessage("com.belnonex.xml.xbrl.versioning.processor.menu.updateTaxonomyVR"));
    }
}

/*
 * A menu item descriptor for the VR variant of the instance-and-taxonomy update, registered under
 * its own ID with its label read from a separate message key.
 */
package com.belnonex.xml.xbrl.versioning.processor.plugin.menu;

import com.belnonex.xml.xbrl.framework.common.menu.DefaultMenuItemInfo;
import com.belnonex.xml.xbrl.util.res.MessageCreator;

/**
 * インスタンスとタクソノミの更新（ＶＲ）メニュー項目クラスです。
 */
public class UpdateInstanceAndTaxonomyVRMenuItemInfo extends DefaultMenuItemInfo {
    /** メニューＩＤ定義 */
    public static final String ID = "menu.file.update.instanceAndTaxonomyVR";

    /**
     * コンストラクタ
     * 
     */
    public UpdateInstanceAndTaxonomyVRMenuItemInfo() {
        super(ID);
        // A key different from the non-VR item's is used, so the two entries can show different
        // text while sharing the same superclass behaviour.
        this.setMenuString(MessageCreator
                .createMessage("com.belnonex.xml.xbrl.versioning.processor.menu.updateInstanceAndTaxonomyVR"));
    }
}

/*
 * Builds the file-menu entry "menu.file.restore": the editor bundle is registered once at class
 * load, then the constructor sets the entry enabled, gives it a localized label and mnemonic R.
 */
package com.belnonex.xml.xbrl.taxeditor2.menu;

import com.belnonex.xml.xbrl.framework.common.menu.DefaultMenuItemInfo;
import com.belnonex.xml.xbrl.taxeditor2.res.TaxEditorResourceKeys;
import com.belnonex.xml.xbrl.util.res.MessageCreator;

import java.awt.event.KeyEvent;

/**
 * 「復元」メニューの識別情報.
 *
 */
public class RestoreMenuItemInfo extends DefaultMenuItemInfo {

    /** メニュー識別ID */
    public static final String ID = "menu.file.restore";

    // リソースバンドル
    static {
        // Class initialization runs this before any constructor, so the bundle is already added
        // when the label key is resolved.
        MessageCreator.addResourceBundle(TaxEditorResourceKeys.RESOURCE_NAME);
    }

    /**
     * コンストラクタ.
     */
    public RestoreMenuItemInfo() {
        super(ID);
        
        setEnabled(true);

        setMenuString(MessageCreator.createMessage("taxeditor.menu.restoreTaxonomy"));
        setMnemonic(KeyEvent.VK_R);
    }
}

/*
 * Builds the enabled file-menu container "menu.file.taxonomyEditor" on DefaultMenuInfo, with a
 * localized label and mnemonic T; the editor bundle is added once at class load.
 */
package com.belnonex.xml.xbrl.taxeditor2.menu;

import com.belnonex.xml.xbrl.framework.common.menu.DefaultMenuInfo;
import com.belnonex.xml.xbrl.taxeditor2.res.TaxEditorResourceKeys;
import com.belnonex.xml.xbrl.util.res.MessageCreator;

import java.awt.event.KeyEvent;

/**
 * 「タクソノミエディタ」メニューの識別情報.
 * 
 */
public class TaxonomyEditorMenuInfo extends DefaultMenuInfo {

    /** メニュー識別ID */
    public static final String ID = "menu.file.taxonomyEditor";

    // リソースバンドル
    static {
        // Class initialization runs this before any constructor, so the bundle is added before
        // "taxeditor.menu.taxonomyEditor" is looked up.
        MessageCreator.addResourceBundle(TaxEditorResourceKeys.RESOURCE_NAME);
    }

    /**
     * コンストラクタ.
     */
    public TaxonomyEditorMenuInfo() {
        super(ID);

        setEnabled(true);

        setMenuString(MessageCreator.createMessage("taxeditor.menu.taxonomyEditor"));
        setMnemonic(KeyEvent.VK_T);
    }
}

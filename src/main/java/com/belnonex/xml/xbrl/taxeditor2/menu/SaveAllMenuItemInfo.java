/*
 * Builds the file-menu entry "menu.file.saveall" as an enabled item with a localized label and the
 * schema menu icon; it sets no toolbar icon, mnemonic or accelerator.
 */
package com.belnonex.xml.xbrl.taxeditor2.menu;

import com.belnonex.xml.xbrl.framework.common.menu.DefaultMenuItemInfo;
import com.belnonex.xml.xbrl.swing.image.Icons;
import com.belnonex.xml.xbrl.taxeditor2.res.TaxEditorResourceKeys;
import com.belnonex.xml.xbrl.util.res.MessageCreator;

/**
 * 「すべて保存」メニューの識別情報.
 *
 */
public class SaveAllMenuItemInfo extends DefaultMenuItemInfo {

    /** メニュー識別ID */
    public static final String ID = "menu.file.saveall";

    // リソースバンドル
    static {
        // Runs once at class initialization, so the bundle is added before the constructor looks
        // up "taxeditor.menu.saveAll".
        MessageCreator.addResourceBundle(TaxEditorResourceKeys.RESOURCE_NAME);
    }

    /**
     * コンストラクタ.
     */
    public SaveAllMenuItemInfo() {
        super(ID);

        setEnabled(true);

        setMenuString(MessageCreator.createMessage("taxeditor.menu.saveAll"));
        setMenuIcon(Icons.SCHEMA_ICON);
    }
}

/*
 * Builds the enabled file-menu entry "menu.file.systemId" with a localized label, flagged as
 * leading to a dialog, with mnemonic P.
 */
package com.belnonex.xml.xbrl.taxeditor2.menu;

import com.belnonex.xml.xbrl.framework.common.menu.DefaultMenuItemInfo;
import com.belnonex.xml.xbrl.taxeditor2.res.TaxEditorResourceKeys;
import com.belnonex.xml.xbrl.util.res.MessageCreator;

import java.awt.event.KeyEvent;

/**
 * 「SystemId」メニューのIDを保持するクラス.
 * 
 */
public class SystemIdMenuItemInfo extends DefaultMenuItemInfo {

    /** メニュー識別ID */
    public static final String ID = "menu.file.systemId";

    // リソースバンドル
    static {
        // Runs once at class initialization, before the constructor resolves its label.
        MessageCreator.addResourceBundle(TaxEditorResourceKeys.RESOURCE_NAME);
    }

    /**
     * コンストラクタ.
     */
    public SystemIdMenuItemInfo() {
        super(ID);

        setEnabled(true);

        // The label key is "taxeditor.menu.property", not one derived from the ID, so changing the
        // ID leaves the label untouched.
        setMenuString(MessageCreator.createMessage("taxeditor.menu.property"));
        setMenuWithDialog(true);
        setMnemonic(KeyEvent.VK_P);
    }
}

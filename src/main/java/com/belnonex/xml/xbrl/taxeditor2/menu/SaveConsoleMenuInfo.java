/*
 * Extends DefaultMenuInfo rather than DefaultMenuItemInfo; its ID "menu.file.saveconsole" is the
 * prefix of the ".all" and ".errors" item IDs. The constructor sets it enabled, with a localized
 * label and mnemonic M.
 */
package com.belnonex.xml.xbrl.taxeditor2.menu;

import com.belnonex.xml.xbrl.framework.common.menu.DefaultMenuInfo;
import com.belnonex.xml.xbrl.taxeditor2.res.TaxEditorResourceKeys;
import com.belnonex.xml.xbrl.util.res.MessageCreator;

import java.awt.event.KeyEvent;

/**
 * 「コンソール名前を付けて保存」ルートメニューの識別情報.
 * 
 */
public class SaveConsoleMenuInfo extends DefaultMenuInfo {

    /** メニュー識別ID */
    public static final String ID = "menu.file.saveconsole";

    // リソースバンドル
    static {
        // Runs once at class initialization, before the constructor resolves its label key.
        MessageCreator.addResourceBundle(TaxEditorResourceKeys.RESOURCE_NAME);
    }

    /**
     * コンストラクタ.
     */
    public SaveConsoleMenuInfo() {
        super(ID);

        setEnabled(true);

        setMenuString(MessageCreator.createMessage("taxeditor.menu.file.saveconsole"));
        setMnemonic(KeyEvent.VK_M);
    }
}

/*
 * Builds the "menu.file.saveconsole.errors" item of the save-console menu: enabled, with a
 * localized label, the dialog flag and mnemonic E.
 */
package com.belnonex.xml.xbrl.taxeditor2.menu;

import com.belnonex.xml.xbrl.framework.common.menu.DefaultMenuItemInfo;
import com.belnonex.xml.xbrl.taxeditor2.res.TaxEditorResourceKeys;
import com.belnonex.xml.xbrl.util.res.MessageCreator;

import java.awt.event.KeyEvent;

/**
 * 「コンソールを名前を付けて保存」サブメニューおよび「エラーログ」メニューのIDを保持するクラス.
 * 
 */
public class SaveConsoleErrMenuItemInfo extends DefaultMenuItemInfo {

    /** メニュー識別ID */
    public static final String ID = "menu.file.saveconsole.errors";

    // リソースバンドル
    static {
        // Runs once at class initialization, ahead of the constructor's lookup of
        // "taxeditor.menu.file.saveconsole.errors".
        MessageCreator.addResourceBundle(TaxEditorResourceKeys.RESOURCE_NAME);
    }

    /**
     * コンストラクタ.
     */
    public SaveConsoleErrMenuItemInfo() {
        super(ID);

        setEnabled(true);

        setMenuString(MessageCreator.createMessage(
                "taxeditor.menu.file.saveconsole.errors"));
        setMenuWithDialog(true);
        // E differs from the A used by SaveConsoleAllMenuItemInfo, so the two sibling items keep
        // separate mnemonics.
        setMnemonic(KeyEvent.VK_E);
    }
}

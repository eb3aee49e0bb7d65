/*
 * Builds the "menu.file.saveconsole.all" item of the save-console menu: enabled, with a localized
 * label, the dialog flag and mnemonic A; the bundle is registered once at class load.
 */
package com.belnonex.xml.xbrl.taxeditor2.menu;

import com.belnonex.xml.xbrl.framework.common.menu.DefaultMenuItemInfo;
import com.belnonex.xml.xbrl.taxeditor2.res.TaxEditorResourceKeys;
import com.belnonex.xml.xbrl.util.res.MessageCreator;

import java.awt.event.KeyEvent;

/**
 * 「コンソールを名前を付けて保存」サブメニューおよび「すべてのログ」メニューのIDを保持するクラス.
 * 
 */
public class SaveConsoleAllMenuItemInfo extends DefaultMenuItemInfo {

    /** メニュー識別ID */
    public static final String ID = "menu.file.saveconsole.all";

    // リソースバンドル
    static {
        // Runs once at class initialization, ahead of the constructor's label lookup.
        MessageCreator.addResourceBundle(TaxEditorResourceKeys.RESOURCE_NAME);
    }

    /**
     * コンストラクタ.
     */
    public SaveConsoleAllMenuItemInfo() {
        super(ID);

        setEnabled(true);

        setMenuString(MessageCreator.createMessage(
                "taxeditor.menu.file.saveconsole.all"));
        // Flags the item as leading to a dialog, as its sibling SaveConsoleErrMenuItemInfo does.
        setMenuWithDialog(true);
        setMnemonic(KeyEvent.VK_A);
    }
}

/*
 * Menu item info for the File menu's Properties command, enabled and flagged as opening a dialog.
 */
package com.belnonex.xml.xbrl.inscrt2.edinet.menu;

import com.belnonex.xml.xbrl.framework.common.menu.DefaultMenuItemInfo;

import java.awt.event.KeyEvent;

/**
 * EDINET向け「ファイル」メニューのプロパティメニュー項目情報
 *
 */
public class PropertyMenuItemInfo extends DefaultMenuItemInfo {
    public static final String ID = "edinet.menu.file.property";

    public PropertyMenuItemInfo() {
        super(ID);
        this.setEnabled(true);
        this.setMenuString("プロパティ");
        this.setMenuWithDialog(true);
        // Only a mnemonic is set; unlike most items here, this item has no keyboard accelerator.
        this.setMnemonic(KeyEvent.VK_P);
    }
}

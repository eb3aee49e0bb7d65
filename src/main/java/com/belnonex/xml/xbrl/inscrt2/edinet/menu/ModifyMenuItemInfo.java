/*
 * Menu item info for correcting initial settings of an existing file, such as the report type. It
 * is enabled and flagged as opening a dialog, with mnemonic M and shortcut Ctrl+M.
 */
package com.belnonex.xml.xbrl.inscrt2.edinet.menu;

import com.belnonex.xml.xbrl.framework.common.menu.DefaultMenuItemInfo;

import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;

import javax.swing.KeyStroke;

public class ModifyMenuItemInfo extends DefaultMenuItemInfo {
    public static final String ID = "edinet.menu.file.modify";

    public ModifyMenuItemInfo() {
        super(ID);
        this.setEnabled(true);
        this.setMenuString("既存ファイルの報告書種別などの初期情報を修正する");
        this.setMenuWithDialog(true);
        this.setMnemonic(KeyEvent.VK_M);
        this.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_M, InputEvent.CTRL_DOWN_MASK));
    }
}

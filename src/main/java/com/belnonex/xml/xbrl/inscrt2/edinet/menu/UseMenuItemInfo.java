/*
 * Menu item info for creating a new file for a different reporting period from an existing one,
 * flagged as opening a dialog, with mnemonic U and shortcut Ctrl+U.
 */
package com.belnonex.xml.xbrl.inscrt2.edinet.menu;

import com.belnonex.xml.xbrl.framework.common.menu.DefaultMenuItemInfo;

import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;

import javax.swing.KeyStroke;

/**
 * 既存ファイルを活用して報告期間の異なる別のファイルを作成するためのメニュー項目情報
 *
 */
public class UseMenuItemInfo extends DefaultMenuItemInfo {
    /**
     * Identifier handed to the base class; it keeps the edinet.menu.file prefix shared by this
     * package's items.
     */
    public static final String ID = "edinet.menu.file.use";

    public UseMenuItemInfo() {
        super(ID);
        this.setEnabled(true);
        this.setMenuString("既存ファイルを活用して報告期間の異なる別のファイルを作成する");
        this.setMenuWithDialog(true);
        this.setMnemonic(KeyEvent.VK_U);
        this.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_U, InputEvent.CTRL_DOWN_MASK));
    }
}

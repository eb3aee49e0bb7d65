/*
 * Menu item info for converting a TDnet-format file to EDINET format, enabled at start, flagged as
 * opening a dialog, with mnemonic E and shortcut Ctrl+E.
 */
package com.belnonex.xml.xbrl.inscrt2.edinet.menu;

import com.belnonex.xml.xbrl.framework.common.menu.DefaultMenuItemInfo;

import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;

import javax.swing.KeyStroke;

public class ConvertToEdinetMenuItemInfo extends DefaultMenuItemInfo {
    /**
     * Passed to the base class as this item's identifier, sharing the edinet.menu.file prefix with
     * the other items in this package.
     */
    public static final String ID = "edinet.menu.file.convertToEdinet";

    public ConvertToEdinetMenuItemInfo() {
        super(ID);
        this.setEnabled(true);
        this.setMenuString("TDnet形式のファイルをEDINET形式に変換する");
        this.setMenuWithDialog(true);
        this.setMnemonic(KeyEvent.VK_E);
        this.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_E, InputEvent.CTRL_DOWN_MASK));
    }
}

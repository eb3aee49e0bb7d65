/*
 * Menu item info for converting an EDINET-format file to TDnet format, enabled at start, flagged
 * as opening a dialog, with mnemonic T and shortcut Ctrl+T.
 */
package com.belnonex.xml.xbrl.inscrt2.edinet.menu;

import com.belnonex.xml.xbrl.framework.common.menu.DefaultMenuItemInfo;

import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;

import javax.swing.KeyStroke;

public class ConvertToTDnetMenuItemInfo extends DefaultMenuItemInfo {
    /**
     * Passed to the base class as this item's identifier; it must differ from the other items'
     * IDs.
     */
    public static final String ID = "edinet.menu.file.convertToTDnet";

    public ConvertToTDnetMenuItemInfo() {
        super(ID);
        this.setEnabled(true);
        this.setMenuString("EDINET形式のファイルをTDnet形式に変換する");
        this.setMenuWithDialog(true);
        this.setMnemonic(KeyEvent.VK_T);
        this.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_T, InputEvent.CTRL_DOWN_MASK));
    }
}

/*
 * Menu item info for the File menu's Save command, with menu and toolbar icons, mnemonic S and
 * shortcut Ctrl+S.
 */
package com.belnonex.xml.xbrl.inscrt2.edinet.menu;

import com.belnonex.xml.xbrl.framework.common.menu.DefaultMenuItemInfo;
import com.belnonex.xml.xbrl.swing.image.toolbar.ToolBarIcons;

import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;

import javax.swing.KeyStroke;

/**
 * EDINET向け「ファイル」メニューの保存メニュー項目情報
 *
 */
public class SaveMenuItemInfo extends DefaultMenuItemInfo {
    public static final String ID = "edinet.menu.file.save";

    public SaveMenuItemInfo() {
        super(ID);
        this.setEnabled(true);
        this.setMenuString("保存");
        this.setMenuIcon(ToolBarIcons.SAVE_ICON);
        this.setToolbarSmallIcon(ToolBarIcons.SAVE_ICON);
        this.setToolbarLargeIcon(ToolBarIcons.SAVE_ICON_LARGE);
        // Unlike the other items in this package, no dialog flag is set. The S mnemonic and Ctrl+S
        // are the keys Save As avoids.
        this.setMnemonic(KeyEvent.VK_S);
        this.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_S, InputEvent.CTRL_DOWN_MASK));
    }
}

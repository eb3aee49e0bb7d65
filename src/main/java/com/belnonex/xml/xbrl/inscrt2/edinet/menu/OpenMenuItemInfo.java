/*
 * Menu item info for the File menu's Open command. It uses one icon for the menu and small toolbar
 * and a large icon for the large toolbar, is flagged as opening a dialog, and takes mnemonic O and
 * shortcut Ctrl+O.
 */
package com.belnonex.xml.xbrl.inscrt2.edinet.menu;

import com.belnonex.xml.xbrl.framework.common.menu.DefaultMenuItemInfo;
import com.belnonex.xml.xbrl.swing.image.toolbar.ToolBarIcons;

import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;

import javax.swing.KeyStroke;

/**
 * EDINET向け「ファイル」メニューの開くメニュー項目情報
 *
 */
public class OpenMenuItemInfo extends DefaultMenuItemInfo {
    public static final String ID = "edinet.menu.file.open";

    public OpenMenuItemInfo() {
        super(ID);
        this.setEnabled(true);
        this.setMenuString("開く");
        // The same small icon serves the menu and the small toolbar, with a separate large toolbar
        // icon.
        this.setMenuIcon(ToolBarIcons.OPEN_INSTANCE_ICON);
        this.setToolbarSmallIcon(ToolBarIcons.OPEN_INSTANCE_ICON);
        this.setToolbarLargeIcon(ToolBarIcons.OPEN_INSTANCE_ICON_LARGE);
        this.setMenuWithDialog(true);
        this.setMnemonic(KeyEvent.VK_O);
        this.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_O, InputEvent.CTRL_DOWN_MASK));
    }
}

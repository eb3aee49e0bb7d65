/*
 * Menu item info for the File menu's New command. It uses one icon for the menu and small toolbar
 * and a large icon for the large toolbar, is flagged as opening a dialog, and takes mnemonic N and
 * shortcut Ctrl+N.
 */
package com.belnonex.xml.xbrl.inscrt2.edinet.menu;

import com.belnonex.xml.xbrl.framework.common.menu.DefaultMenuItemInfo;
import com.belnonex.xml.xbrl.swing.image.toolbar.ToolBarIcons;

import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;

import javax.swing.KeyStroke;

/**
 * EDINET向け「ファイル」メニューの新規作成メニュー項目情報
 *
 */
public class NewMenuItemInfo extends DefaultMenuItemInfo {
    public static final String ID = "edinet.menu.file.new";

    public NewMenuItemInfo() {
        super(ID);
        this.setEnabled(true);
        this.setMenuString("新規作成");
        // The menu and the small toolbar button share the same icon constant, and only the large
        // toolbar has its own.
        this.setMenuIcon(ToolBarIcons.NEW_INSTANCE_ICON);
        this.setToolbarSmallIcon(ToolBarIcons.NEW_INSTANCE_ICON);
        this.setToolbarLargeIcon(ToolBarIcons.NEW_INSTANCE_ICON_LARGE);
        this.setMenuWithDialog(true);
        this.setMnemonic(KeyEvent.VK_N);
        this.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_N, InputEvent.CTRL_DOWN_MASK));
    }
}

/*
 * Menu item info for Save As, with menu, small and large toolbar icons, flagged as opening a
 * dialog.
 */
package com.belnonex.xml.xbrl.inscrt2.edinet.menu;

import com.belnonex.xml.xbrl.framework.common.menu.DefaultMenuItemInfo;
import com.belnonex.xml.xbrl.swing.image.toolbar.ToolBarIcons;

import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;

import javax.swing.KeyStroke;

public class SaveAsMenuItemInfo extends DefaultMenuItemInfo {
    public static final String ID = "edinet.menu.file.saveas";

    public SaveAsMenuItemInfo() {
        super(ID);
        this.setEnabled(true);
        this.setMenuString("名前を付けて保存");
        this.setMenuIcon(ToolBarIcons.SAVE_AS_ICON);
        this.setToolbarSmallIcon(ToolBarIcons.SAVE_AS_ICON);
        this.setToolbarLargeIcon(ToolBarIcons.SAVE_AS_ICON_LARGE);
        this.setMenuWithDialog(true);
        // The mnemonic A and the Ctrl+Shift+S shortcut differ from Save, which takes mnemonic S
        // and Ctrl+S, so the two keys don't collide.
        this.setMnemonic(KeyEvent.VK_A);
        this.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_S, InputEvent.CTRL_DOWN_MASK | InputEvent.SHIFT_DOWN_MASK));
    }
}

/*
 * Describes the enabled "remove backup folder" menu item. Its label comes from the explorer
 * bundle, it is flagged as a menu-with-dialog item, and its mnemonic is the B key code.
 */
package com.belnonex.xml.xbrl.xwexplorer.menu;

import com.belnonex.xml.xbrl.framework.common.menu.DefaultMenuItemInfo;
import com.belnonex.xml.xbrl.util.res.MessageCreator;
import com.belnonex.xml.xbrl.xwexplorer.res.XWandExplorerResourceKeys;

import java.awt.event.KeyEvent;

public class RemoveBackupFolderMenuItemInfo extends DefaultMenuItemInfo {

    public static final String ID = "xwexplorer.menu.file.RemoveBackupFolder";

    static {
        // リソースバンドルの追加
        MessageCreator.addResourceBundle(XWandExplorerResourceKeys.RESOURCE_NAME);
    }

    /**
     * 構築子
     */
    public RemoveBackupFolderMenuItemInfo() {
        super(ID);

        this.setEnabled(true);
        // The key is resolved against the explorer bundle, which the static initializer registers
        // before any instance is built.
        this.setMenuString(MessageCreator.createMessage("xwexplorer.menu.removeBackupFolder"));
        this.setMenuWithDialog(true);
        this.setMnemonic(KeyEvent.VK_B);
    }
}

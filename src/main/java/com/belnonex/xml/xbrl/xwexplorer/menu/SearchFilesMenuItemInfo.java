/*
 * Describes the enabled "search files" menu item. Its label comes from the explorer bundle, it is
 * flagged as a menu-with-dialog item, and its mnemonic is the D key code.
 */
package com.belnonex.xml.xbrl.xwexplorer.menu;

import com.belnonex.xml.xbrl.framework.common.menu.DefaultMenuItemInfo;
import com.belnonex.xml.xbrl.swing.image.toolbar.ToolBarIcons;
import com.belnonex.xml.xbrl.util.res.MessageCreator;
import com.belnonex.xml.xbrl.xwexplorer.res.XWandExplorerResourceKeys;

import java.awt.event.KeyEvent;

public class SearchFilesMenuItemInfo extends DefaultMenuItemInfo {
    public static final String ID = "xwexplorer.menu.file.searchfiles";

    static {
        // リソースバンドルの追加
        MessageCreator.addResourceBundle(XWandExplorerResourceKeys.RESOURCE_NAME);
    }

    /**
     * 構築子
     */
    public SearchFilesMenuItemInfo() {
        super(ID);

        this.setEnabled(true);
        this.setMenuString(MessageCreator.createMessage("xwexplorer.menu.searchFiles"));
        // This reuses the same EXPLORER_ICON as the launch-explorer item, but only for the menu
        // entry; no toolbar icons are set here.
        this.setMenuIcon(ToolBarIcons.EXPLORER_ICON);
        this.setMenuWithDialog(true);
        this.setMnemonic(KeyEvent.VK_D);
    }
}

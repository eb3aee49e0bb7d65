/*
 * Describes the enabled "launch explorer" menu item. Its label comes from the explorer bundle, it
 * carries icons for both the menu and the toolbar, and its mnemonic is the L key code.
 */
package com.belnonex.xml.xbrl.xwexplorer.menu;

import com.belnonex.xml.xbrl.framework.common.menu.DefaultMenuItemInfo;
import com.belnonex.xml.xbrl.swing.image.toolbar.ToolBarIcons;
import com.belnonex.xml.xbrl.util.res.MessageCreator;
import com.belnonex.xml.xbrl.xwexplorer.res.XWandExplorerResourceKeys;

import java.awt.event.KeyEvent;

public class LaunchExplorerMenuItemInfo extends DefaultMenuItemInfo {
    public static final String ID = "xwexplorer.menu.file.explorer.launchExplorer";

    static {
        // リソースバンドルの追加
        MessageCreator.addResourceBundle(XWandExplorerResourceKeys.RESOURCE_NAME);
    }

    /**
     * 構築子
     */
    public LaunchExplorerMenuItemInfo() {
        super(ID);

        this.setEnabled(true);
        this.setMenuString(MessageCreator.createMessage("xwexplorer.menu.launchExplorer"));
        this.setMenuIcon(ToolBarIcons.EXPLORER_ICON);
        // The small toolbar icon is the same EXPLORER_ICON used for the menu entry, while the
        // large toolbar slot gets the separate large variant.
        this.setToolbarSmallIcon(ToolBarIcons.EXPLORER_ICON);
        this.setToolbarLargeIcon(ToolBarIcons.EXPLORER_ICON_LARGE);
        this.setMnemonic(KeyEvent.VK_L);
    }
}

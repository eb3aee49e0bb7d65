/*
 * Describes the enabled "add RSS file" menu item. Its label comes from the explorer resource
 * bundle, it is flagged as a menu-with-dialog item, and its mnemonic is the R key code.
 */
package com.belnonex.xml.xbrl.xwexplorer.menu;

import com.belnonex.xml.xbrl.framework.common.menu.DefaultMenuItemInfo;
import com.belnonex.xml.xbrl.util.res.MessageCreator;
import com.belnonex.xml.xbrl.xwexplorer.res.XWandExplorerResourceKeys;

import java.awt.event.KeyEvent;

public class AddRSSFileMenuItemInfo extends DefaultMenuItemInfo {
    public static final String ID = "xwexplorer.menu.file.addrssfile";

    static {
        // リソースバンドルの追加
        MessageCreator.addResourceBundle(XWandExplorerResourceKeys.RESOURCE_NAME);
    }

    /**
     * 構築子
     */
    public AddRSSFileMenuItemInfo() {
        super(ID);

        this.setEnabled(true);
        // The explorer bundle that holds this key is registered by the static block during class
        // initialisation, which precedes this call.
        this.setMenuString(MessageCreator.createMessage("xwexplorer.menu.addRssFile"));
        this.setMenuWithDialog(true);
        this.setMnemonic(KeyEvent.VK_R);
    }
}

/*
 * Describes the enabled "search instance" menu item. Its label comes from the explorer bundle, it
 * is flagged as a menu-with-dialog item, and its mnemonic is the S key code.
 */
package com.belnonex.xml.xbrl.xwexplorer.menu;

import com.belnonex.xml.xbrl.framework.common.menu.DefaultMenuItemInfo;
import com.belnonex.xml.xbrl.util.res.MessageCreator;
import com.belnonex.xml.xbrl.xwexplorer.res.XWandExplorerResourceKeys;

import java.awt.event.KeyEvent;

public class SearchInstanceMenuItemInfo extends DefaultMenuItemInfo {
    public static final String ID = "xwexplorer.menu.search.searchinstance";

    static {
        // リソースバンドルの追加
        MessageCreator.addResourceBundle(XWandExplorerResourceKeys.RESOURCE_NAME);
    }

    /**
     * 構築子
     */
    public SearchInstanceMenuItemInfo() {
        super(ID);

        this.setEnabled(true);
        // The key is looked up in the explorer bundle, which the static block registers before any
        // instance exists.
        this.setMenuString(MessageCreator.createMessage("xwexplorer.menu.searchInstance"));
        this.setMenuWithDialog(true);
        this.setMnemonic(KeyEvent.VK_S);
    }
}

/*
 * Describes the enabled "remove from view" menu item. Its label comes from the explorer bundle and
 * its mnemonic is the R key code; no dialog flag is set.
 */
package com.belnonex.xml.xbrl.xwexplorer.menu;

import com.belnonex.xml.xbrl.framework.common.menu.DefaultMenuItemInfo;
import com.belnonex.xml.xbrl.util.res.MessageCreator;
import com.belnonex.xml.xbrl.xwexplorer.res.XWandExplorerResourceKeys;

import java.awt.event.KeyEvent;

public class RemoveFromViewMenuItemInfo extends DefaultMenuItemInfo {
    public static final String ID = "xwexplorer.menu.view.removeFromView";

    static {
        // リソースバンドルの追加
        MessageCreator.addResourceBundle(XWandExplorerResourceKeys.RESOURCE_NAME);
    }

    /**
     * 構築子
     */
    public RemoveFromViewMenuItemInfo() {
        super(ID);

        this.setEnabled(true);
        // The explorer bundle holding this key has already been added by the static block, since
        // class initialisation precedes construction.
        this.setMenuString(MessageCreator.createMessage("xwexplorer.menu.removeFromView"));
        this.setMnemonic(KeyEvent.VK_R);
    }
}

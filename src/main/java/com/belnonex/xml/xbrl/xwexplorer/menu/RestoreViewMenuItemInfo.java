/*
 * Describes the enabled "restore view" menu item. Its label comes from the explorer bundle and its
 * mnemonic is the E key code; no dialog flag is set.
 */
package com.belnonex.xml.xbrl.xwexplorer.menu;

import com.belnonex.xml.xbrl.framework.common.menu.DefaultMenuItemInfo;
import com.belnonex.xml.xbrl.util.res.MessageCreator;
import com.belnonex.xml.xbrl.xwexplorer.res.XWandExplorerResourceKeys;

import java.awt.event.KeyEvent;

public class RestoreViewMenuItemInfo extends DefaultMenuItemInfo {
    public static final String ID = "xwexplorer.menu.view.restoreView";

    static {
        // リソースバンドルの追加
        MessageCreator.addResourceBundle(XWandExplorerResourceKeys.RESOURCE_NAME);
    }

    /**
     * 構築子
     */
    public RestoreViewMenuItemInfo() {
        super(ID);

        this.setEnabled(true);
        // The explorer bundle is added by the static initializer, so this key can be resolved when
        // the constructor runs.
        this.setMenuString(MessageCreator.createMessage("xwexplorer.menu.restoreView"));
        this.setMnemonic(KeyEvent.VK_E);
    }
}

/*
 * Describes the enabled menu item for removing linkbases from the view. Its label comes from the
 * explorer bundle and its mnemonic is the L key code; no dialog flag is set.
 */
package com.belnonex.xml.xbrl.xwexplorer.menu;

import com.belnonex.xml.xbrl.framework.common.menu.DefaultMenuItemInfo;
import com.belnonex.xml.xbrl.util.res.MessageCreator;
import com.belnonex.xml.xbrl.xwexplorer.res.XWandExplorerResourceKeys;

import java.awt.event.KeyEvent;

public class RemoveLinkbasesFromViewMenuItemInfo extends DefaultMenuItemInfo {
    public static final String ID = "xwexplorer.menu.view.removeLinkbasesFromView";

    static {
        // リソースバンドルの追加
        MessageCreator.addResourceBundle(XWandExplorerResourceKeys.RESOURCE_NAME);
    }

    /**
     * Constructor
     */
    public RemoveLinkbasesFromViewMenuItemInfo() {
        super(ID);

        this.setEnabled(true);
        // Resolving this key depends on the explorer bundle, which the static initializer
        // registers before this constructor runs.
        this.setMenuString(MessageCreator.createMessage("xwexplorer.menu.removeLinkbasesFromView"));
        this.setMnemonic(KeyEvent.VK_L);
    }
}

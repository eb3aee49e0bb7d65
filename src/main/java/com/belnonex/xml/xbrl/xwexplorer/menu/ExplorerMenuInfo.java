/*
 * Describes the enabled "explorer" menu. Unlike the item classes beside it, it extends
 * DefaultMenuInfo, takes its label from the explorer bundle, and its mnemonic is the E key code.
 */
package com.belnonex.xml.xbrl.xwexplorer.menu;

import com.belnonex.xml.xbrl.framework.common.menu.DefaultMenuInfo;
import com.belnonex.xml.xbrl.util.res.MessageCreator;
import com.belnonex.xml.xbrl.xwexplorer.res.XWandExplorerResourceKeys;

import java.awt.event.KeyEvent;

public class ExplorerMenuInfo extends DefaultMenuInfo {
    public static final String ID = "xwexplorer.menu.file.explorer";

    static {
        // リソースバンドルの追加
        MessageCreator.addResourceBundle(XWandExplorerResourceKeys.RESOURCE_NAME);
    }

    /**
     * 構築子
     */
    public ExplorerMenuInfo() {
        super(ID);

        this.setEnabled(true);
        this.setMenuString(MessageCreator.createMessage("xwexplorer.menu.explorer"));
        // No dialog flag or icon is set here; only the label, the enabled state and the mnemonic
        // are given.
        this.setMnemonic(KeyEvent.VK_E);
    }
}

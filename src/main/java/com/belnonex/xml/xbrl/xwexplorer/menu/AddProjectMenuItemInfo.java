/*
 * Describes the enabled "add project" menu item. Its label comes from the explorer resource
 * bundle, it is flagged as a menu-with-dialog item, and its mnemonic is the P key code.
 */
package com.belnonex.xml.xbrl.xwexplorer.menu;

import com.belnonex.xml.xbrl.framework.common.menu.DefaultMenuItemInfo;
import com.belnonex.xml.xbrl.util.res.MessageCreator;
import com.belnonex.xml.xbrl.xwexplorer.res.XWandExplorerResourceKeys;

import java.awt.event.KeyEvent;

public class AddProjectMenuItemInfo extends DefaultMenuItemInfo {
    public static final String ID = "xwexplorer.menu.project.addProject";

    static {
        // リソースバンドルの追加
        MessageCreator.addResourceBundle(XWandExplorerResourceKeys.RESOURCE_NAME);
    }

    /**
     * 構築子
     */
    public AddProjectMenuItemInfo() {
        super(ID);

        this.setEnabled(true);
        // The static block has already registered the explorer bundle by the time this constructor
        // runs, so this key can be resolved.
        this.setMenuString(MessageCreator.createMessage("xwexplorer.menu.addProject"));
        this.setMenuWithDialog(true);
        this.setMnemonic(KeyEvent.VK_P);
    }
}

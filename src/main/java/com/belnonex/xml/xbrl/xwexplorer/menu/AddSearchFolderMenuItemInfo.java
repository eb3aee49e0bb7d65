/*
 * Describes the enabled "add search folder" menu item. Its label comes from the explorer resource
 * bundle, it is flagged as a menu-with-dialog item, and its mnemonic is the F key code.
 */
package com.belnonex.xml.xbrl.xwexplorer.menu;

import com.belnonex.xml.xbrl.framework.common.menu.DefaultMenuItemInfo;
import com.belnonex.xml.xbrl.util.res.MessageCreator;
import com.belnonex.xml.xbrl.xwexplorer.res.XWandExplorerResourceKeys;

import java.awt.event.KeyEvent;

public class AddSearchFolderMenuItemInfo extends DefaultMenuItemInfo {
    public static final String ID = "xwexplorer.menu.file.addsearchfolder";

    static {
        // リソースバンドルの追加
        MessageCreator.addResourceBundle(XWandExplorerResourceKeys.RESOURCE_NAME);
    }

    /**
     * 構築子
     */
    public AddSearchFolderMenuItemInfo() {
        super(ID);

        this.setEnabled(true);
        // The label key is resolved through the explorer bundle, which the static initializer has
        // already added.
        this.setMenuString(MessageCreator.createMessage("xwexplorer.menu.addSearchFolder"));
        this.setMenuWithDialog(true);
        this.setMnemonic(KeyEvent.VK_F);
    }
}

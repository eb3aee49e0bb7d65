/*
 * Describes the enabled "select document" menu item, labelled from the explorer resource bundle.
 */
package com.belnonex.xml.xbrl.xwexplorer.menu;

import com.belnonex.xml.xbrl.framework.common.menu.DefaultMenuItemInfo;
import com.belnonex.xml.xbrl.util.res.MessageCreator;
import com.belnonex.xml.xbrl.xwexplorer.res.XWandExplorerResourceKeys;

public class SelectDocumentMenuItemInfo extends DefaultMenuItemInfo {
    public static final String ID = "xwexplorer.menu.search.selectDocument";

    static {
        // リソースバンドルの追加
        MessageCreator.addResourceBundle(XWandExplorerResourceKeys.RESOURCE_NAME);
    }

    /**
     * 構築子
     */
    public SelectDocumentMenuItemInfo() {
        super(ID);

        this.setEnabled(true);
        // Only the enabled state and the label are set, so the mnemonic, icon and dialog flag stay
        // at whatever DefaultMenuItemInfo gives by default.
        this.setMenuString(MessageCreator.createMessage("xwexplorer.menu.selectDocument"));
    }
}

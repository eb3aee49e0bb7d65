/*
 * Describes the enabled menu item for opening the selected taxonomy. It uses the common "open"
 * menu text, is flagged as a menu-with-dialog item, and its mnemonic is the O key code.
 */
package com.belnonex.xml.xbrl.xwexplorer.menu;

import com.belnonex.xml.xbrl.framework.common.menu.DefaultMenuItemInfo;
import com.belnonex.xml.xbrl.util.res.CommonResourceKeys;
import com.belnonex.xml.xbrl.util.res.MessageCreator;

import java.awt.event.KeyEvent;

public class OpenSelectedTaxonomyMenuItemInfo extends DefaultMenuItemInfo {
    public static final String ID = "xwexplorer.menu.tool.openselectedtaxonomy";

    static {
        // リソースバンドルの追加
        MessageCreator.addResourceBundle(CommonResourceKeys.RESOURCE_NAME);
    }

    /**
     * Constructor.
     */
    public OpenSelectedTaxonomyMenuItemInfo() {
        super(ID);

        this.setEnabled(true);
        // This key lives in the common bundle, not the explorer one, which is why the static block
        // registers CommonResourceKeys.
        this.setMenuString(MessageCreator.createMessage("common.menuOpen"));
        this.setMenuWithDialog(true);
        this.setMnemonic(KeyEvent.VK_O);
    }
}

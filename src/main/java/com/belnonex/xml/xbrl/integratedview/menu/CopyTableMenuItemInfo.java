/*
 * Describes a menu item with this fixed ID, mnemonic P and a label read from the message key
 * integratedview.menuCopyTable. The bundle is registered when the class loads, so the key can be
 * resolved before the constructor asks for it.
 */
package com.belnonex.xml.xbrl.integratedview.menu;

import java.awt.event.KeyEvent;

import com.belnonex.xml.xbrl.framework.common.menu.DefaultMenuItemInfo;
import com.belnonex.xml.xbrl.integratedview.res.IntegratedViewResourceKeys;
import com.belnonex.xml.xbrl.util.res.MessageCreator;

public class CopyTableMenuItemInfo extends DefaultMenuItemInfo {

    public static final String ID = "integratedview.table.copytable";

    static {
        MessageCreator.addResourceBundle(IntegratedViewResourceKeys.RESOURCE_NAME);
    }

    public CopyTableMenuItemInfo() {
        super(ID);

        setMenuString(MessageCreator.createMessage("integratedview.menuCopyTable"));
        setMnemonic(KeyEvent.VK_P);
    }
}

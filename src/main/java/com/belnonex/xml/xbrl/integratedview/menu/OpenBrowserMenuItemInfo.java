/*
 * Describes a menu item with this fixed ID, mnemonic B and a label from the message key
 * integratedview.menuOpenBrowser. Registering the bundle in the static block makes the label
 * resolvable before the first instance is constructed.
 */
package com.belnonex.xml.xbrl.integratedview.menu;

import java.awt.event.KeyEvent;

import com.belnonex.xml.xbrl.framework.common.menu.DefaultMenuItemInfo;
import com.belnonex.xml.xbrl.integratedview.res.IntegratedViewResourceKeys;
import com.belnonex.xml.xbrl.util.res.MessageCreator;

public class OpenBrowserMenuItemInfo extends DefaultMenuItemInfo {

    public static final String ID = "integratedview.table.openbrowser";

    static {
        MessageCreator.addResourceBundle(IntegratedViewResourceKeys.RESOURCE_NAME);
    }

    public OpenBrowserMenuItemInfo() {
        super(ID);

        setMenuString(MessageCreator.createMessage("integratedview.menuOpenBrowser"));
        setMnemonic(KeyEvent.VK_B);
    }
}

/*
 * Describes an enabled menu item that opens a dialog, with mnemonic A. No bundle is registered
 * here, so its label key only resolves if the integrated-view bundle was registered with
 * MessageCreator beforehand.
 */
package com.belnonex.xml.xbrl.integratedview.menu;

import java.awt.event.KeyEvent;

import com.belnonex.xml.xbrl.framework.common.menu.DefaultMenuItemInfo;
import com.belnonex.xml.xbrl.util.res.MessageCreator;

public class LoadAdditionalFileMenuItemInfo extends DefaultMenuItemInfo {

    public static final String ID = "menu.file.loadadditionalfile";

    public LoadAdditionalFileMenuItemInfo() {
        super(ID);

        setEnabled(true);

        setMenuString(MessageCreator.createMessage("integratedview.menuLoadAdditionalSchemaLinkbase"));
        setMnemonic(KeyEvent.VK_A);
        setMenuWithDialog(true);
    }
}

/*
 * Describes an enabled check-box menu item, built on DefaultCheckBoxMenuItemInfo rather than the
 * plain item class. It sets no mnemonic. Its label comes from
 * integratedview.menuShowAllDimensionMembers, whose bundle is registered when the class loads.
 */
package com.belnonex.xml.xbrl.integratedview.menu;

import com.belnonex.xml.xbrl.framework.common.menu.DefaultCheckBoxMenuItemInfo;
import com.belnonex.xml.xbrl.integratedview.res.IntegratedViewResourceKeys;
import com.belnonex.xml.xbrl.util.res.MessageCreator;

public class ShowAllDimensionMembersMenuItemInfo extends DefaultCheckBoxMenuItemInfo {

    /** このオブジェクトの識別用のID */
    public static final String ID = "menu.view.showalldimensionmembers";

    static {
        MessageCreator.addResourceBundle(IntegratedViewResourceKeys.RESOURCE_NAME);
    }

    public ShowAllDimensionMembersMenuItemInfo() {
        super(ID);

        this.setEnabled(true);

        setMenuString(MessageCreator.createMessage("integratedview.menuShowAllDimensionMembers"));
    }
}

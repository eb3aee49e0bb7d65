/*
 * Describes a checkbox menu entry for hiding empty rows and columns that starts checked with
 * mnemonic H; it registers no bundle itself, so its label comes from whatever bundles
 * MessageCreator already holds.
 */
package com.belnonex.xml.xbrl.dashboard.menu;

import com.belnonex.xml.xbrl.framework.common.menu.DefaultCheckBoxMenuItemInfo;
import com.belnonex.xml.xbrl.util.res.MessageCreator;

public class HideEmptyRowsColumnsMenuItemInfo extends DefaultCheckBoxMenuItemInfo
{
    public static final String ID = "menu.view.hideemptyrowscolumns";

    public HideEmptyRowsColumnsMenuItemInfo()
    {
        super(ID);
        setMenuString(MessageCreator.createMessage("dashboard.menuEmptyRowsColumns"));
        setState(true);
        setMnemonic('H');
    }

}

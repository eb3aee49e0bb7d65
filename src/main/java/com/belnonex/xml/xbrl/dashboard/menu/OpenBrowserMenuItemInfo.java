/*
 * Describes the menu entry that opens a browser from a dashboard table: the dashboard resource
 * bundle is registered when the class loads so the constructor can resolve the localized label,
 * and the entry gets mnemonic B.
 */
package com.belnonex.xml.xbrl.dashboard.menu;

import com.belnonex.xml.xbrl.dashboard.res.DashboardResourceKeys;
import com.belnonex.xml.xbrl.framework.common.menu.DefaultMenuItemInfo;
import com.belnonex.xml.xbrl.util.res.MessageCreator;

public class OpenBrowserMenuItemInfo extends DefaultMenuItemInfo
{
    public static final String ID = "dashboard.table.openbrowser";

    static
    {
        MessageCreator.addResourceBundle(DashboardResourceKeys.RESOURCE_NAME);
    }

    public OpenBrowserMenuItemInfo()
    {
        super(ID);
        setMenuString(MessageCreator.createMessage("dashboard.menuOpenBrowser"));
        setMnemonic('B');
    }

}

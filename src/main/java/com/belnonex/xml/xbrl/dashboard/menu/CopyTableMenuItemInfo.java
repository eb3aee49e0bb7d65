/*
 * Describes the dashboard's copy-table menu entry: the dashboard resource bundle is registered
 * once when the class loads, so the constructor can look up the localized label, and the entry
 * gets mnemonic P.
 */
package com.belnonex.xml.xbrl.dashboard.menu;

import com.belnonex.xml.xbrl.dashboard.res.DashboardResourceKeys;
import com.belnonex.xml.xbrl.framework.common.menu.DefaultMenuItemInfo;
import com.belnonex.xml.xbrl.util.res.MessageCreator;

public class CopyTableMenuItemInfo extends DefaultMenuItemInfo
{
    public static final String ID = "dashboard.table.copytable";

    static
    {
        MessageCreator.addResourceBundle(DashboardResourceKeys.RESOURCE_NAME);
    }

    public CopyTableMenuItemInfo()
    {
        super(ID);
        setMenuString(MessageCreator.createMessage("dashboard.menuCopyTable"));
        setMnemonic('P');
    }

}

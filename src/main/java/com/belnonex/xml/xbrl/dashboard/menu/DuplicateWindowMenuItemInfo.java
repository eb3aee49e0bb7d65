/*
 * Describes the menu entry for duplicating the current dashboard window: the dashboard resource
 * bundle is registered when the class loads so the constructor can resolve the localized label,
 * and the entry gets mnemonic D.
 */
package com.belnonex.xml.xbrl.dashboard.menu;

import com.belnonex.xml.xbrl.dashboard.res.DashboardResourceKeys;
import com.belnonex.xml.xbrl.framework.common.menu.DefaultMenuItemInfo;
import com.belnonex.xml.xbrl.util.res.MessageCreator;

public class DuplicateWindowMenuItemInfo extends DefaultMenuItemInfo
{
    public static final String ID = "dashboard.file.duplicatewindow";

    static
    {
        MessageCreator.addResourceBundle(DashboardResourceKeys.RESOURCE_NAME);
    }

    public DuplicateWindowMenuItemInfo()
    {
        super(ID);
        setMenuString(MessageCreator.createMessage("dashboard.menuDuplicateThisWindow"));
        setMnemonic('D');
    }

}

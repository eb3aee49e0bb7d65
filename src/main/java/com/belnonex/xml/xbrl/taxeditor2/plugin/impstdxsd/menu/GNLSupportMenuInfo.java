/*
 * Adds the menu entry for importing the Generic Label/Reference schemas. The constructor registers
 * under ID, which is the same string as ImpStdXsdResourceKeys.MENU_IMPORT_GNL, so the localized
 * label comes from that key. A fixed namespace hint is appended to the label before it is set.
 */
package com.belnonex.xml.xbrl.taxeditor2.plugin.impstdxsd.menu;

import com.belnonex.xml.xbrl.framework.common.menu.DefaultMenuItemInfo;
import com.belnonex.xml.xbrl.util.res.MessageCreator;

/**
 * Menu: import Generic Label/Generic Reference schema.
 */
public class GNLSupportMenuInfo extends DefaultMenuItemInfo
{
    public static final String ID =
        "com.belnonex.xml.xbrl.taxeditor2.plugin.impstdxsd.menu.importGNL";

    public GNLSupportMenuInfo()
    {
        // ID must go to the superclass before the label and order setters run, because the same
        // string is also the message key looked up below.
        super(ID);
        // menu string
        String menuStr = new StringBuffer()
            .append(MessageCreator.createMessage(ID))
            .append(" (http://xbrl.org/2008/label, ...)")
            .toString();
        setMenuString(menuStr);
        // menu order
        setMenuOrder(9.0);
    }
}

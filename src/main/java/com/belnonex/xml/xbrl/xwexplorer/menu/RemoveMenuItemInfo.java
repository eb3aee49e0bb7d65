/*
 * Describes one enabled menu item, keyed by ID, whose label is the shared "delete" button text
 * from the common resource bundle.
 */
package com.belnonex.xml.xbrl.xwexplorer.menu;

import com.belnonex.xml.xbrl.framework.common.menu.DefaultMenuItemInfo;
import com.belnonex.xml.xbrl.util.res.CommonResourceKeys;
import com.belnonex.xml.xbrl.util.res.MessageCreator;

public class RemoveMenuItemInfo extends DefaultMenuItemInfo
{
    public static final String ID = "xwexplorer.menu.project.remove" ;

    static
    {
        // リソースバンドルの追加
        MessageCreator.addResourceBundle( CommonResourceKeys.RESOURCE_NAME ) ;
    }

    /**
     * RemoveMenuItemInfo
     */
    public RemoveMenuItemInfo()
    {
        super( ID ) ;
        this.setEnabled( true ) ;
        // The common bundle holding this key is registered in the static block, which always
        // completes before construction.
        this.setMenuString( MessageCreator.createMessage( "common.buttonDelete" ) ) ;
    }
}

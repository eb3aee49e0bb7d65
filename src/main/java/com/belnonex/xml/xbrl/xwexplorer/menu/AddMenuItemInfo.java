/*
 * Describes one enabled menu item, keyed by ID, whose label is the shared "add" button text from
 * the common resource bundle.
 */
package com.belnonex.xml.xbrl.xwexplorer.menu;

import com.belnonex.xml.xbrl.framework.common.menu.DefaultMenuItemInfo;
import com.belnonex.xml.xbrl.util.res.CommonResourceKeys;
import com.belnonex.xml.xbrl.util.res.MessageCreator;

public class AddMenuItemInfo extends DefaultMenuItemInfo
{
    public static final String ID = "xwexplorer.menu.project.add" ;

    /**
     * The class initializer always finishes before the constructor runs, so the common bundle is
     * registered before the label is looked up.
     */
    static
    {
        // リソースバンドルの追加
        MessageCreator.addResourceBundle( CommonResourceKeys.RESOURCE_NAME ) ;
    }

    /**
     * AddMenuItemInfo
     */
    public AddMenuItemInfo()
    {
        super( ID ) ;
        this.setEnabled( true ) ;
        this.setMenuString( MessageCreator.createMessage( "common.buttonAdd" ) ) ;
    }
}

/*
 * Describes one enabled menu item, keyed by ID, whose label is the shared "edit" button text from
 * the common resource bundle.
 */
package com.belnonex.xml.xbrl.xwexplorer.menu;

import com.belnonex.xml.xbrl.framework.common.menu.DefaultMenuItemInfo;
import com.belnonex.xml.xbrl.util.res.CommonResourceKeys;
import com.belnonex.xml.xbrl.util.res.MessageCreator;

public class EditMenuItemInfo extends DefaultMenuItemInfo
{
    public static final String ID = "xwexplorer.menu.project.edit" ;

    /**
     * Runs once at class initialisation, before any constructor, so the common bundle is available
     * for the label lookup.
     */
    static
    {
        // リソースバンドルの追加
        MessageCreator.addResourceBundle( CommonResourceKeys.RESOURCE_NAME ) ;
    }

    /**
     * EditMenuItemInfo
     */
    public EditMenuItemInfo()
    {
        super( ID ) ;
        this.setEnabled( true ) ;
        this.setMenuString( MessageCreator.createMessage( "common.buttonEdit" ) ) ;
    }
}

package com.belnonex.xml.xbrl.taxeditor2.menu;

import com.belnonex.xml.xbrl.framework.common.menu.DefaultMenuInfo;
import com.belnonex.xml.xbrl.util.res.MessageCreator;

import java.awt.event.KeyEvent;

/**
 * This is a menu information for "Sort" item in the "View" menu.
 */
public class SortELRMenuItemInfo extends DefaultMenuInfo
{
    /**
     * The target node ID.
     */
    public static final String ID =
        "menu.view.sortELR";
    
    /**
     * Constructor.
     */
    public SortELRMenuItemInfo()
    {
        // Built on DefaultMenuInfo rather than DefaultMenuItemInfo, as the Window item is.
        super(ID);
        setMenuString(MessageCreator.createMessage("taxeditor.menu.sortELR"));
        // E is the mnemonic for this entry in the View menu.
        setMnemonic(KeyEvent.VK_E);
    }
}

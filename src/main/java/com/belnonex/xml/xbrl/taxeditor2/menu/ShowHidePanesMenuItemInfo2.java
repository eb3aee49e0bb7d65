package com.belnonex.xml.xbrl.taxeditor2.menu;

import com.belnonex.xml.xbrl.framework.common.menu.DefaultMenuItemInfo;
import com.belnonex.xml.xbrl.util.res.MessageCreator;

import java.awt.event.KeyEvent;

/**
 * This is a menu item info for "Show/Hide Panes" item in the Window menu.
 */
public class ShowHidePanesMenuItemInfo2 extends DefaultMenuItemInfo
{
    /**
     * The target node ID.
     */
    public static final String ID =
        "menu.window.showhidepanes2";
    
    /**
     * Constructor.
     */
    public ShowHidePanesMenuItemInfo2()
    {
        // The ID must stay unique among menu items, because the framework identifies this item by
        // it.
        super(ID);
        setMenuString(MessageCreator.createMessage(
                "framework.menuShowHidePanes"));
        // P is the keyboard mnemonic; keep it distinct from the other Window menu items so the key
        // is not ambiguous.
        setMnemonic(KeyEvent.VK_P);
        // Flags this item as one that opens a dialog; the Sort item sets no such flag.
        setMenuWithDialog(true);
    }
}
